/*
 * Typed getters and setters over one SharedPreferences instance for app settings: theme id, MAC
 * vendor database version, FTP server state and credentials, and one-time flags for the premium
 * dialog, theme selector and agreements. Each value lives under a fixed key. setThemeId and
 * setAgreementsAccepted write with commit and return whether the write succeeded, while the other
 * setters use apply and return nothing. Getters fall back to defaults when a key is missing.
 */
package com.syrovio.networkchecker.data.internal;

import android.content.SharedPreferences;

import com.syrovio.networkchecker.subscription.SubscriptionPlans;

import kotlin.jvm.internal.Intrinsics;

public final class AppPreferences {

    private final SharedPreferences mSharedPreferences;

    public AppPreferences(SharedPreferences mSharedPreferences) {
        // A null SharedPreferences throws here at construction rather than on first use.
        Intrinsics.checkParameterIsNotNull(mSharedPreferences, "mSharedPreferences");

        this.mSharedPreferences = mSharedPreferences;
    }

    private final String MAC_VENDORS_DB_VERSION_KEY = "com.syrovio.networkcheckermac.vendors.db.key";
    private final String FTP_SERVER_STATE = "com.syrovio.networkcheckerftp.state";
    private final String FTP_SERVER_USERNAME = "com.syrovio.networkcheckerftp.username";
    private final String FTP_SERVER_PASSWORD = "com.syrovio.networkcheckerftp.password";
    private final String THEME_ID = "com.syrovio.networkcheckertheme_id";
    /**
     * Appended to a class's simple name so each screen class gets its own flag key; a class named
     * Foo uses the key Foo.premium.dialog.
     */
    private final String PREMIUM_DIALOG_SUFFIX = ".premium.dialog";
    private final String FREE_DIALOG_KEY = "com.syrovio.networkcheckerfree.dialog";
    private final String THEME_SELECTOR_KEY = "com.syrovio.networkcheckertheme.selector";
    private final String AGREEMENTS_KEY = "com.syrovio.networkcheckeragreements";

    /**
     * commit writes synchronously and returns false if the write fails, so the caller can react.
     */
    public final boolean setThemeId(int themeId) {
        return mSharedPreferences
                .edit()
                .putInt(THEME_ID, themeId)
                .commit();
    }

    public final int getThemeId() {
        // Defaults to 0 when no theme was saved.
        return mSharedPreferences.getInt(THEME_ID, 0);
    }

    public final void setMacVendorsVersion(int version) {
        mSharedPreferences
                .edit()
                .putInt(MAC_VENDORS_DB_VERSION_KEY, version)
                .apply();
    }

    public final int getMacVendorsVersion() {
        // Defaults to 1 when no version was stored.
        return mSharedPreferences.getInt(MAC_VENDORS_DB_VERSION_KEY, 1);
    }

    public final void setFtpState(boolean state) {
        mSharedPreferences
                .edit()
                .putBoolean(FTP_SERVER_STATE, state)
                .apply();
    }

    public final boolean getFtpState() {
        return mSharedPreferences.getBoolean(FTP_SERVER_STATE, false);
    }

    public final void setFtpUsername(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");

        mSharedPreferences
                .edit()
                .putString(FTP_SERVER_USERNAME, name)
                .apply();
    }

    public final String getFtpUsername() {
        // Falls back to an empty string when never set, and the check then confirms getString did
        // not return null.
        String str = mSharedPreferences.getString(FTP_SERVER_USERNAME, "");
        Intrinsics.checkExpressionValueIsNotNull(str, "mSharedPreferences.getSt\u2026(FTP_SERVER_USERNAME, \"\")");
        return str;
    }

    public final void setFtpPassword(String password) {
        Intrinsics.checkParameterIsNotNull(password, "password");

        mSharedPreferences
                .edit()
                .putString(FTP_SERVER_PASSWORD, password)
                .apply();
    }

    public final String getFtpPassword() {
        // Same empty-string fallback and null check as getFtpUsername.
        String str = mSharedPreferences.getString(FTP_SERVER_PASSWORD, "");
        Intrinsics.checkExpressionValueIsNotNull(str, "mSharedPreferences.getSt\u2026(FTP_SERVER_PASSWORD, \"\")");
        return str;
    }

    // Shown once per screen class, and only on the free plan.
    public final boolean shouldShowPremiumDialog(Class<? extends Object> cls) {
        Intrinsics.checkParameterIsNotNull(cls, "cls");
        // The flag is written only by markPremiumDialogShown; until that is called for this class,
        // the method keeps returning true while the default plan is Free.
        return !mSharedPreferences.getBoolean(cls.getSimpleName() + PREMIUM_DIALOG_SUFFIX, false)
                && Intrinsics.areEqual(SubscriptionPlans.getDefaultPlan(), SubscriptionPlans.Plan.Free);
    }

    public final void markPremiumDialogShown(Class<? extends Object> cls) {
        Intrinsics.checkParameterIsNotNull(cls, "cls");

        mSharedPreferences
                .edit()
                .putBoolean(cls.getSimpleName() + PREMIUM_DIALOG_SUFFIX, true)
                .apply();
    }

    public final void markThemeSelectorShown() {
        mSharedPreferences
                .edit()
                .putBoolean(THEME_SELECTOR_KEY, true)
                .apply();
    }

    public final boolean shouldShowThemeSelector() {
        // True until markThemeSelectorShown has stored the flag.
        return !mSharedPreferences.getBoolean(THEME_SELECTOR_KEY, false);
    }

    /**
     * Uses commit so the caller learns whether the acceptance was persisted; isAgreementsAccepted
     * reads it back and is false by default.
     */
    public final boolean setAgreementsAccepted() {
        return mSharedPreferences
                .edit()
                .putBoolean(AGREEMENTS_KEY, true)
                .commit();
    }

    public final boolean isAgreementsAccepted() {
        return mSharedPreferences.getBoolean(AGREEMENTS_KEY, false);
    }
}
