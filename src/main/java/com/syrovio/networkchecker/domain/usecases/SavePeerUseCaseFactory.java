/*
 * Dagger factory for SavePeerUseCase. get and the static newInstance each build a new use case
 * with a NetworkStore resolved from the provider when called; create only wraps the provider.
 */
package com.syrovio.networkchecker.domain.usecases;

import com.syrovio.networkchecker.domain.services.NetworkStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavePeerUseCaseFactory implements Factory<SavePeerUseCase> {
  private final Provider<NetworkStore> peersRepositoryProvider;

  public SavePeerUseCaseFactory(Provider<NetworkStore> peersRepositoryProvider) {
    this.peersRepositoryProvider = peersRepositoryProvider;
  }

  @Override
  public SavePeerUseCase get() {
    return newInstance(peersRepositoryProvider);
  }

  public static SavePeerUseCase newInstance(
      Provider<NetworkStore> peersRepositoryProvider) {
    return new SavePeerUseCase(peersRepositoryProvider.get());
  }

  public static SavePeerUseCaseFactory create(
      Provider<NetworkStore> peersRepositoryProvider) {
    return new SavePeerUseCaseFactory(peersRepositoryProvider);
  }
}
