package com.syrovio.networkchecker.data.internal;

import android.arch.persistence.room.f;
import android.arch.persistence.room.i;
import android.database.Cursor;

import com.syrovio.networkchecker.data.internal.models.PeerModel;

@SuppressWarnings({"unchecked", "deprecation"})
public class PeerDaoImpl implements PeerDao {
  private final f __db;

  private final android.arch.persistence.room.c_2 __insertionAdapterOfPeerModel;

  private final android.arch.persistence.room.b_2 __deletionAdapterOfPeerModel;

  public PeerDaoImpl(f __db) {
    this.__db = __db;
    // Because of OR REPLACE, inserting a peer whose mac already exists overwrites that row rather
    // than failing.
    this.__insertionAdapterOfPeerModel = new android.arch.persistence.room.c_2<PeerModel>(__db) {
      @Override
      public String a() {
        return "INSERT OR REPLACE INTO `PEERS`(`mac`,`name`,`ip`,`iconId`) VALUES (?,?,?,?)";
      }

      @Override
      public void a(android.arch.persistence.a.f stmt, PeerModel value) {
        // Bind positions 1 to 4 follow the column order in the SQL above. iconId is an int and is
        // bound without a null check.
        if (value.getMac() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getMac());
        }
        if (value.getName() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getName());
        }
        if (value.getIp() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getIp());
        }
        stmt.a(4, value.getIconId());
      }
    };
    this.__deletionAdapterOfPeerModel = new android.arch.persistence.room.b_2<PeerModel>(__db) {
      @Override
      public String a() {
        return "DELETE FROM `PEERS` WHERE `mac` = ?";
      }
    };
  }

  @Override
  public void insert(PeerModel peer) {
    // g sits in finally, so it runs even if the insert throws. h is reached only after the insert
    // returns normally.
    __db.f();
    try {
      __insertionAdapterOfPeerModel.a(peer);
      __db.h();
    } finally {
      __db.g();
    }
  }

  @Override
  public PeerModel findByMac(String mac) {
    // mac is the primary key, so LIMIT 1 never drops a matching row.
    final String _sql = "SELECT * FROM PEERS WHERE mac = ? LIMIT 1";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    if (mac == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, mac);
    }
    final Cursor _cursor = __db.a(_statement);
    try {
      // SELECT * ties these lookups to the table's column names. A renamed column throws here.
      final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfIp = _cursor.getColumnIndexOrThrow("ip");
      final int _cursorIndexOfIconId = _cursor.getColumnIndexOrThrow("iconId");
      final PeerModel _result;
      // An empty cursor yields null rather than an exception.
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
      // This runs on both return and exception, so the cursor is always closed and b is always
      // called on the statement.
      _cursor.close();
      _statement.b();
    }
  }
}
