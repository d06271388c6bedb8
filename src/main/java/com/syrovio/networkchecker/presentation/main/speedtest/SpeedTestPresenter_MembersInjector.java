/*
 * Sets the fragment's mPresenter field to the given presenter, and does nothing else.
 */
package com.syrovio.networkchecker.presentation.main.speedtest;

public final class SpeedTestPresenter_MembersInjector {
  public static void injectPresenter(SpeedTestFragment instance,
      SpeedTestPresenter presenter) {
    instance.mPresenter = presenter;
  }
}
