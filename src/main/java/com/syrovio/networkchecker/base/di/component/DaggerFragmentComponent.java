/*
 * Implements FragmentComponent over a supplied AppComponent. initialize turns each AppComponent
 * method into a small Provider and stacks the use case factories on top of those providers. Each
 * inject method then builds what one fragment needs and hands it over through that fragment's
 * injector class. The wrapper providers call AppComponent on every get, so whether two fragments
 * share an instance is decided by the scoping in DaggerAppComponent, not here. Presenter factories
 * receive providers rather than instances, while the router, FTP and IP search injections resolve
 * their values immediately.
 */
package com.syrovio.networkchecker.base.di.component;

import com.syrovio.networkchecker.data.internal.AppPreferences;
import com.syrovio.networkchecker.di.app.component.AppComponent;
import com.syrovio.networkchecker.domain.services.HostResolver;
import com.syrovio.networkchecker.domain.services.NetworkProvider;
import com.syrovio.networkchecker.domain.services.NetworkStore;
import com.syrovio.networkchecker.domain.services.ServerListProvider;
import com.syrovio.networkchecker.domain.usecases.NearestServerUseCase;
import com.syrovio.networkchecker.domain.usecases.NearestServerUseCaseFactory;
import com.syrovio.networkchecker.domain.usecases.NetworkInfoUseCase;
import com.syrovio.networkchecker.domain.usecases.NetworkInfoUseCaseFactory;
import com.syrovio.networkchecker.domain.usecases.PeerListUseCase;
import com.syrovio.networkchecker.domain.usecases.PeerListUseCaseFactory;
import com.syrovio.networkchecker.domain.usecases.SavePeerUseCase;
import com.syrovio.networkchecker.domain.usecases.SavePeerUseCaseFactory;
import com.syrovio.networkchecker.presentation.main.ftp.CredentialsDialogInjector;
import com.syrovio.networkchecker.presentation.main.ftp.FtpMainFragment;
import com.syrovio.networkchecker.presentation.main.info.InfoTabFragment;
import com.syrovio.networkchecker.presentation.main.info.NetworkPresenterFactory;
import com.syrovio.networkchecker.presentation.main.info.NetworkPresenterInjector;
import com.syrovio.networkchecker.presentation.main.ipsearch.IpSearchFragment;
import com.syrovio.networkchecker.presentation.main.ipsearch.IpSearchFragmentInjector;
import com.syrovio.networkchecker.presentation.main.peers.PeersFragment;
import com.syrovio.networkchecker.presentation.main.peers.PeersFragmentInjector;
import com.syrovio.networkchecker.presentation.main.peers.PeersPresenterFactory;
import com.syrovio.networkchecker.presentation.main.router.RouterFragment;
import com.syrovio.networkchecker.presentation.main.router.RouterFragmentInjector;
import com.syrovio.networkchecker.presentation.main.speedtest.SpeedTestFragment;
import com.syrovio.networkchecker.presentation.main.speedtest.SpeedTestPresenter_Factory;
import com.syrovio.networkchecker.presentation.main.speedtest.SpeedTestPresenter_MembersInjector;
import com.syrovio.networkchecker.utils.NetworkInfoHelper;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The FragmentComponent that Dagger generates: each injection builds its presenter through the
 * presenter factories and the injectors, from the bindings that AppComponent exposes.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Wraps appComponent.networkProvider(); it feeds both the network info use case and the IP
   * search fragment.
   */
  private Provider<NetworkProvider> networkProviderProvider;

  private Provider<NetworkInfoUseCase> networkInfoUseCaseProvider;

  private Provider<NetworkStore> networkStoreProvider;

  private Provider<HostResolver> hostResolverProvider;

  private Provider<PeerListUseCase> peerListUseCaseProvider;

  private Provider<SavePeerUseCase> savePeerUseCaseProvider;

  /**
   * Shared by the peers presenter, the router fragment and the FTP fragment.
   */
  private Provider<NetworkInfoHelper> networkHelperProvider;

  private Provider<ServerListProvider> serverListProviderProvider;

  private Provider<NearestServerUseCase> nearestServerUseCaseProvider;

  private Provider<AppPreferences> preferencesHelperProvider;

  /**
   * Only Builder.build reaches this, after it has checked that an AppComponent was given.
   */
  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wrappers must come before the use case factories that take them, because each factory receives
   * the provider field as it stands at that moment; reordering would pass null.
   */
  private void initialize(final Builder builder) {
    this.networkProviderProvider = new NetworkProviderProvider(builder.appComponent);
    this.networkInfoUseCaseProvider = NetworkInfoUseCaseFactory.create(networkProviderProvider);
    this.networkStoreProvider = new NetworkStoreProvider(builder.appComponent);
    this.hostResolverProvider = new HostResolverProvider(builder.appComponent);
    // The peer list use case takes both the store and the resolver, while the save use case below
    // takes only the store.
    this.peerListUseCaseProvider =
        PeerListUseCaseFactory.create(networkStoreProvider, hostResolverProvider);
    this.savePeerUseCaseProvider = SavePeerUseCaseFactory.create(networkStoreProvider);
    this.networkHelperProvider = new NetworkHelperProvider(builder.appComponent);
    this.serverListProviderProvider = new ServerListProviderProvider(builder.appComponent);
    this.nearestServerUseCaseProvider = NearestServerUseCaseFactory.create(serverListProviderProvider);
    this.preferencesHelperProvider = new PreferencesHelperProvider(builder.appComponent);
  }

  @Override
  public void inject(InfoTabFragment fragment) {
    // The presenter factory receives the use case provider rather than a use case instance.
    NetworkPresenterInjector.setPresenter(
        fragment, NetworkPresenterFactory.createPresenter(networkInfoUseCaseProvider));
  }

  @Override
  public void inject(PeersFragment fragment) {
    // The peers presenter gets three providers: peer list use case, save-peer use case and network
    // helper.
    PeersFragmentInjector.injectPresenter(
        fragment,
        PeersPresenterFactory.newInstance(
            peerListUseCaseProvider, savePeerUseCaseProvider, networkHelperProvider));
  }

  @Override
  public void inject(SpeedTestFragment fragment) {
    // The speed test presenter gets the nearest-server use case provider and the preferences
    // provider.
    SpeedTestPresenter_MembersInjector.injectPresenter(
        fragment,
        SpeedTestPresenter_Factory.provideInstance(
            nearestServerUseCaseProvider, preferencesHelperProvider));
  }

  @Override
  public void inject(RouterFragment fragment) {
    // get() runs here, so the helper is resolved at injection time; DaggerAppComponent does not
    // cache this binding.
    RouterFragmentInjector.setNetworkHelper(fragment, networkHelperProvider.get());
  }

  @Override
  public void inject(FtpMainFragment fragment) {
    CredentialsDialogInjector.setNetworkHelper(fragment, networkHelperProvider.get());
    // FtpMainFragment receives two values through CredentialsDialogInjector; the preferences are
    // the app-wide cached instance.
    CredentialsDialogInjector.setPreferencesHelper(fragment, preferencesHelperProvider.get());
  }

  @Override
  public void inject(IpSearchFragment fragment) {
    // IP search receives an instance taken at injection, not a provider; DaggerAppComponent does
    // not cache this binding.
    IpSearchFragmentInjector.setNetRepo(fragment, networkProviderProvider.get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Fails with IllegalStateException when appComponent was never set; a null argument to the
     * setter fails earlier in checkNotNull.
     */
    public FragmentComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * The six nested providers share one shape: each holds the AppComponent and reads one of its
   * methods.
   */
  private static final class NetworkProviderProvider implements Provider<NetworkProvider> {
    private final AppComponent appComponent;

    NetworkProviderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Every get delegates to AppComponent again; a null result throws NullPointerException with
     * the message shown.
     */
    @Override
    public NetworkProvider get() {
      return Preconditions.checkNotNull(
          appComponent.networkProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class NetworkStoreProvider implements Provider<NetworkStore> {
    private final AppComponent appComponent;

    NetworkStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NetworkStore get() {
      return Preconditions.checkNotNull(
          appComponent.networkStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class HostResolverProvider implements Provider<HostResolver> {
    private final AppComponent appComponent;

    HostResolverProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HostResolver get() {
      return Preconditions.checkNotNull(
          appComponent.hostResolver(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class NetworkHelperProvider implements Provider<NetworkInfoHelper> {
    private final AppComponent appComponent;

    NetworkHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NetworkInfoHelper get() {
      return Preconditions.checkNotNull(
          appComponent.networkHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class ServerListProviderProvider implements Provider<ServerListProvider> {
    private final AppComponent appComponent;

    ServerListProviderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServerListProvider get() {
      return Preconditions.checkNotNull(
          appComponent.serverListProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class PreferencesHelperProvider implements Provider<AppPreferences> {
    private final AppComponent appComponent;

    PreferencesHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {
      return Preconditions.checkNotNull(
          appComponent.preferencesHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
