/*
 * Turns a Gson instance into the Retrofit converter factory: get resolves Gson from its provider
 * and passes it to NetworkModule.provideConverterFactory, which with the shown module wraps it in
 * GsonConverterFactory. Gson is resolved on each call; when that provider is a GsonFactory, every
 * call gets a fresh default Gson, since NetworkModule.provideGson builds one per call.
 */
package com.syrovio.networkchecker.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Converter;

public final class ConverterFactoryProvider implements Factory<Converter.Factory> {
  private final NetworkModule module;
  private final Provider<Gson> gsonProvider;

  public ConverterFactoryProvider(NetworkModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Converter.Factory get() {
    return provideConverterFactoryFromProvider(module, gsonProvider);
  }

  public static Converter.Factory provideConverterFactoryFromProvider(NetworkModule module,
      Provider<Gson> gsonProvider) {
    return provideConverterFactory(module, gsonProvider.get());
  }

  public static ConverterFactoryProvider create(NetworkModule module,
      Provider<Gson> gsonProvider) {
    return new ConverterFactoryProvider(module, gsonProvider);
  }

  public static Converter.Factory provideConverterFactory(NetworkModule instance, Gson gson) {
    // A null result becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideConverterFactory(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
