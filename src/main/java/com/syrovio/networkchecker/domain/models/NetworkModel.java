/*
 * Holds the network facts gathered about the device as one mutable object whose text fields start
 * as empty strings and whose coordinates start out of range. Gson fills some fields from a JSON
 * geo-IP style reply: the @SerializedName fields map reply keys to differently named fields, and
 * the rest match by field name. Local details such as local IP, DNS servers, gateway, connection
 * type, signal strength and MAC have setters and are filled in afterwards. The reply-only fields
 * have no setters, so deserialization is the only way they change.
 */
package com.syrovio.networkchecker.domain.models;

import com.google.gson.annotations.SerializedName;

public final class NetworkModel {
    private String coordinates = "";
    //external ip
    @SerializedName(value = "query")
    private String externalIp = "";
    private String localIp = "";
    private String dns1 = "";
    private String dns2 = "";
    private String gateway = "";
    private String country = "";
    @SerializedName(value = "regionName")
    private String region = "";
    private String city = "";
    private String location = "";
    private String connectionType = "";
    private String signalStrength = "";
    private String hostName = "";
    @SerializedName(value = "org")
    private String organization = "";
    @SerializedName(value = "as")
    private String asNumber = "";
    @SerializedName(value = "timezone")
    private String timeZone = "";
    private String zip = "";
    private String mac = "";
    /**
     * -999.999 lies outside the valid ±90 latitude range. Gson runs the implicit no-arg
     * constructor, so this default survives when the reply has no "lat" key.
     */
    private double lat = -999.999;
    /**
     * Same out-of-range default as lat. The longitude range is ±180.
     */
    private double lon = -999.999;

    @Override
    public String toString() {
        // Wraps every value in single quotes, including the two doubles, so lat prints as
        // lat='-999.999' before any data arrives.
        return "NetworkModel(" +
                "externalIp='" + externalIp + '\'' +
                ", localIp='" + localIp + '\'' +
                ", dns1='" + dns1 + '\'' +
                ", dns2='" + dns2 + '\'' +
                ", gateway='" + gateway + '\'' +
                ", country='" + country + '\'' +
                ", region='" + region + '\'' +
                ", city='" + city + '\'' +
                ", location='" + location + '\'' +
                ", zip='" + zip + '\'' +
                ", connectionType='" + connectionType + '\'' +
                ", signalStrength='" + signalStrength + '\'' +
                ", hostName='" + hostName + '\'' +
                ", organization='" + organization + '\'' +
                ", asNumber='" + asNumber + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", mac='" + mac + '\'' +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ')';
    }

    public final String getExternalIp() {
        return this.externalIp;
    }

    /**
     * No null check is made. A null stored here prints as 'null' in toString.
     */
    public final void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public final String getLocalIp() {
        return this.localIp;
    }

    public final void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public final String getDns1() {
        return this.dns1;
    }

    public final void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public final String getDns2() {
        return this.dns2;
    }

    public final void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public final String getGateway() {
        return this.gateway;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getRegion() {
        return this.region;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getLocation() {
        return this.location;
    }

    public final String getZip() {
        return this.zip;
    }

    public final void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public final String getConnectionType() {
        return this.connectionType;
    }

    public final void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public final String getSignalStrength() {
        return this.signalStrength;
    }

    public final String getHostName() {
        return this.hostName;
    }

    public final String getOrganization() {
        return this.organization;
    }

    public final String getAsNumber() {
        return this.asNumber;
    }

    public final String getTimeZone() {
        return this.timeZone;
    }

    public final void setMac(String mac) {
        this.mac = mac;
    }

    public final String getMac() {
        return this.mac;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }

    /**
     * Joins the two doubles with a comma and no space. For example, lat 50.45 and lon 30.52 give
     * "50.45,30.52", and the untouched defaults give "-999.999,-999.999".
     */
    public final String formatCoordinates() {
        return this.lat + "," + this.lon;
    }
}
