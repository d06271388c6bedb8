/*
 * Display operations a screen implements: network data, the loading indicator, peer count
 * visibility and refresh.
 */
package com.syrovio.networkchecker.presentation.main.info;

import com.syrovio.networkchecker.domain.models.NetworkModel;

public interface NetworkView {
    void showNetwork(NetworkModel networkModel);

    void showLoading();

    void refresh();

    void hidePeerCount();

    void hideLoading();

    void showPeerCount(int peersCount);
}
