/*
 * Produces the EndpointApi client by resolving a Retrofit and having NetworkModule create the
 * interface from it with retrofit.create. That Retrofit carries the base URL, Gson converter,
 * RxJava 2 adapter and OkHttp client, so the API's requests inherit all of them.
 */
package com.syrovio.networkchecker.di;

import com.syrovio.networkchecker.data.external.EndpointApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class EndpointApiFactory implements Factory<EndpointApi> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofitProvider;

  public EndpointApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EndpointApi get() {
    return provideEndpointApiFromProvider(module, retrofitProvider);
  }

  public static EndpointApi provideEndpointApiFromProvider(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    // Each call resolves a Retrofit first; nothing here keeps the resulting API instance for
    // reuse.
    return provideEndpointApi(module, retrofitProvider.get());
  }

  public static EndpointApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new EndpointApiFactory(module, retrofitProvider);
  }

  public static EndpointApi provideEndpointApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideEndpointApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
