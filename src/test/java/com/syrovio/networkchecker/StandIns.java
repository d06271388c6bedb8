package com.syrovio.networkchecker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.syrovio.networkchecker.standins.IpApiServer;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in servers of stubs/servers on 127.0.0.1, points the app's hosts at them
 * through the http.proxyHost setting, and puts the device on a Wi-Fi network in 127.0.0.0/8.
 */
public final class StandIns {
    public static final String GATEWAY = "127.0.0.1";
    public static final String LOCAL_IP = "127.0.0.2";

    private static IpApiServer ipApi;

    private StandIns() {
    }

    public static synchronized void start() throws IOException {
        if (ipApi == null) {
            ipApi = new IpApiServer(0);
            ipApi.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(ipApi.port()));
    }

    /** Wi-Fi on, connected, with its address, DNS and gateway on the loopback range. */
    public static void wifiOnLoopback(Context context) throws IOException {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = toInt(GATEWAY);
        dhcpInfo.dns1 = toInt("127.0.0.53");
        dhcpInfo.ipAddress = toInt(LOCAL_IP);
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName(LOCAL_IP));
        shadowOf(wifiInfo).setSSID("stand-in");
        shadowOf(wifiInfo).setRssi(-50);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds or ten seconds have passed. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** DhcpInfo and WifiInfo keep addresses as little-endian ints. */
    private static int toInt(String ip) throws IOException {
        byte[] b = InetAddress.getByName(ip).getAddress();
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }
}
