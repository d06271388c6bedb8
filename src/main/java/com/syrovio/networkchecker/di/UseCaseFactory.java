/*
 * Supplies the ServerListProvider by resolving a ServerFetcher and passing it to
 * AppModule.provideSpeedTestRepository. With an ExternalDataSourceFactory behind the provider,
 * each get creates a new ServerFetcher, which in turn resolves a Retrofit.
 */
package com.syrovio.networkchecker.di;

import com.syrovio.networkchecker.data.external.ServerFetcher;
import com.syrovio.networkchecker.domain.services.ServerListProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UseCaseFactory implements Factory<ServerListProvider> {
  private final AppModule module;
  private final Provider<ServerFetcher> externalDataSourceProvider;

  public UseCaseFactory(AppModule module,
      Provider<ServerFetcher> externalDataSourceProvider) {
    this.module = module;
    this.externalDataSourceProvider = externalDataSourceProvider;
  }

  @Override
  public ServerListProvider get() {
    return provideUseCaseFromProvider(module, externalDataSourceProvider);
  }

  public static ServerListProvider provideUseCaseFromProvider(AppModule module,
      Provider<ServerFetcher> externalDataSourceProvider) {
    // The fetcher is resolved before AppModule is called, so a failure anywhere in the network
    // chain stops construction of the ServerListProvider.
    return provideUseCase(module, externalDataSourceProvider.get());
  }

  public static UseCaseFactory create(AppModule module,
      Provider<ServerFetcher> externalDataSourceProvider) {
    return new UseCaseFactory(module, externalDataSourceProvider);
  }

  public static ServerListProvider provideUseCase(AppModule instance,
      ServerFetcher externalDataSource) {
    // A null from AppModule becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSpeedTestRepository(externalDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
