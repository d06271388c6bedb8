package com.syrovio.networkchecker.data.internal;

import android.arch.persistence.room.f;
import android.arch.persistence.room.h;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  private volatile PeerDao _peerDao;

  @Override
  protected android.arch.persistence.a.c_2 b(android.arch.persistence.room.a_2 configuration) {
    // The hash written into room_master_table below is the same string as the first hash passed
    // after this block. Keep the two identical whenever the PEERS schema changes.
    final h _openHelper = new h(configuration, new h.a_2(1) {
      @Override
      public void b(android.arch.persistence.a.b_2 _db) {
        // mac is the primary key and every column is NOT NULL. The DAO's INSERT OR REPLACE
        // therefore overwrites an existing row with the same mac instead of adding a second one.
        _db.c("CREATE TABLE IF NOT EXISTS `PEERS` (`mac` TEXT NOT NULL, `name` TEXT NOT NULL, `ip` TEXT NOT NULL, `iconId` INTEGER NOT NULL, PRIMARY KEY(`mac`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"22983f5c29776acf34a4e6b1a866d009\")");
      }

      @Override
      public void a(android.arch.persistence.a.b_2 _db) {
        // PEERS is the only table, so this removes every stored peer.
        _db.c("DROP TABLE IF EXISTS `PEERS`");
      }

      @Override
      protected void d(android.arch.persistence.a.b_2 _db) {
        // The callback list c may be null, and then nothing is notified.
        if (AppDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.c.size(); _i < _size; _i++) {
            ((f.b_2) AppDatabase_Impl.this.c.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void c(android.arch.persistence.a.b_2 _db) {
        // Order matters here: the database is stored in field a before a(_db) runs and before each
        // callback's b is called.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.a(_db);
        if (AppDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.c.size(); _i < _size; _i++) {
            ((f.b_2) AppDatabase_Impl.this.c.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void e(android.arch.persistence.a.b_2 _db) {
        // These must mirror the CREATE TABLE above. All columns are not-null. mac carries 1 as its
        // place in the primary key, and the others carry 0.
        final HashMap<String, android.arch.persistence.room.b.a_2.a_3> _columnsPEERS = new HashMap<String, android.arch.persistence.room.b.a_2.a_3>(4);
        _columnsPEERS.put("mac", new android.arch.persistence.room.b.a_2.a_3("mac", "TEXT", true, 1));
        _columnsPEERS.put("name", new android.arch.persistence.room.b.a_2.a_3("name", "TEXT", true, 0));
        _columnsPEERS.put("ip", new android.arch.persistence.room.b.a_2.a_3("ip", "TEXT", true, 0));
        _columnsPEERS.put("iconId", new android.arch.persistence.room.b.a_2.a_3("iconId", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.b.a_2.b_2> _foreignKeysPEERS = new HashSet<android.arch.persistence.room.b.a_2.b_2>(0);
        final HashSet<android.arch.persistence.room.b.a_2.d> _indicesPEERS = new HashSet<android.arch.persistence.room.b.a_2.d>(0);
        final android.arch.persistence.room.b.a_2 _infoPEERS = new android.arch.persistence.room.b.a_2("PEERS", _columnsPEERS, _foreignKeysPEERS, _indicesPEERS);
        final android.arch.persistence.room.b.a_2 _existingPEERS = android.arch.persistence.room.b.a_2.a(_db, "PEERS");
        // Any difference from the expected shape throws, for example an extra column or a column
        // that allows null. The message prints both the expected and the found layout.
        if (! _infoPEERS.equals(_existingPEERS)) {
          throw new IllegalStateException("Migration didn't properly handle PEERS(com.syrovio.networkchecker.data.internal.models.PeerModel).\n"
                  + " Expected:\n" + _infoPEERS + "\n"
                  + " Found:\n" + _existingPEERS);
        }
      }
    }, "22983f5c29776acf34a4e6b1a866d009", "be31be5e7d189e704bb9139374776776");
    final android.arch.persistence.a.c_2.b_2 _sqliteConfig = android.arch.persistence.a.c_2.b_2.a(configuration.b)
            .a(configuration.c)
            .a(_openHelper)
            .a();
    final android.arch.persistence.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.persistence.room.d c() {
    // PEERS is the only table listed here.
    return new android.arch.persistence.room.d(this, "PEERS");
  }

  @Override
  public PeerDao getPeerDao() {
    // Double-checked creation: the volatile field lets later calls return without locking. The
    // second check inside the lock stops two threads from each building a PeerDaoImpl.
    if (_peerDao != null) {
      return _peerDao;
    } else {
      synchronized(this) {
        if(_peerDao == null) {
          _peerDao = new PeerDaoImpl(this);
        }
        return _peerDao;
      }
    }
  }
}
