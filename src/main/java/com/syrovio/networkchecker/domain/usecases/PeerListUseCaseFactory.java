/*
 * Dagger factory for PeerListUseCase, holding providers for the NetworkStore and the HostResolver.
 * get and the static newInstance build a new use case each time, resolving both dependencies at
 * that moment; create only wraps the two providers.
 */
package com.syrovio.networkchecker.domain.usecases;

import com.syrovio.networkchecker.domain.services.HostResolver;
import com.syrovio.networkchecker.domain.services.NetworkStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PeerListUseCaseFactory implements Factory<PeerListUseCase> {
  private final Provider<NetworkStore> peersRepositoryProvider;

  private final Provider<HostResolver> macVendorsRepositoryProvider;

  public PeerListUseCaseFactory(
      Provider<NetworkStore> peersRepositoryProvider,
      Provider<HostResolver> macVendorsRepositoryProvider) {
    this.peersRepositoryProvider = peersRepositoryProvider;
    this.macVendorsRepositoryProvider = macVendorsRepositoryProvider;
  }

  @Override
  public PeerListUseCase get() {
    return newInstance(peersRepositoryProvider, macVendorsRepositoryProvider);
  }

  public static PeerListUseCase newInstance(
      Provider<NetworkStore> peersRepositoryProvider,
      Provider<HostResolver> macVendorsRepositoryProvider) {
    // The constructor order matters: the store comes first and the vendor resolver second,
    // matching PeerListUseCase's parameters.
    return new PeerListUseCase(peersRepositoryProvider.get(), macVendorsRepositoryProvider.get());
  }

  public static PeerListUseCaseFactory create(
      Provider<NetworkStore> peersRepositoryProvider,
      Provider<HostResolver> macVendorsRepositoryProvider) {
    // No dependency is resolved yet; that waits until get is called.
    return new PeerListUseCaseFactory(peersRepositoryProvider, macVendorsRepositoryProvider);
  }
}
