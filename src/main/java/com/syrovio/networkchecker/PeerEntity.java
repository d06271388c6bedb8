package com.syrovio.networkchecker;

/**
 * One peer of the older peers screen: its name (vendor, or the name the user gave it), MAC and IP.
 */
public class PeerEntity {

    private String vendor;
    private final String mac;
    private final String ip;

    public PeerEntity(String vendor, String mac, String ip) {
        this.vendor = vendor;
        this.mac = mac;
        this.ip = ip;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }
}
