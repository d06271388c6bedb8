/*
 * Implements NetworkStore by passing peer lookups by MAC and peer inserts to the peer DAO of
 * AppDatabase. Each call is run on the caller's thread.
 */
package com.syrovio.networkchecker.data.repository;

import com.syrovio.networkchecker.data.internal.AppDatabase;
import com.syrovio.networkchecker.data.internal.models.PeerModel;
import com.syrovio.networkchecker.domain.services.NetworkStore;

public final class PeerRepository
        implements NetworkStore {

    private final AppDatabase database;

    public PeerRepository(AppDatabase mDb) {
        this.database = mDb;
    }

    @Override
    public PeerModel load(String mac) {
        return this.database.getPeerDao().findByMac(mac);
    }

    @Override
    public void store(PeerModel peer) {
        this.database.getPeerDao().insert(peer);
    }
}
