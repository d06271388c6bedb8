/*
 * Immutable event carrying a peer count, with equality and hash based only on that integer.
 */
package com.syrovio.networkchecker.domain.models.events;

public final class PeersReadyEvents {
    private final int peersCount;

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this != o) {
            if (!(o instanceof PeersReadyEvents)) {
                return false;
            }

            PeersReadyEvents events = (PeersReadyEvents) o;
            if (this.peersCount == events.peersCount) {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // The count itself serves as the hash, so equal counts always hash alike. Negative values
        // pass through unchanged.
        return this.peersCount;
    }

    @Override
    public String toString() {
        return "PeersReadyEvents(peersCount=" + this.peersCount + ")";
    }

    public PeersReadyEvents(int peersCount) {
        this.peersCount = peersCount;
    }

    public final int getPeersCount() {
        return this.peersCount;
    }
}
