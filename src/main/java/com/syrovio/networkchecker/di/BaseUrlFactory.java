/*
 * Exposes the base URL string held by a NetworkModule through the Factory interface, with a null
 * check; get goes through provideBaseUrl to provideBaseUrlChecked.
 */
package com.syrovio.networkchecker.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlFactory implements Factory<String> {
  private final NetworkModule module;

  public BaseUrlFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideBaseUrl(module);
  }

  public static String provideBaseUrl(NetworkModule instance) {
    return provideBaseUrlChecked(instance);
  }

  public static BaseUrlFactory create(NetworkModule module) {
    return new BaseUrlFactory(module);
  }

  public static String provideBaseUrlChecked(NetworkModule instance) {
    // Throws NullPointerException with this message if the module was constructed with a null URL.
    return Preconditions.checkNotNull(instance.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
