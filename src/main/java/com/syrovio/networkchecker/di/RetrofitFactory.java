/*
 * Assembles the Retrofit instance from four separately provided parts: the base URL, converter
 * factory, call adapter factory and OkHttp client. get forwards the providers to
 * provideRetrofitFromProviders, which resolves each one and hands the values to
 * NetworkModule.provideRetrofit for Retrofit.Builder. With the sibling factories in this package
 * behind the providers, each get yields a Gson-based converter, an RxJava 2 adapter and a fresh
 * client with five-minute timeouts.
 */
package com.syrovio.networkchecker.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<String> baseUrlProvider;
  private final Provider<Converter.Factory> converterFactoryProvider;
  private final Provider<CallAdapter.Factory> callAdapterFactoryProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public RetrofitFactory(NetworkModule module,
      Provider<String> baseUrlProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<CallAdapter.Factory> callAdapterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofitFromProviders(module, baseUrlProvider, converterFactoryProvider, callAdapterFactoryProvider, okHttpClientProvider);
  }

  public static Retrofit provideRetrofitFromProviders(NetworkModule module,
      Provider<String> baseUrlProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<CallAdapter.Factory> callAdapterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Providers resolve left to right: base URL, converter, adapter, then client; the first to
    // throw stops the rest.
    return provideRetrofit(module, baseUrlProvider.get(), converterFactoryProvider.get(), callAdapterFactoryProvider.get(), okHttpClientProvider.get());
  }

  public static RetrofitFactory create(NetworkModule module, Provider<String> baseUrlProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<CallAdapter.Factory> callAdapterFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RetrofitFactory(module, baseUrlProvider, converterFactoryProvider, callAdapterFactoryProvider, okHttpClientProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl,
      Converter.Factory converterFactory, CallAdapter.Factory callAdapterFactory,
      OkHttpClient client) {
    // Retrofit.Builder rejects a base URL that is not a valid HTTP or HTTPS URL or whose path
    // lacks a trailing slash, so a bad NetworkModule URL surfaces here as IllegalArgumentException
    // rather than at request time.
    return Preconditions.checkNotNull(instance.provideRetrofit(baseUrl, converterFactory, callAdapterFactory, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
