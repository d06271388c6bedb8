/*
 * Builds PeersPresenter instances from three injection providers, in the shape of a Dagger
 * Factory. create wraps the providers. Each get call constructs a new presenter through
 * newInstance, taking the use cases and network helper from the providers at that moment rather
 * than when the factory was made.
 */
package com.syrovio.networkchecker.presentation.main.peers;

import com.syrovio.networkchecker.domain.usecases.PeerListUseCase;
import com.syrovio.networkchecker.domain.usecases.SavePeerUseCase;
import com.syrovio.networkchecker.utils.NetworkInfoHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PeersPresenterFactory implements Factory<PeersPresenter> {

    private final Provider<PeerListUseCase> getAllPeersProvider;
    private final Provider<SavePeerUseCase> savePeerProvider;
    private final Provider<NetworkInfoHelper> networkHelperProvider;

    public PeersPresenterFactory(Provider<PeerListUseCase> getAllPeersProvider,
                          Provider<SavePeerUseCase> savePeerProvider, Provider<NetworkInfoHelper>
    networkHelperProvider) {
        this.getAllPeersProvider = getAllPeersProvider;
        this.savePeerProvider = savePeerProvider;
        this.networkHelperProvider = networkHelperProvider;
    }

    @Override
    public PeersPresenter get() {
        return newInstance(getAllPeersProvider, savePeerProvider, networkHelperProvider);
    }

    /**
     * Static, so a presenter can be built from providers without creating a factory; the provider
     * order matches the PeersPresenter constructor.
     */
    public static PeersPresenter newInstance(Provider<PeerListUseCase> getAllPeersProvider, Provider<SavePeerUseCase> savePeerProvider, Provider<NetworkInfoHelper> networkHelperProvider) {
        return new PeersPresenter(getAllPeersProvider.get(), savePeerProvider.get(), networkHelperProvider.get());
    }

    public static PeersPresenterFactory create(Provider<PeerListUseCase> getAllPeersProvider, Provider<SavePeerUseCase> savePeerProvider, Provider<NetworkInfoHelper> networkHelperProvider) {
        return new PeersPresenterFactory(getAllPeersProvider, savePeerProvider, networkHelperProvider);
    }
}
