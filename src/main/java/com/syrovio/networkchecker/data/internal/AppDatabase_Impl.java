/*
 * Concrete Room database holding the single PEERS table of PeerModel rows. createOpenHelper builds
 * a RoomOpenHelper delegate that creates, drops and validates that table and forwards create and
 * open events to any registered callbacks. The SQLite helper it returns is what clearAllTables and
 * PeerDaoImpl later run their statements through. The invalidation tracker watches PEERS, and
 * getPeerDao lazily builds one shared PeerDaoImpl bound to this database.
 */
package com.syrovio.networkchecker.data.internal;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unsynchronized first check in getPeerDao sees a fully built PeerDaoImpl that
   * another thread stored.
   */
  private volatile PeerDao _peerDao;

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // Schema version 1; the two hash strings passed after the delegate are what RoomOpenHelper
    // compares with the hash stored in room_master_table to detect a changed schema.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // mac is the primary key, so a second row with the same mac conflicts; PeerDaoImpl's
        // INSERT OR REPLACE turns that conflict into an overwrite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PEERS` (`mac` TEXT NOT NULL, `name` TEXT NOT NULL, `ip` TEXT NOT NULL, `iconId` INTEGER NOT NULL, PRIMARY KEY(`mac`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash in room_master_table so later opens can check it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"22983f5c29776acf34a4e6b1a866d009\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PEERS`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The callback list mCallbacks may be null, and then nothing is notified.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Order matters here: the database is stored in mDatabase before the invalidation tracker is
        // set up and before each callback's onOpen is called.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Builds the expected PEERS layout (four NOT NULL columns, mac at primary-key position 1, no
      // foreign keys or indices) and compares it with what TableInfo.read finds on disk; any
      // difference throws IllegalStateException that prints both layouts.
      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsPEERS = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(4);
        _columnsPEERS.put("mac", new android.arch.persistence.room.util.TableInfo.Column("mac", "TEXT", true, 1));
        _columnsPEERS.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", true, 0));
        _columnsPEERS.put("ip", new android.arch.persistence.room.util.TableInfo.Column("ip", "TEXT", true, 0));
        _columnsPEERS.put("iconId", new android.arch.persistence.room.util.TableInfo.Column("iconId", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysPEERS = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesPEERS = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoPEERS = new android.arch.persistence.room.util.TableInfo("PEERS", _columnsPEERS, _foreignKeysPEERS, _indicesPEERS);
        final android.arch.persistence.room.util.TableInfo _existingPEERS = android.arch.persistence.room.util.TableInfo.read(_db, "PEERS");
        if (! _infoPEERS.equals(_existingPEERS)) {
          throw new IllegalStateException("Migration didn't properly handle PEERS(com.syrovio.networkchecker.data.internal.models.PeerModel).\n"
                  + " Expected:\n" + _infoPEERS + "\n"
                  + " Found:\n" + _existingPEERS);
        }
      }
    }, "22983f5c29776acf34a4e6b1a866d009", "be31be5e7d189e704bb9139374776776");
    // The helper takes its name from configuration.name and uses _openHelper as its callback, so
    // the delegate above runs when the database is created and opened.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openHelper)
            .build();
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
    // Only PEERS is tracked, so observers are told about changes to that table alone.
    return new android.arch.persistence.room.InvalidationTracker(this, "PEERS");
  }

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread, since the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PEERS`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction whether or not the delete succeeded; the checkpoint flushes the
      // write-ahead log, and VACUUM is skipped while an enclosing transaction is still open
      // because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PeerDao getPeerDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside synchronized stops two racing threads from each creating an instance.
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
