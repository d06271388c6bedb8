/*
 * Exposes NetworkModule's HTTP client, a new OkHttpClient per call with five-minute read and write
 * timeouts and a logging interceptor at BODY level, so full request and response bodies go to the
 * log.
 */
package com.syrovio.networkchecker.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance) {
    return provideOkHttpClientChecked(instance);
  }

  public static OkHttpClientFactory create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }

  public static OkHttpClient provideOkHttpClientChecked(NetworkModule instance) {
    // A null client becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
