/*
 * Supplies ServerFetcher instances: get resolves a Retrofit and passes it to
 * NetworkModule.provideExternalDataSource, which in the shown module returns a new ServerFetcher
 * on every call. The result is null-checked before it is returned.
 */
package com.syrovio.networkchecker.di;

import com.syrovio.networkchecker.data.external.ServerFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ExternalDataSourceFactory implements Factory<ServerFetcher> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ExternalDataSourceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ServerFetcher get() {
    return provideExternalDataSourceFromProvider(module, retrofitProvider);
  }

  public static ServerFetcher provideExternalDataSourceFromProvider(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    // Java evaluates the argument before the module method runs, so the Retrofit, along with
    // whatever it needs from its own providers, is built on each call no matter how the module
    // uses it.
    return provideExternalDataSource(module, retrofitProvider.get());
  }

  public static ExternalDataSourceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ExternalDataSourceFactory(module, retrofitProvider);
  }

  public static ServerFetcher provideExternalDataSource(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideExternalDataSource(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
