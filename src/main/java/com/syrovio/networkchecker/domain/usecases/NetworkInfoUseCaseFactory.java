/*
 * Dagger factory for NetworkInfoUseCase. get and the static newInstance each build a new use case
 * with a NetworkProvider resolved from the provider at call time; create only wraps the provider
 * for later calls.
 */
package com.syrovio.networkchecker.domain.usecases;

import com.syrovio.networkchecker.domain.services.NetworkProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkInfoUseCaseFactory implements Factory<NetworkInfoUseCase> {
  private final Provider<NetworkProvider> networkInfoRepositoryProvider;

  public NetworkInfoUseCaseFactory(Provider<NetworkProvider> networkInfoRepositoryProvider) {
    this.networkInfoRepositoryProvider = networkInfoRepositoryProvider;
  }

  @Override
  public NetworkInfoUseCase get() {
    return newInstance(networkInfoRepositoryProvider);
  }

  public static NetworkInfoUseCase newInstance(
      Provider<NetworkProvider> networkInfoRepositoryProvider) {
    // Sharing of the NetworkProvider between instances follows the provider's scope.
    return new NetworkInfoUseCase(networkInfoRepositoryProvider.get());
  }

  public static NetworkInfoUseCaseFactory create(
      Provider<NetworkProvider> networkInfoRepositoryProvider) {
    return new NetworkInfoUseCaseFactory(networkInfoRepositoryProvider);
  }
}
