/*
 * Drives the speed test screen. start either shows the premium dialog or refreshes at once, and
 * the dialog's callbacks either continue the refresh or open the upgrade screen. A refresh uses
 * the cached server if there is one. Otherwise it looks up the nearest server from the last
 * location received over EventBus, and once a server is known its ping is measured. Download and
 * upload tests run only after a server has been cached. They measure on an io thread and report to
 * the view on the main thread, and every subscription is handed to addDisposable. register must be
 * called for location events to arrive, and onDestroy unregisters.
 */
package com.syrovio.networkchecker.presentation.main.speedtest;

import com.syrovio.networkchecker.base.BasePresenter;
import com.syrovio.networkchecker.data.internal.AppPreferences;
import com.syrovio.networkchecker.data.probe.LatencyMeter;
import com.syrovio.networkchecker.domain.models.ServerModel;
import com.syrovio.networkchecker.domain.models.events.LocationReadyEvent;
import com.syrovio.networkchecker.domain.usecases.NearestServerUseCase;
import com.syrovio.networkchecker.presentation.main.contract.PremiumDialog.PremiumDialogListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Ref;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SpeedTestPresenter
  extends BasePresenter<SpeedTestView>
  implements PremiumDialogListener
{

  /**
   * Looks up the nearest test server for a location; it is used only while no server is cached.
   */
  private final
  NearestServerUseCase nearestServerUseCase;
  /**
   * Server from the last successful lookup; once set, refreshData and both tests reuse it instead
   * of asking again.
   */
  private
  ServerModel serverModel;
  /**
   * Latest location received over EventBus, replaced by each new event; null until the first event
   * arrives after register.
   */
  private
  LocationReadyEvent locationReadyEvent;
  /**
   * Runs the ping, download and upload measurements; this one instance serves every test the
   * presenter starts.
   */
  private final
  LatencyMeter latencyMeter;
  private
  final
  String tag;
  /**
   * Decides whether the premium dialog is due for this presenter class and records when it was
   * shown.
   */
  private
  final
  AppPreferences preferencesHelper;

  public SpeedTestPresenter(NearestServerUseCase mGetSpeedTestServer, AppPreferences mPreferencesHelper)
  {
    nearestServerUseCase = mGetSpeedTestServer;
    preferencesHelper = mPreferencesHelper;
    tag = getClass().getSimpleName();
    latencyMeter = new LatencyMeter();
  }

  /**
   * These static accessors let the anonymous consumers below read and write the presenter's
   * private state.
   */
  public static final ServerModel getServerModel(SpeedTestPresenter presenter) {
    return presenter.serverModel;
  }

  public static final void setServerModel(SpeedTestPresenter presenter, ServerModel serverModel) {
    presenter.serverModel = serverModel;
  }

  public static final void notifyServerModel(SpeedTestPresenter presenter, ServerModel serverModel) {
    presenter.checkServerModel(serverModel);
  }

  /**
   * Must be called before location events can reach onLocationReadyEvent; onDestroy undoes it.
   */
  public void register() {
    EventBus.getDefault().register(this);
  }

  /**
   * Runs on the main thread and only stores the event; nothing is requested until the next
   * refresh.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onLocationReadyEvent(LocationReadyEvent event) {
    locationReadyEvent = event;
  }

  /**
   * Records that the dialog was shown for this class, then continues exactly as start does when no
   * dialog is due.
   */
  @Override
  public void onContinueWithAds() {
    preferencesHelper.markPremiumDialogShown(getClass());
    refreshData();
  }

  /**
   * Leaves the test idle: progress is hidden and the upgrade screen opened, with no refresh.
   */
  @Override
  public void onBuyPremium() {
    SpeedTestView localSpeedTestView1 = getView();
    if (localSpeedTestView1 != null) {
      localSpeedTestView1.hideProgress();
    }
    SpeedTestView localSpeedTestView2 = getView();
    if (localSpeedTestView2 != null) {
      localSpeedTestView2.openPremiumUpgrade();
    }
  }

  /**
   * On success the server is cached, stats are shown and the ping starts. On failure progress is
   * hidden and the error printed, so serverModel stays null and the next refresh tries the lookup
   * again.
   */
  private final void requestServerModel(LocationReadyEvent event) {
    SpeedTestView localSpeedTestView1 = getView();
    if (localSpeedTestView1 != null) {
      localSpeedTestView1.showBestServerTitle();
    }
    NearestServerUseCase localNearestServerUseCase = nearestServerUseCase;
    NearestServerUseCase.ServerParams localServerParams = new NearestServerUseCase.ServerParams(event.getCountry(), event.getCity(), event.getLat(), event.getLon());
    Disposable disposable = localNearestServerUseCase.getNearestServer(localServerParams).subscribe(new Consumer<ServerModel>()
    {
      public final void accept(ServerModel serverModel) {
        SpeedTestPresenter.setServerModel(SpeedTestPresenter.this, serverModel);
        SpeedTestView localSpeedTestView = getView();
        if (localSpeedTestView != null) {
          localSpeedTestView.showStats();
        }
        SpeedTestPresenter.notifyServerModel(SpeedTestPresenter.this, SpeedTestPresenter.getServerModel(SpeedTestPresenter.this));
      }
    }
    , new Consumer<Throwable>()
    {
      public final void accept(Throwable throwable) {
        SpeedTestView localSpeedTestView = getView();
        if (localSpeedTestView != null) {
          localSpeedTestView.hideProgress();
        }
        throwable.printStackTrace();
      }
    });
    // Kept with the presenter's other subscriptions so it is disposed together with them.
    addDisposable(disposable);
  }

  /**
   * Entry point for a test run: while the dialog is due, refreshing waits for onContinueWithAds;
   * otherwise it starts at once.
   */
  public final void start() {
    if (preferencesHelper.shouldShowPremiumDialog(getClass())) {
      SpeedTestView localSpeedTestView = getView();
      if (localSpeedTestView != null) {
        localSpeedTestView.showPremiumDialog(this);
      }
    } else {
      refreshData();
    }
  }

  /**
   * Picks a server in order: the cached one (ping only), else a lookup from the stored location,
   * else "no server". Example: the first run after a location event takes the lookup branch, and a
   * later run takes the cached branch.
   */
  private final void refreshData() {
    SpeedTestView localSpeedTestView1 = getView();
    if (localSpeedTestView1 != null) {
      localSpeedTestView1.hideStartButton();
    }
    SpeedTestView localSpeedTestView2 = getView();
    if (localSpeedTestView2 != null) {
      localSpeedTestView2.clearRates();
    }
    if (serverModel != null) {
      checkServerModel(serverModel);
    } else if (locationReadyEvent != null) {
      requestServerModel(locationReadyEvent);
    }
    else {
      SpeedTestView localSpeedTestView3 = getView();
      if (localSpeedTestView3 != null) {
        localSpeedTestView3.hideProgress();
      }
      SpeedTestView localSpeedTestView4 = getView();
      if (localSpeedTestView4 != null)
        localSpeedTestView4.showNoServer();
    }
  }

  /**
   * Passes a non-null server on to fetchPing and ignores null.
   */
  private final void checkServerModel(ServerModel serverModel) {
    if (serverModel != null)
      fetchPing(serverModel);
  }

  /**
   * Shows the server's ping URL as the host, then pushes every emitted ping string to the view.
   * Errors are only logged through ErrorLogger, so the view is not told of them.
   */
  private final void fetchPing(ServerModel serverModel)
  {
    SpeedTestView localSpeedTestView = getView();
    if (localSpeedTestView != null) {
      localSpeedTestView.showServerHost(serverModel.getPingUrl());
    }

    Disposable disposable = latencyMeter.observePingValue(serverModel.getPingUrl()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>()
    {
      public final void accept(String str) {
        SpeedTestView localSpeedTestView = getView();
        if (localSpeedTestView != null) {
          localSpeedTestView.showPing(str);
        }
      }
    }
    , ErrorLogger.INSTANCE);
    addDisposable(disposable);
  }

  /**
   * Does nothing until a lookup has cached a server.
   */
  public final void startDownloadTest() {
    if (serverModel != null) {
      runDownloadTest(serverModel);
    }
  }

  /**
   * Each emitted speed is shown live and remembered; on completion the last one is shown as the
   * result.
   */
  private final void runDownloadTest(ServerModel serverModel)
  {
    SpeedTestView localSpeedTestView1 = getView();
    if (localSpeedTestView1 != null) {
      localSpeedTestView1.showDownloadStarted();
    }
    // Holds the last speed for the completion action. It starts at 0.0, so a measurement that
    // completes without emitting reports "0.0". Example: emissions 3.2 then 12.5 give the result
    // "12.5".
    final Ref.ObjectRef<Double> localObjectRef = new Ref.ObjectRef<>();
    localObjectRef.element = (0.0D);
    Disposable disposable = latencyMeter.measureDownloadSpeed(serverModel.getDownloadUrl()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Double>()
    {
      public final void accept(Double result) {
        localObjectRef.element = result;
        SpeedTestView localSpeedTestView = getView();
        if (localSpeedTestView != null) {
          localSpeedTestView.showSpeed(result.doubleValue());
        }
      }
    }
    , new Consumer<Throwable>()
    {
      // An error ends the stream, so the completion action does not run and no result is shown;
      // the view gets showTestError, then hideProgress.
      public final void accept(Throwable throwable) {
        throwable.printStackTrace();
        SpeedTestView localSpeedTestView1 = getView();
        if (localSpeedTestView1 != null) {
          localSpeedTestView1.showTestError();
        }
        SpeedTestView localSpeedTestView2 = getView();
        if (localSpeedTestView2 != null)
          localSpeedTestView2.hideProgress();
      }
    }
    , new Action()
    {
      public final void run() {
        SpeedTestView localSpeedTestView = getView();
        if (localSpeedTestView != null)
          localSpeedTestView.showDownloadResult(String.valueOf(localObjectRef.element));
      }
    });
    addDisposable(disposable);
  }

  /**
   * Does nothing until a lookup has cached a server.
   */
  public final void startUploadTest() {
    if (serverModel != null) {
      runUploadTest(serverModel);
    }
  }

  /**
   * Same flow as the download test but on the upload URL. Live speeds and errors go through the same
   * view calls.
   */
  private final void runUploadTest(ServerModel serverModel)
  {
    SpeedTestView localSpeedTestView1 = getView();
    if (localSpeedTestView1 != null) {
      localSpeedTestView1.showUploadStarted();
    }
    // As in runDownloadTest: the last emitted speed, 0.0 if none, read by the completion action.
    final Ref.ObjectRef<Double> localObjectRef = new Ref.ObjectRef<>();
    localObjectRef.element = (0.0D);
    Disposable disposable = latencyMeter.measureUploadSpeed(serverModel.getUploadUrl()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Double>()
    {
      public final void accept(Double result) {
        localObjectRef.element = result;
        SpeedTestView localSpeedTestView = getView();
        if (localSpeedTestView != null) {
          localSpeedTestView.showSpeed(result.doubleValue());
        }
      }
    }
    , new Consumer<Throwable>()
    {
      public final void accept(Throwable throwable) {
        throwable.printStackTrace();
        SpeedTestView localSpeedTestView1 = getView();
        if (localSpeedTestView1 != null) {
          localSpeedTestView1.showTestError();
        }
        SpeedTestView localSpeedTestView2 = getView();
        if (localSpeedTestView2 != null)
          localSpeedTestView2.hideProgress();
      }
    }
    , new Action()
    {
      // The result is shown before the interstitial ad.
      public final void run() {
        SpeedTestView localSpeedTestView1 = getView();
        if (localSpeedTestView1 != null) {
          localSpeedTestView1.showUploadResult(String.valueOf(localObjectRef.element));
        }
        SpeedTestView localSpeedTestView2 = getView();
        if (localSpeedTestView2 != null)
          localSpeedTestView2.showInterstitialAd();
      }
    });
    addDisposable(disposable);
  }

  /**
   * Unregisters from EventBus before the base class runs its own teardown.
   */
  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
