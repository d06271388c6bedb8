/*
 * Dagger factory for NearestServerUseCase. get and the static newInstance each build a new use
 * case, resolving the ServerListProvider from its provider at that moment, while create only wraps
 * the provider.
 */
package com.syrovio.networkchecker.domain.usecases;

import com.syrovio.networkchecker.domain.services.ServerListProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NearestServerUseCaseFactory implements Factory<NearestServerUseCase> {
  private final Provider<ServerListProvider> speedTestRepositoryProvider;

  public NearestServerUseCaseFactory(
      Provider<ServerListProvider> speedTestRepositoryProvider) {
    this.speedTestRepositoryProvider = speedTestRepositoryProvider;
  }

  @Override
  public NearestServerUseCase get() {
    return newInstance(speedTestRepositoryProvider);
  }

  public static NearestServerUseCase newInstance(
      Provider<ServerListProvider> speedTestRepositoryProvider) {
    // Whether separate use cases share one repository depends on the provider's scope.
    return new NearestServerUseCase(speedTestRepositoryProvider.get());
  }

  public static NearestServerUseCaseFactory create(
      Provider<ServerListProvider> speedTestRepositoryProvider) {
    return new NearestServerUseCaseFactory(speedTestRepositoryProvider);
  }
}
