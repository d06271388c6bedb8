/*
 * Carries one gateway address string as an immutable event with value equality. A null gateway is
 * allowed: two null events are equal and hash to 0.
 */
package com.syrovio.networkchecker.domain.models.events;

import kotlin.jvm.internal.Intrinsics;

public final class GatewayReadyEvent {
    private final String gateway;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GatewayReadyEvent) {
                GatewayReadyEvent event = (GatewayReadyEvent) o;
                // Null-safe string comparison, so two events with null gateways are equal.
                if (Intrinsics.areEqual(this.gateway, event.gateway)) {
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
        String value = this.gateway;
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "GatewayReadyEvent(gateway=" + this.gateway + ")";
    }

    public GatewayReadyEvent(String gateway) {
        this.gateway = gateway;
    }

    public final String getGateway() {
        return this.gateway;
    }
}
