package com.syrovio.networkchecker.domain.services;

import com.syrovio.networkchecker.data.internal.models.PeerModel;

/**
 * Store and load information about peers
 */
public interface NetworkStore {

    void store(final PeerModel peerModel);

    /**
     * Looks up by peer IP. The contract does not say what an unknown IP returns.
     */
    PeerModel load(final String peerIP);
}
