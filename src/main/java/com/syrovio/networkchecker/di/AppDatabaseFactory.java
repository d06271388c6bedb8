/*
 * Supplies an AppDatabase by resolving a Context from its provider and passing it to
 * AppModule.provideDatabase. get, the provider-based static method and the plain static method
 * form one chain; each call resolves the Context anew, and nothing is cached here.
 */
package com.syrovio.networkchecker.di;

import android.content.Context;

import com.syrovio.networkchecker.data.internal.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AppDatabaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabaseFromProvider(module, contextProvider);
  }

  public static AppDatabase provideAppDatabaseFromProvider(AppModule module,
      Provider<Context> contextProvider) {
    return provideAppDatabase(module, contextProvider.get());
  }

  public static AppDatabaseFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppDatabaseFactory(module, contextProvider);
  }

  public static AppDatabase provideAppDatabase(AppModule instance, Context context) {
    // A null from AppModule becomes a NullPointerException with this message rather than being
    // handed on to dependants.
    return Preconditions.checkNotNull(instance.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
