/*
 * Static setters that write a NetworkInfoHelper and an AppPreferences instance directly into an
 * FtpMainFragment's fields, which must be visible from this package.
 */
package com.syrovio.networkchecker.presentation.main.ftp;

import com.syrovio.networkchecker.data.internal.AppPreferences;
import com.syrovio.networkchecker.utils.NetworkInfoHelper;

public final class CredentialsDialogInjector {
    public static void setNetworkHelper(FtpMainFragment fragment, NetworkInfoHelper networkHelper) {
        fragment.mNetworkHelper = networkHelper;
    }

    public static void setPreferencesHelper(FtpMainFragment fragment, AppPreferences preferencesHelper) {
        fragment.mPreferencesHelper = preferencesHelper;
    }
}
