package com.syrovio.networkchecker.presentation.main.speedtest;

import com.syrovio.networkchecker.presentation.main.contract.PremiumDialog.PremiumDialogListener;

/**
 * Contract for the speed test screen. The presenter skips every call when the view is null, so no
 * method here is guaranteed to run.
 */
public abstract interface SpeedTestView
{
  public abstract void getAppComponent();

  public abstract void showNetworkDialog(PremiumDialogListener paramPremiumDialogListener);

  public abstract void showLoading();

  public abstract void hideLoading();

  public abstract void hideProgress();

  public abstract void showNoServer();

  public abstract void showDownloadStarted();

  public abstract void showUploadStarted();

  /**
   * Receives the last measured speed as text, or "0.0" when none arrived.
   */
  public abstract void showDownloadResult(String paramString);

  public abstract void showUploadResult(String paramString);

  public abstract void showDownloadError();

  public abstract void showPing(String paramString);

  public abstract void showServerHost(String paramString);

  /**
   * Used for live speeds of both the download and the upload test.
   */
  public abstract void showDownloadSpeed(double paramDouble);

  public abstract void reloadMainActivity();

  public abstract void showNetworkError();

  public abstract void initComponent();
}
