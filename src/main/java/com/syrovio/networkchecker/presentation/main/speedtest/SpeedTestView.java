/*
 * Screen operations that the speed test presenter calls, each only after checking that a view is
 * attached.
 */
package com.syrovio.networkchecker.presentation.main.speedtest;

import com.syrovio.networkchecker.presentation.main.contract.PremiumDialog.PremiumDialogListener;

public abstract interface SpeedTestView
{
  public abstract void showStats();

  public abstract void showPremiumDialog(PremiumDialogListener listener);

  public abstract void hideStartButton();

  public abstract void clearRates();

  public abstract void hideProgress();

  public abstract void showNoServer();

  public abstract void showDownloadStarted();

  public abstract void showUploadStarted();

  /**
   * Receives String.valueOf of the last emitted speed, for example "12.5", or "0.0" when none was
   * emitted.
   */
  public abstract void showDownloadResult(String downloadSpeed);

  public abstract void showUploadResult(String uploadSpeed);

  public abstract void showTestError();

  public abstract void showPing(String ping);

  /**
   * The presenter passes the server's ping URL here.
   */
  public abstract void showServerHost(String host);

  public abstract void showSpeed(double speed);

  public abstract void showInterstitialAd();

  public abstract void openPremiumUpgrade();

  public abstract void showBestServerTitle();
}
