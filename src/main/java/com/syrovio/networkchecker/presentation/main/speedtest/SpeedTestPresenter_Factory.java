/*
 * Dagger factory that builds a new SpeedTestPresenter on each request. It pulls the nearest-server
 * use case and the preferences from their providers. get goes through getPresenter to the static
 * provideInstance, which calls the constructor. create only wraps the two providers and does not
 * call them. The factory keeps no presenter, so each get returns a separate instance.
 */
package com.syrovio.networkchecker.presentation.main.speedtest;

import com.syrovio.networkchecker.data.internal.AppPreferences;
import com.syrovio.networkchecker.domain.usecases.NearestServerUseCase;

public final class SpeedTestPresenter_Factory
  implements dagger.internal.Factory<SpeedTestPresenter>
{
  /**
   * Supply the two constructor arguments and are queried each time a presenter is built.
   */
  private final
  javax.inject.Provider<NearestServerUseCase> nearestServerUseCaseProvider;
  private final
  javax.inject.Provider<AppPreferences> preferencesHelperProvider;

  /**
   * Each call builds a fresh presenter.
   */
  @Override
  public SpeedTestPresenter get() {
    return getPresenter();
  }

  public SpeedTestPresenter_Factory(javax.inject.Provider<NearestServerUseCase> nearestServerUseCaseProvider, javax.inject.Provider<AppPreferences> preferencesHelperProvider)
  {
    this.nearestServerUseCaseProvider = nearestServerUseCaseProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public SpeedTestPresenter getPresenter() {
    return provideInstance(nearestServerUseCaseProvider, preferencesHelperProvider);
  }

  /**
   * Reads one value from each provider and passes them to the constructor in order: the use case,
   * then the preferences.
   */
  public static SpeedTestPresenter provideInstance(javax.inject.Provider<NearestServerUseCase> nearestServerUseCaseProvider, javax.inject.Provider<AppPreferences> preferencesHelperProvider) {
    return new SpeedTestPresenter(nearestServerUseCaseProvider.get(), preferencesHelperProvider.get());
  }

  public static SpeedTestPresenter_Factory create(javax.inject.Provider<NearestServerUseCase> nearestServerUseCaseProvider, javax.inject.Provider<AppPreferences> preferencesHelperProvider) {
    return new SpeedTestPresenter_Factory(nearestServerUseCaseProvider, preferencesHelperProvider);
  }
}
