/*
 * Builds a NetworkInfoHelper from a WifiManager and a TelephonyManager, each resolved through its
 * own provider and passed to AppModule.provideNetworkHelper. When those providers are
 * WifiManagerFactory and TelephonyManagerFactory sharing one Context provider, both managers are
 * looked up from Contexts supplied by that same provider.
 */
package com.syrovio.networkchecker.di;

import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.syrovio.networkchecker.utils.NetworkInfoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkHelperFactory implements Factory<NetworkInfoHelper> {
  private final AppModule module;
  private final Provider<WifiManager> wifiManagerProvider;
  private final Provider<TelephonyManager> telephonyManagerProvider;

  public NetworkHelperFactory(AppModule module,
      Provider<WifiManager> wifiManagerProvider,
      Provider<TelephonyManager> telephonyManagerProvider) {
    this.module = module;
    this.wifiManagerProvider = wifiManagerProvider;
    this.telephonyManagerProvider = telephonyManagerProvider;
  }

  @Override
  public NetworkInfoHelper get() {
    return provideNetworkHelperFromProviders(module, wifiManagerProvider, telephonyManagerProvider);
  }

  public static NetworkInfoHelper provideNetworkHelperFromProviders(AppModule module,
      Provider<WifiManager> wifiManagerProvider,
      Provider<TelephonyManager> telephonyManagerProvider) {
    // The WifiManager is resolved before the TelephonyManager because Java evaluates arguments
    // left to right; a failure getting it means the telephony provider is not called.
    return provideNetworkHelper(module, wifiManagerProvider.get(), telephonyManagerProvider.get());
  }

  public static NetworkHelperFactory create(AppModule module,
      Provider<WifiManager> wifiManagerProvider,
      Provider<TelephonyManager> telephonyManagerProvider) {
    return new NetworkHelperFactory(module, wifiManagerProvider, telephonyManagerProvider);
  }

  public static NetworkInfoHelper provideNetworkHelper(AppModule instance,
      WifiManager wifiManager, TelephonyManager telephonyManager) {
    // A null helper from AppModule becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideNetworkHelper(wifiManager, telephonyManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
