/*
 * Supplies AppPreferences by resolving a Context and passing it to
 * AppModule.providePreferencesHelper; get, the provider-based method and the null-checked method
 * form one chain. NetworkRepositoryFactory consumes this type, so a HostResolver is built on
 * whatever preferences object this returns.
 */
package com.syrovio.networkchecker.di;

import android.content.Context;

import com.syrovio.networkchecker.data.internal.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalDataSourceFactory implements Factory<AppPreferences> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public LocalDataSourceFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    return provideLocalDataSourceFromProvider(module, contextProvider);
  }

  public static AppPreferences provideLocalDataSourceFromProvider(AppModule module,
      Provider<Context> contextProvider) {
    // The Context is resolved on each call; nothing here caches the preferences object.
    return provideLocalDataSource(module, contextProvider.get());
  }

  public static LocalDataSourceFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new LocalDataSourceFactory(module, contextProvider);
  }

  public static AppPreferences provideLocalDataSource(AppModule instance, Context context) {
    // A null becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePreferencesHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
