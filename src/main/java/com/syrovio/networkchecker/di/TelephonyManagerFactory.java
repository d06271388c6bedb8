/*
 * Supplies the TelephonyManager by resolving a Context and passing it to
 * AppModule.provideTelephonyManager, with a null check on the result. NetworkHelperFactory
 * consumes it alongside the WifiManager to build NetworkInfoHelper.
 */
package com.syrovio.networkchecker.di;

import android.content.Context;
import android.telephony.TelephonyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TelephonyManagerFactory implements Factory<TelephonyManager> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public TelephonyManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TelephonyManager get() {
    return provideTelephonyManagerFromProvider(module, contextProvider);
  }

  public static TelephonyManager provideTelephonyManagerFromProvider(AppModule module,
      Provider<Context> contextProvider) {
    // The Context is resolved on each get, so the manager is requested from AppModule again every
    // time this factory is used.
    return provideTelephonyManager(module, contextProvider.get());
  }

  public static TelephonyManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new TelephonyManagerFactory(module, contextProvider);
  }

  public static TelephonyManager provideTelephonyManager(AppModule instance, Context context) {
    // A null manager becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTelephonyManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
