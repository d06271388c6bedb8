package com.syrovio.networkchecker.presentation.main.speedtest;

import com.syrovio.networkchecker.data.internal.AppPreferences;
import com.syrovio.networkchecker.domain.usecases.NearestServerUseCase;

/**
 * Every call builds a new presenter from the two providers. Nothing is cached, so each caller gets
 * its own presenter and latency meter.
 */
public final class SpeedTestPresenter_Factory
  implements a.a.b_2<SpeedTestPresenter>
{
  private final
  javax.a.a_2<NearestServerUseCase> getSpeedTestServerProvider;
  private final
  javax.a.a_2<AppPreferences> preferencesHelperProvider;

  @Override
  public SpeedTestPresenter b() {
    return getPresenter();
  }

  public SpeedTestPresenter_Factory(javax.a.a_2<NearestServerUseCase> getSpeedTestServerProvider, javax.a.a_2<AppPreferences> preferencesHelperProvider)
  {
    this.getSpeedTestServerProvider = getSpeedTestServerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public SpeedTestPresenter getPresenter() {
    return provideInstance(getSpeedTestServerProvider, preferencesHelperProvider);
  }

  /**
   * The static form lets callers build a presenter without holding a factory instance.
   */
  public static SpeedTestPresenter provideInstance(javax.a.a_2<NearestServerUseCase> getSpeedTestServerProvider, javax.a.a_2<AppPreferences> preferencesHelperProvider) {
    return new SpeedTestPresenter((NearestServerUseCase)getSpeedTestServerProvider.b(), (AppPreferences)preferencesHelperProvider.b());
  }

  public static SpeedTestPresenter_Factory create(javax.a.a_2<NearestServerUseCase> getSpeedTestServerProvider, javax.a.a_2<AppPreferences> preferencesHelperProvider) {
    return new SpeedTestPresenter_Factory(getSpeedTestServerProvider, preferencesHelperProvider);
  }
}
