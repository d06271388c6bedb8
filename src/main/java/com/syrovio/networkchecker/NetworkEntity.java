/*
 * Read-only holder for one set of network and IP-location fields: the constructor sets them and
 * only getters read them. The main screen binds it through data binding, and the IP tracker reads
 * its location. Its two list methods turn the fields into label/value InfoItems for recycler
 * adapters. They write into the caller's list rather than a new one, so an adapter already built
 * on that list sees the change after a notify. toString prints every field except mac and is used
 * for logging.
 */
package com.syrovio.networkchecker;

import android.util.Log;

import com.syrovio.networkchecker.presentation.main.ipinfo.InfoItem;

import java.util.List;

public class NetworkEntity {

    private String externalIp;
    private String localIp;
    private String dns1;
    private String dns2;
    private String gateway;
    private String country;
    private String region;
    private String city;
    private String location;
    private String connectionType;
    private String signalStrength;
    private String hostName;
    private String organization;
    private String mac;

    /**
     * The fourteen values are stored as given, with no checks, so any field may be null.
     */
    public NetworkEntity(String externalIp, String localIp, String dns1, String dns2, String gateway,
                         String country, String region, String city, String location,
                         String connectionType, String signalStrength, String hostName, String organization, String mac) {
        this.externalIp = externalIp;
        this.localIp = localIp;
        this.dns1 = dns1;
        this.dns2 = dns2;
        this.gateway = gateway;
        this.country = country;
        this.region = region;
        this.city = city;
        this.location = location;
        this.connectionType = connectionType;
        this.signalStrength = signalStrength;
        this.hostName = hostName;
        this.organization = organization;
        this.mac = mac;
    }

    public String getExternalIp() {
        return externalIp;
    }

    public String getLocalIp() {
        return localIp;
    }

    public String getDns1() {
        return dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public String getGateway() {
        return gateway;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public String getHostName() {
        return hostName;
    }

    public String getOrganization() {
        return organization;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Clears the given list, appends five rows in fixed order (host name, city, region, country,
     * organization) and returns the same list; null values are added as they are.
     */
    public List<InfoItem> ipTrackerList(List<InfoItem> items) {
        if (!items.isEmpty()) {
            items.clear();
        }

        // Logs the whole entity at error level each time this list is built.
        Log.e("TAG", toString());

        items.add(new InfoItem("Host name", hostName));
        items.add(new InfoItem("City", city));
        items.add(new InfoItem("Region", region));
        items.add(new InfoItem("Country", country));
        items.add(new InfoItem("Organization", organization));
        return items;
    }

    /**
     * Fuller list for the main screen: seven fixed rows, then DNS and gateway only when non-null,
     * then MAC, so eight to ten rows; with dns1 set and gateway null it has nine.
     */
    public List<InfoItem> addInfoList(List<InfoItem> items) {
        if (!items.isEmpty()) {
            items.clear();
        }
        items.add(new InfoItem("City", city));
        items.add(new InfoItem("Region", region));
        items.add(new InfoItem("Country", country));
        items.add(new InfoItem("Connection", connectionType));
        items.add(new InfoItem("Signal Strength", signalStrength));
        items.add(new InfoItem("Organization", organization));
        items.add(new InfoItem("Host Name", hostName));
        // Only dns1 appears in the list; dns2 is never added.
        if (dns1 != null) {
            items.add(new InfoItem("DNS", dns1));
        }
        if (gateway != null) {
            items.add(new InfoItem("Default Gateway", gateway));
        }
        items.add(new InfoItem("MAC", mac));
        return items;
    }

    /**
     * Lists every field except mac.
     */
    @Override
    public String toString() {
        return "NetworkEntity{" +
                "externalIp='" + externalIp + '\'' +
                ", localIp='" + localIp + '\'' +
                ", dns1='" + dns1 + '\'' +
                ", dns2='" + dns2 + '\'' +
                ", gateway='" + gateway + '\'' +
                ", country='" + country + '\'' +
                ", region='" + region + '\'' +
                ", city='" + city + '\'' +
                ", location='" + location + '\'' +
                ", connectionType='" + connectionType + '\'' +
                ", signalStrength='" + signalStrength + '\'' +
                ", hostName='" + hostName + '\'' +
                ", organization='" + organization + '\'' +
                '}';
    }
}
