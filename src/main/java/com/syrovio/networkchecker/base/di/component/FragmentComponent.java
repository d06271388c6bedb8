/*
 * Declares the injection points of the page fragments; Dagger implements it as
 * DaggerFragmentComponent, which is built over an AppComponent that must be supplied first.
 */
package com.syrovio.networkchecker.base.di.component;

import com.syrovio.networkchecker.di.app.component.AppComponent;
import com.syrovio.networkchecker.presentation.main.ftp.FtpMainFragment;
import com.syrovio.networkchecker.presentation.main.info.InfoTabFragment;
import com.syrovio.networkchecker.presentation.main.ipsearch.IpSearchFragment;
import com.syrovio.networkchecker.presentation.main.peers.PeersFragment;
import com.syrovio.networkchecker.presentation.main.router.RouterFragment;
import com.syrovio.networkchecker.presentation.main.speedtest.SpeedTestFragment;

import dagger.Component;

/**
 * Injects the page fragments from what the app component exposes.
 */
@Component(dependencies = AppComponent.class)
public interface FragmentComponent {

    /**
     * Each fragment type needs its own overload, since the overload called is chosen at compile
     * time by the static type passed.
     */
    void inject(InfoTabFragment fragment);

    void inject(PeersFragment fragment);

    void inject(SpeedTestFragment fragment);

    void inject(RouterFragment fragment);

    void inject(FtpMainFragment fragment);

    void inject(IpSearchFragment fragment);
}
