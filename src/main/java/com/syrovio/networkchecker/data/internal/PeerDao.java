/*
 * Lookup and insertion of PeerModel rows keyed by MAC, implemented by PeerDaoImpl.
 */
package com.syrovio.networkchecker.data.internal;

import com.syrovio.networkchecker.data.internal.models.PeerModel;

public interface PeerDao {

    PeerModel findByMac(String mac);

    void insert(PeerModel peer);
}
