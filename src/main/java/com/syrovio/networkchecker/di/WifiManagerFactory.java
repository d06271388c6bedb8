/*
 * Supplies the WifiManager by resolving a Context and passing it to AppModule.provideWifiManager;
 * NetworkHelperFactory combines it with the TelephonyManager.
 */
package com.syrovio.networkchecker.di;

import android.content.Context;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WifiManagerFactory implements Factory<WifiManager> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public WifiManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiManager get() {
    return provideWifiManagerFromProvider(module, contextProvider);
  }

  public static WifiManager provideWifiManagerFromProvider(AppModule module,
      Provider<Context> contextProvider) {
    // The Context is resolved per call and nothing is cached, so each get asks AppModule again.
    return provideWifiManager(module, contextProvider.get());
  }

  public static WifiManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new WifiManagerFactory(module, contextProvider);
  }

  public static WifiManager provideWifiManager(AppModule instance, Context context) {
    // A null WifiManager from AppModule is turned into a NullPointerException with this message
    // instead of being passed on to NetworkInfoHelper.
    return Preconditions.checkNotNull(instance.provideWifiManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
