/*
 * Gives a fragment its NetworkProvider by writing the public netRepo field directly.
 */
package com.syrovio.networkchecker.presentation.main.ipsearch;

import com.syrovio.networkchecker.domain.services.NetworkProvider;

public final class IpSearchFragmentInjector {
    public static void setNetRepo(IpSearchFragment instance, NetworkProvider netRepo) {
        instance.netRepo = netRepo;
    }
}
