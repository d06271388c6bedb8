/*
 * Feeds the Context held by AppModule into the graph; the database, preferences, WifiManager and
 * TelephonyManager factories here take it through a Provider<Context>.
 */
package com.syrovio.networkchecker.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static Context provideContext(AppModule instance) {
    return provideContextChecked(instance);
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContextChecked(AppModule instance) {
    // Fails with NullPointerException and this message if AppModule yields no Context.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
