package com.syrovio.networkchecker.data.internal;

import android.arch.persistence.room.f;

/**
 * The implementing class creates the PEERS table and gives out one shared PeerDao.
 */
public abstract class AppDatabase extends f {

    public abstract PeerDao getPeerDao();
}
