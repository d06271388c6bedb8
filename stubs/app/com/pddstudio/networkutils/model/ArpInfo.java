// Replacement for com.pddstudio networkutils (not served): one row of the kernel's ARP table.
package com.pddstudio.networkutils.model;

public final class ArpInfo {
    private final String ipAddress;
    private final String macAddress;

    public ArpInfo(String ipAddress, String macAddress) {
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
