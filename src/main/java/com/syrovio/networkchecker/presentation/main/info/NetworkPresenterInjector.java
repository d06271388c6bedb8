/*
 * Static setter that assigns a NetworkPresenter directly to an InfoTabFragment's presenter field.
 */
package com.syrovio.networkchecker.presentation.main.info;

public final class NetworkPresenterInjector {
    public static void setPresenter(InfoTabFragment fragment, NetworkPresenter presenter) {
        fragment.presenter = presenter;
    }
}
