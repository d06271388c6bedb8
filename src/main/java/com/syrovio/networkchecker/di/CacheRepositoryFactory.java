/*
 * Builds the NetworkStore binding from an AppDatabase: get resolves the database through its
 * provider and hands it to AppModule.provideDatabaseRepository, failing fast if that returns null.
 * Because the database is fetched on each call, whether repositories share one database depends on
 * what stands behind appDatabaseProvider.
 */
package com.syrovio.networkchecker.di;

import com.syrovio.networkchecker.data.internal.AppDatabase;
import com.syrovio.networkchecker.domain.services.NetworkStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CacheRepositoryFactory implements Factory<NetworkStore> {
  private final AppModule module;
  private final Provider<AppDatabase> appDatabaseProvider;

  public CacheRepositoryFactory(AppModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public NetworkStore get() {
    return provideCacheRepositoryFromProvider(module, appDatabaseProvider);
  }

  public static NetworkStore provideCacheRepositoryFromProvider(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    // The database is resolved before AppModule is called, so a failure there stops construction
    // before any repository exists.
    return provideCacheRepository(module, appDatabaseProvider.get());
  }

  public static CacheRepositoryFactory create(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new CacheRepositoryFactory(module, appDatabaseProvider);
  }

  public static NetworkStore provideCacheRepository(AppModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNull(instance.provideDatabaseRepository(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
