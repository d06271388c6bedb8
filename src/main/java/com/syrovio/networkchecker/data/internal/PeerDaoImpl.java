/*
 * Implements PeerDao against the Room database passed in. insert writes a PeerModel through a
 * prepared INSERT OR REPLACE inside a transaction. findByMac runs a one-row SELECT and maps the
 * cursor back into a PeerModel. A deletion adapter keyed on mac is also built here.
 */
package com.syrovio.networkchecker.data.internal;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.syrovio.networkchecker.data.internal.models.PeerModel;

@SuppressWarnings({"unchecked", "deprecation"})
public class PeerDaoImpl implements PeerDao {
  private final RoomDatabase __db;

  private final android.arch.persistence.room.EntityInsertionAdapter __insertionAdapterOfPeerModel;

  private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter __deletionAdapterOfPeerModel;

  public PeerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: inserting a peer whose mac already exists replaces the old row, so insert
    // also serves as an update.
    this.__insertionAdapterOfPeerModel = new android.arch.persistence.room.EntityInsertionAdapter<PeerModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PEERS`(`mac`,`name`,`ip`,`iconId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, PeerModel value) {
        // Placeholders are 1-based and follow the column order of the query: 1 mac, 2 name, 3 ip,
        // 4 iconId.
        if (value.getMac() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMac());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIp());
        }
        // iconId is a primitive int, so it is always bound, widened to long.
        stmt.bindLong(4, value.getIconId());
      }
    };
    this.__deletionAdapterOfPeerModel = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<PeerModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PEERS` WHERE `mac` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, PeerModel value) {
        if (value.getMac() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMac());
        }
      }
    };
  }

  @Override
  public void insert(PeerModel peer) {
    // endTransaction sits in finally, so it runs even if the insert throws. setTransactionSuccessful
    // is reached only after the insert returns normally.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPeerModel.insert(peer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PeerModel findByMac(String mac) {
    final String _sql = "SELECT * FROM PEERS WHERE mac = ? LIMIT 1";
    // Takes a pooled query with one argument slot; it must be released, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mac binds NULL, and since mac = NULL is never true in SQL, no row matches and the
    // method returns null.
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name, so the mapping does not depend on the column order
      // of SELECT *; a missing column throws.
      final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIp = _cursor.getColumnIndexOrThrow("ip");
      final int _cursorIndexOfIconId = _cursor.getColumnIndexOrThrow("iconId");
      final PeerModel _result;
      // An empty cursor means no peer has this MAC, and the method returns null, so callers must
      // handle an unknown MAC.
      if(_cursor.moveToFirst()) {
        final String _tmpMac;
        _tmpMac = _cursor.getString(_cursorIndexOfMac);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpIp;
        _tmpIp = _cursor.getString(_cursorIndexOfIp);
        final int _tmpIconId;
        _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
        _result = new PeerModel(_tmpMac,_tmpName,_tmpIp,_tmpIconId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // This runs on both return and exception, so the cursor is always closed and the statement is
      // always released.
      _cursor.close();
      _statement.release();
    }
  }
}
