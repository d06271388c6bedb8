/*
 * Turns each broadcast it receives into a NetworkActivityEvent posted on the default EventBus, so
 * subscribers learn whether a network is usable and whether it is Wi-Fi. createNetworkEvent builds
 * the event from the ConnectivityManager's active network.
 */
package com.syrovio.networkchecker.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import com.syrovio.networkchecker.domain.models.events.NetworkActivityEvent

import org.greenrobot.eventbus.EventBus

class ConnectionActivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        EventBus.getDefault().post(createNetworkEvent(context))
    }

    private fun createNetworkEvent(context: Context): NetworkActivityEvent {
        var isConnected = false
        var isWifiConnected = false
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = cm.activeNetworkInfo

        // With no active network, both flags stay false; Wi-Fi is reported only when the network
        // is also connected and available.
        if (activeNetworkInfo != null) {
            isConnected = activeNetworkInfo.isConnected && activeNetworkInfo.isAvailable
            isWifiConnected = isConnected && activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI
        }
        return NetworkActivityEvent(isConnected, isWifiConnected)
    }
}
