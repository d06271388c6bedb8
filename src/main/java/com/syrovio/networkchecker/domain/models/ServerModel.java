/*
 * Describes one speed-test server as an immutable value: ping, upload and download URLs, location
 * text and coordinates. equals and hashCode both cover all eight fields in the same order. That
 * keeps the two consistent when servers are compared, placed in sets or used as map keys.
 */
package com.syrovio.networkchecker.domain.models;

import kotlin.jvm.internal.Intrinsics;

public final class ServerModel {
    private final String pingUrl;
    private final String uploadUrl;
    private final String downloadUrl;
    private final String city;
    private final String country;
    private final String countryCode;
    private final double lat;
    private final double lon;

    @Override
    public boolean equals(Object o) {
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. Double.compare
        // counts NaN as equal to NaN and 0.0 as different from -0.0, which matches the bit-based
        // hashing below.
        if (this != o) {
            if (o instanceof ServerModel) {
                ServerModel model = (ServerModel) o;
                if (Intrinsics.areEqual(this.pingUrl, model.pingUrl) && Intrinsics
                        .areEqual(this.uploadUrl, model.uploadUrl) && Intrinsics.areEqual(this.downloadUrl, model.downloadUrl) && Intrinsics.areEqual(this
                        .city, model.city) && Intrinsics.areEqual(this.country, model.country) && Intrinsics.areEqual(this
                        .countryCode, model.countryCode) && Double.compare(this.lat, model.lat) == 0 && Double
                        .compare(this.lon, model.lon) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.pingUrl;
        // Each step adds a field's hash to the running result and multiplies by 31. A null field
        // contributes 0.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.uploadUrl;
        result = ((value != null ? value.hashCode() : 0) + result) * 31;
        value = this.downloadUrl;
        result = ((value != null ? value.hashCode() : 0) + result) * 31;
        value = this.city;
        result = ((value != null ? value.hashCode() : 0) + result) * 31;
        value = this.country;
        result = ((value != null ? value.hashCode() : 0) + result) * 31;
        value = this.countryCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        long bits = Double.doubleToLongBits(this.lat);
        // Folds the 64-bit pattern of the double into an int by XOR-ing its high and low halves.
        result = (result + (int) (bits ^ bits >>> 32)) * 31;
        bits = Double.doubleToLongBits(this.lon);
        return result + (int) (bits ^ bits >>> 32);
    }

    @Override
    public String toString() {
        return "ServerModel(pingUrl=" + this.pingUrl + ", uploadUrl=" + this.uploadUrl + ", downloadUrl=" + this
                .downloadUrl + ", city=" + this.city + ", country=" + this.country + ", countryCode=" + this
                .countryCode + ", lat=" + this.lat + ", lon=" + this.lon + ")";
    }

    /**
     * Stores the arguments exactly as given. Nulls are accepted, and equals and hashCode are
     * written to tolerate them.
     */
    public ServerModel(String pingUrl, String uploadUrl, String downloadUrl,
                       String city, String country,
                       String countryCode, double lat, double lon) {
        this.pingUrl = pingUrl;
        this.uploadUrl = uploadUrl;
        this.downloadUrl = downloadUrl;
        this.city = city;
        this.country = country;
        this.countryCode = countryCode;
        this.lat = lat;
        this.lon = lon;
    }

    public final String getPingUrl() {
        return this.pingUrl;
    }

    public final String getUploadUrl() {
        return this.uploadUrl;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }
}
