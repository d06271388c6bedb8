/*
 * Assigns the presenter to PeersFragment's field; this must run before onViewCreated uses it.
 */
package com.syrovio.networkchecker.presentation.main.peers;

public final class PeersFragmentInjector {

    public static void injectPresenter(PeersFragment fragment, PeersPresenter presenter) {
        fragment.mPresenter = presenter;
    }
}
