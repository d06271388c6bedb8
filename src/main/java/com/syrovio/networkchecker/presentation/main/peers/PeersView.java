/*
 * Display calls the presenter makes: toggling the no-Wi-Fi state and showing a loaded peer list.
 */
package com.syrovio.networkchecker.presentation.main.peers;

import com.syrovio.networkchecker.data.internal.models.PeerModel;

import java.util.List;

public interface PeersView {
    void showNoWifiView();

    void hideNoWifiView();

    void showPeers(List<PeerModel> peers);
}
