/*
 * Dagger Factory that builds a new NetworkPresenter on each get, taking a fresh NetworkInfoUseCase
 * from the provider every time. The static methods build a factory or a presenter without an
 * existing factory instance.
 */
package com.syrovio.networkchecker.presentation.main.info;

import com.syrovio.networkchecker.domain.usecases.NetworkInfoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkPresenterFactory implements Factory<NetworkPresenter> {
    private final Provider<NetworkInfoUseCase> networkUseCaseProvider;


    public NetworkPresenterFactory(Provider<NetworkInfoUseCase> provider) {
        this.networkUseCaseProvider = provider;
    }

    @Override
    public NetworkPresenter get() {
        return newPresenter();
    }

    public NetworkPresenter newPresenter() {
        return createPresenter(this.networkUseCaseProvider);
    }

    public static NetworkPresenter createPresenter(Provider<NetworkInfoUseCase> provider) {
        return new NetworkPresenter(provider.get());
    }

    public static NetworkPresenterFactory create(Provider<NetworkInfoUseCase> provider) {
        return new NetworkPresenterFactory(provider);
    }
}
