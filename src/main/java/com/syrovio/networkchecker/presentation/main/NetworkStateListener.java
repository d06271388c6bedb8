/*
 * Callbacks for network connect and disconnect, plus a dispatcher that turns a
 * NetworkActivityEvent into exactly one of them.
 */
package com.syrovio.networkchecker.presentation.main;

import com.syrovio.networkchecker.domain.models.events.NetworkActivityEvent;

public interface NetworkStateListener {
    final class NetworkStateDispatcher {
        /**
         * Decides on isWifiAvailable alone, not on any other field of the event: true calls
         * onNetworkConnected, false calls onNetworkDisconnected.
         */
        public static void dispatch(NetworkStateListener listener,
                                    NetworkActivityEvent state) {
            if (state.isWifiAvailable()) {
                listener.onNetworkConnected();
            } else {
                listener.onNetworkDisconnected();
            }
        }
    }

    void onNetworkConnected();

    void onNetworkDisconnected();
}
