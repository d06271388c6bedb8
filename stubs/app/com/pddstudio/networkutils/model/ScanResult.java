// Replacement for com.pddstudio networkutils (not served): one probed address of a subnet scan.
package com.pddstudio.networkutils.model;

public final class ScanResult {
    private final String ipAddress;

    public ScanResult(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
