/*
 * Assembles the NetworkProvider from two inputs, an EndpointApi for remote calls and a
 * NetworkInfoHelper for device network state, both resolved through providers and passed to
 * AppModule.provideEndpointRepository. With EndpointApiFactory and NetworkHelperFactory behind
 * them, one get pulls in the whole Retrofit chain and the Wi-Fi and telephony managers, all
 * derived from the NetworkModule and AppModule given at creation.
 */
package com.syrovio.networkchecker.di;

import com.syrovio.networkchecker.data.external.EndpointApi;
import com.syrovio.networkchecker.domain.services.NetworkProvider;
import com.syrovio.networkchecker.utils.NetworkInfoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkCheckerFactory implements Factory<NetworkProvider> {
  private final AppModule module;
  private final Provider<EndpointApi> endpointApiProvider;
  /**
   * Resolved each time get runs, not once at construction.
   */
  private final Provider<NetworkInfoHelper> networkHelperProvider;

  public NetworkCheckerFactory(AppModule module,
      Provider<EndpointApi> endpointApiProvider,
      Provider<NetworkInfoHelper> networkHelperProvider) {
    this.module = module;
    this.endpointApiProvider = endpointApiProvider;
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public NetworkProvider get() {
    return provideNetworkCheckerFromProviders(module, endpointApiProvider, networkHelperProvider);
  }

  public static NetworkProvider provideNetworkCheckerFromProviders(AppModule module,
      Provider<EndpointApi> endpointApiProvider,
      Provider<NetworkInfoHelper> networkHelperProvider) {
    // Arguments are evaluated left to right, so the EndpointApi is resolved before the
    // NetworkInfoHelper; if the first throws, the helper is never requested.
    return provideNetworkChecker(module, endpointApiProvider.get(), networkHelperProvider.get());
  }

  public static NetworkCheckerFactory create(AppModule module,
      Provider<EndpointApi> endpointApiProvider,
      Provider<NetworkInfoHelper> networkHelperProvider) {
    return new NetworkCheckerFactory(module, endpointApiProvider, networkHelperProvider);
  }

  public static NetworkProvider provideNetworkChecker(AppModule instance,
      EndpointApi endpointApi, NetworkInfoHelper networkHelper) {
    return Preconditions.checkNotNull(instance.provideEndpointRepository(endpointApi, networkHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
