/*
 * Makes NetworkModule's Retrofit call adapter factory available as a Factory; with the shown
 * module it is an RxJava2CallAdapterFactory, so Retrofit calls can return RxJava 2 types.
 */
package com.syrovio.networkchecker.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.CallAdapter;

public final class CallAdapterFactoryProvider implements Factory<CallAdapter.Factory> {
  private final NetworkModule module;

  public CallAdapterFactoryProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public CallAdapter.Factory get() {
    return provideCallAdapterFactory(module);
  }

  public static CallAdapter.Factory provideCallAdapterFactory(NetworkModule instance) {
    return provideCallAdapterFactoryChecked(instance);
  }

  public static CallAdapterFactoryProvider create(NetworkModule module) {
    return new CallAdapterFactoryProvider(module);
  }

  public static CallAdapter.Factory provideCallAdapterFactoryChecked(NetworkModule instance) {
    // A null from the module becomes a NullPointerException with this message, so RetrofitFactory
    // never receives a missing adapter factory.
    return Preconditions.checkNotNull(instance.provideCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
