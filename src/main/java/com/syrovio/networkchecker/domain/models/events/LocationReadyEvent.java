/*
 * Immutable event carrying a resolved country, city and coordinate pair. Equality and hashing use
 * all four values in the same order, so equal events always hash alike.
 */
package com.syrovio.networkchecker.domain.models.events;

import kotlin.jvm.internal.Intrinsics;

public final class LocationReadyEvent {
    private final String country;
    private final String city;
    private final double lat;
    private final double lon;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LocationReadyEvent) {
                LocationReadyEvent event = (LocationReadyEvent) o;
                // The strings are compared null-safely. The doubles use Double.compare, so NaN
                // equals NaN but 0.0 and -0.0 differ.
                if (Intrinsics.areEqual(this.country, event.country) && Intrinsics.areEqual(this.city, event.city) && Double.compare(this.lat, event
                        .lat) == 0 && Double.compare(this.lon, event.lon) == 0) {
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
        String value = this.country;
        // A null country or city contributes 0. The running value is multiplied by 31 before each
        // next field is added.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.city;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        // XOR of the double's high and low 32 bits, the same folding used by Double.hashCode.
        long bits = Double.doubleToLongBits(this.lat);
        result = (result + (int) (bits ^ bits >>> 32)) * 31;
        bits = Double.doubleToLongBits(this.lon);
        return result + (int) (bits ^ bits >>> 32);
    }

    @Override
    public String toString() {
        return "LocationReadyEvent(country=" + this.country + ", city=" + this.city + ", lat=" + this.lat + ", " +
                "lon=" + this.lon + ")";
    }

    /**
     * No range checks are made, so coordinates outside ±90/±180 are kept as given.
     */
    public LocationReadyEvent(String country, String city, double lat, double lon) {
        this.country = country;
        this.city = city;
        this.lat = lat;
        this.lon = lon;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getCity() {
        return this.city;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }
}
