/*
 * Abstract Room database that exposes one DAO, PeerDao, which AppDatabase_Impl supplies.
 */
package com.syrovio.networkchecker.data.internal;

import android.arch.persistence.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    public abstract PeerDao getPeerDao();
}
