/*
 * Supplies the HostResolver binding from a Context and an AppPreferences, both resolved per call
 * and passed to AppModule.provideLocalRepository. When the preferences provider is a
 * LocalDataSourceFactory sharing the same Context provider, the Context is requested twice per
 * get, once directly and once inside the preferences chain.
 */
package com.syrovio.networkchecker.di;

import android.content.Context;

import com.syrovio.networkchecker.data.internal.AppPreferences;
import com.syrovio.networkchecker.domain.services.HostResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkRepositoryFactory implements Factory<HostResolver> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<AppPreferences> localDataSourceProvider;

  public NetworkRepositoryFactory(AppModule module, Provider<Context> contextProvider,
      Provider<AppPreferences> localDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public HostResolver get() {
    return provideNetworkRepositoryFromProviders(module, contextProvider, localDataSourceProvider);
  }

  public static HostResolver provideNetworkRepositoryFromProviders(AppModule module,
      Provider<Context> contextProvider,
      Provider<AppPreferences> localDataSourceProvider) {
    // The Context is resolved before the preferences, following Java's left-to-right argument
    // order.
    return provideNetworkRepository(module, contextProvider.get(), localDataSourceProvider.get());
  }

  public static NetworkRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider,
      Provider<AppPreferences> localDataSourceProvider) {
    return new NetworkRepositoryFactory(module, contextProvider, localDataSourceProvider);
  }

  public static HostResolver provideNetworkRepository(AppModule instance, Context context,
      AppPreferences localDataSource) {
    // A null HostResolver is rejected with a NullPointerException carrying this message rather
    // than reaching its consumers.
    return Preconditions.checkNotNull(instance.provideLocalRepository(context, localDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
