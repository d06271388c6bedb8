/*
 * Sets RouterFragment's network helper directly, without going through the injection component.
 */
package com.syrovio.networkchecker.presentation.main.router;

import com.syrovio.networkchecker.utils.NetworkInfoHelper;

public final class RouterFragmentInjector {
    public static void setNetworkHelper(RouterFragment instance, NetworkInfoHelper networkHelper) {
        instance.mNetworkHelper = networkHelper;
    }
}
