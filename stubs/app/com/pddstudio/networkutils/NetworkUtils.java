// Replacement for com.pddstudio networkutils (not served): the Wi-Fi subnet, its scanner and the
// kernel's ARP table from /proc/net/arp.
package com.pddstudio.networkutils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.pddstudio.networkutils.interfaces.ProcessCallback;
import com.pddstudio.networkutils.model.ArpInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class NetworkUtils {
    private static NetworkUtils instance;

    private final WifiManager wifiManager;

    private NetworkUtils(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static void initSingleton(Context context) {
        instance = new NetworkUtils(context);
    }

    public static NetworkUtils get() {
        return instance;
    }

    public static NetworkUtils get(Context context, boolean initIfNeeded) {
        if (instance == null && initIfNeeded) {
            initSingleton(context);
        }
        return instance;
    }

    /**
     * The first three parts of the Wi-Fi address, "192.168.1" for 192.168.1.23.
     */
    public String getSubNetAddress() {
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return String.format(Locale.ENGLISH, "%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff);
    }

    public SubnetScannerService getSubNetScannerService(ProcessCallback callback) {
        return new SubnetScannerService(getSubNetAddress(), callback);
    }

    /**
     * Every entry of /proc/net/arp; the header line is skipped.
     */
    public List<ArpInfo> getArpInfoList() {
        List<ArpInfo> result = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            reader.readLine();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] columns = line.trim().split(" +");
                if (columns.length >= 4) {
                    result.add(new ArpInfo(columns[0], columns[3]));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
