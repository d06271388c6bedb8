/*
 * Immutable event reporting two connectivity flags, general network and Wi-Fi. Equality requires
 * both flags to match, and the hash gives each of the four flag combinations a distinct value.
 */
package com.syrovio.networkchecker.domain.models.events;

public final class NetworkActivityEvent {
    private final boolean isNetworkAvailable;
    private final boolean isWifiAvailable;

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this != o) {
            if (!(o instanceof NetworkActivityEvent)) {
                return false;
            }

            NetworkActivityEvent event = (NetworkActivityEvent) o;
            // The double negation reduces to plain equality of isNetworkAvailable, followed by
            // equality of isWifiAvailable.
            if (!(this.isNetworkAvailable != event.isNetworkAvailable) && this.isWifiAvailable == event
                    .isWifiAvailable) {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public int hashCode() {
        int networkFlag = this.isNetworkAvailable ? 1 : 0;
        byte wifiFlag = 1;
        // The conditional always yields networkFlag itself, 0 or 1. For example, network=true and
        // wifi=false give 31, true/true gives 32, false/true gives 1 and false/false gives 0.
        int result = (networkFlag != 0 ? 1 : networkFlag) * 31;
        if (!this.isWifiAvailable) {
            wifiFlag = 0;
        }

        return result + wifiFlag;
    }

    @Override
    public String toString() {
        return "NetworkActivityEvent(isNetworkAvailable=" + this.isNetworkAvailable + ", isWifiAvailable=" + this
                .isWifiAvailable + ")";
    }

    public NetworkActivityEvent(boolean isNetworkAvailable, boolean isWifiAvailable) {
        this.isNetworkAvailable = isNetworkAvailable;
        this.isWifiAvailable = isWifiAvailable;
    }

    public final boolean isNetworkAvailable() {
        return this.isNetworkAvailable;
    }

    public final boolean isWifiAvailable() {
        return this.isWifiAvailable;
    }
}
