package com.syrovio.networkchecker.presentation.main.speedtest;

import com.syrovio.networkchecker.base.BasePresenter;
import com.syrovio.networkchecker.data.internal.AppPreferences;
import com.syrovio.networkchecker.data.probe.LatencyMeter;
import com.syrovio.networkchecker.domain.models.ServerModel;
import com.syrovio.networkchecker.domain.models.events.LocationReadyEvent;
import com.syrovio.networkchecker.domain.usecases.NearestServerUseCase;
import com.syrovio.networkchecker.presentation.main.contract.PremiumDialog.PremiumDialogListener;

import kotlin.c.b.h;
import kotlin.c.b.j;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.l;

/**
 * Drives the speed test screen. It waits for a location, resolves the nearest server, shows its
 * ping, and runs download or upload tests on request.
 */
public final class SpeedTestPresenter
  extends BasePresenter<SpeedTestView>
  implements PremiumDialogListener
{

  private final
  NearestServerUseCase getSpeedTestServer;
  private
  ServerModel serverModel;
  private
  LocationReadyEvent locationReadyEvent;
  private final
  LatencyMeter speedTestUtils;
  private
  final
  String tag;
  private
  final
  AppPreferences preferencesHelper;

  /**
   * The latency meter is built here rather than passed in, so each presenter owns its own meter.
   */
  public SpeedTestPresenter(NearestServerUseCase mGetSpeedTestServer, AppPreferences mPreferencesHelper)
  {
    getSpeedTestServer = mGetSpeedTestServer;
    preferencesHelper = mPreferencesHelper;
    String simpleName = getClass().getSimpleName();
    tag = simpleName;
    speedTestUtils = new LatencyMeter();
  }

  /**
   * These static accessors are how the anonymous callbacks below read and write presenter state.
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
   * A LocationReadyEvent posted before this registration does not reach onLocationReadyEvent. In
   * that case refreshData falls through to the no-server state.
   */
  public void register() {
    org.greenrobot.eventbus.c_2.a().a(this);
  }

  /**
   * Runs with ThreadMode.MAIN. It only stores the latest event and starts no request, so the
   * location is used on the next refreshData.
   */
  @l(a=ThreadMode.MAIN)
  public final void onLocationReadyEvent(LocationReadyEvent event) {
    locationReadyEvent = event;
  }

  @Override
  public void onContinueWithAds() {
    // Marks the dialog as shown, keyed by getClass() just as start checks it, then loads.
    preferencesHelper.markPremiumDialogShown(getClass());
    refreshData();
  }

  @Override
  public void onBuyPremium() {
    SpeedTestView localSpeedTestView1 = (SpeedTestView)getView();
    if (localSpeedTestView1 != null) {
      localSpeedTestView1.hideProgress();
    }
    SpeedTestView localSpeedTestView2 = (SpeedTestView)getView();
    if (localSpeedTestView2 != null) {
      localSpeedTestView2.showNetworkError();
    }
  }

  /**
   * On success the server is cached in serverModel, so later refreshData calls skip this lookup
   * and go straight to the ping.
   */
  private final void requestServerModel(LocationReadyEvent event) {
    SpeedTestView localSpeedTestView1 = (SpeedTestView)getView();
    if (localSpeedTestView1 != null) {
      localSpeedTestView1.initComponent();
    }
    NearestServerUseCase localNearestServerUseCase = getSpeedTestServer;
    NearestServerUseCase.ServerParams localServerParams = new NearestServerUseCase.ServerParams(event.getCountry(), event.getCity(), event.getLat(), event.getLon());
    io.reactivex.b.b_2 disposable = localNearestServerUseCase.getNearestServer(localServerParams).a(new io.reactivex.c.d<ServerModel>()
    {
      public final void a(ServerModel serverModel) {
        SpeedTestPresenter.setServerModel(SpeedTestPresenter.this, serverModel);
        SpeedTestView localSpeedTestView = (SpeedTestView)getView();
        if (localSpeedTestView != null) {
          localSpeedTestView.getAppComponent();
        }
        SpeedTestPresenter.notifyServerModel(SpeedTestPresenter.this, SpeedTestPresenter.getServerModel(SpeedTestPresenter.this));
      }
    }
    , new io.reactivex.c.d<Throwable>()
    {
      // serverModel stays null on failure, so the next refreshData with a location repeats the
      // lookup.
      public final void a(Throwable throwable) {
        SpeedTestView localSpeedTestView = (SpeedTestView)getView();
        if (localSpeedTestView != null) {
          localSpeedTestView.hideProgress();
        }
        throwable.printStackTrace();
      }
    });
    h.a(disposable, "mGetSpeedTestServer.buil\u2026                       })");
    addDisposable(disposable);
  }

  /**
   * Either shows the premium dialog, whose listener callbacks end in refreshData or onBuyPremium,
   * or loads at once.
   */
  public final void start() {
    if (preferencesHelper.shouldShowPremiumDialog(getClass())) {
      SpeedTestView localSpeedTestView = (SpeedTestView)getView();
      if (localSpeedTestView != null) {
        localSpeedTestView.showNetworkDialog((PremiumDialogListener)this);
      }
    } else {
      refreshData();
    }
  }

  /**
   * Order of preference: the cached server first, then a known location, otherwise the no-server
   * state.
   */
  private final void refreshData() {
    SpeedTestView localSpeedTestView1 = (SpeedTestView)getView();
    if (localSpeedTestView1 != null) {
      localSpeedTestView1.showLoading();
    }
    SpeedTestView localSpeedTestView2 = (SpeedTestView)getView();
    if (localSpeedTestView2 != null) {
      localSpeedTestView2.hideLoading();
    }
    if (serverModel != null) {
      checkServerModel(serverModel);
    } else if (locationReadyEvent != null) {
      LocationReadyEvent localLocationReadyEvent = locationReadyEvent;
      if (localLocationReadyEvent == null) {
        h.a();
      }
      requestServerModel(localLocationReadyEvent);
    }
    else {
      SpeedTestView localSpeedTestView3 = (SpeedTestView)getView();
      if (localSpeedTestView3 != null) {
        localSpeedTestView3.hideProgress();
      }
      SpeedTestView localSpeedTestView4 = (SpeedTestView)getView();
      if (localSpeedTestView4 != null)
        localSpeedTestView4.showNoServer();
    }
  }

  /**
   * A null server does nothing.
   */
  private final void checkServerModel(ServerModel serverModel) {
    if (serverModel != null)
      fetchPing(serverModel);
  }

  /**
   * Shows the ping URL as the host label, then passes every ping string to the view. Errors are
   * only printed.
   */
  private final void fetchPing(ServerModel serverModel)
  {
    SpeedTestView localSpeedTestView = (SpeedTestView)getView();
    if (localSpeedTestView != null) {
      localSpeedTestView.showServerHost(serverModel.getPingUrl());
    }

    io.reactivex.b.b_2 disposable = speedTestUtils.observePingValue(serverModel.getPingUrl()).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a()).a(new io.reactivex.c.d<String>()
    {
      public final void a(String str) {
        SpeedTestView localSpeedTestView = (SpeedTestView)getView();
        if (localSpeedTestView != null) {
          h.a(str, "it");
          localSpeedTestView.showPing(str);
        }
      }
    }
    , (io.reactivex.c.d)ErrorLogger.INSTANCE);
    h.a(disposable, "mSpeedTestUtils.getObser\u2026{ it.printStackTrace() })");
    addDisposable(disposable);
  }

  /**
   * Does nothing until a server has been resolved.
   */
  public final void startDownloadTest() {
    if (serverModel != null) {
      ServerModel serverModel = this.serverModel;
      if (serverModel == null) {
        h.a();
      }
      runDownloadTest(serverModel);
    }
  }

  /**
   * The holder starts at 0.0 and keeps the last speed received. On completion it is shown as text:
   * values 3.2 then 5.1 give "5.1", and no values give "0.0".
   */
  private final void runDownloadTest(ServerModel serverModel)
  {
    SpeedTestView localSpeedTestView1 = (SpeedTestView)getView();
    if (localSpeedTestView1 != null) {
      localSpeedTestView1.showDownloadStarted();
    }
    final j.a_2 localObjectRef = new j.a_2();
    localObjectRef.a = (0.0D);
    io.reactivex.b.b_2 disposable = speedTestUtils.measureDownloadSpeed(serverModel.getDownloadUrl()).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a()).a(new io.reactivex.c.d<Double>()
    {
      public final void a(Double result) {
        localObjectRef.a = result;
        SpeedTestView localSpeedTestView = (SpeedTestView)getView();
        if (localSpeedTestView != null) {
          localSpeedTestView.showDownloadSpeed(result.doubleValue());
        }
      }
    }
    , new io.reactivex.c.d<Throwable>()
    {
      // After an error no final result is shown; only the error state is shown and progress is
      // hidden.
      public final void a(Throwable throwable) {
        throwable.printStackTrace();
        SpeedTestView localSpeedTestView1 = (SpeedTestView)getView();
        if (localSpeedTestView1 != null) {
          localSpeedTestView1.showDownloadError();
        }
        SpeedTestView localSpeedTestView2 = (SpeedTestView)getView();
        if (localSpeedTestView2 != null)
          localSpeedTestView2.hideProgress();
      }
    }
    , new io.reactivex.c.a_2()
    {
      public final void a() {
        SpeedTestView localSpeedTestView = (SpeedTestView)getView();
        if (localSpeedTestView != null)
          localSpeedTestView.showDownloadResult(String.valueOf(localObjectRef.a));
      }
    });
    h.a(disposable, "mSpeedTestUtils.getDownl…ng()) }\n                )");
    addDisposable(disposable);
  }

  public final void startUploadTest() {
    if (serverModel != null) {
      ServerModel serverModel = this.serverModel;
      if (serverModel == null) {
        h.a();
      }
      runUploadTest(serverModel);
    }
  }

  /**
   * Same flow as the download test but on the upload URL. Live speeds go through showDownloadSpeed
   * and errors through showDownloadError.
   */
  private final void runUploadTest(ServerModel serverModel)
  {
    SpeedTestView localSpeedTestView1 = (SpeedTestView)getView();
    if (localSpeedTestView1 != null) {
      localSpeedTestView1.showUploadStarted();
    }
    final j.a_2 localObjectRef = new j.a_2();
    localObjectRef.a = (0.0D);
    io.reactivex.b.b_2 disposable = speedTestUtils.measureUploadSpeed(serverModel.getUploadUrl()).b(io.reactivex.f.a_2.a()).a(io.reactivex.a.b.a_2.a()).a(new io.reactivex.c.d<Double>()
    {
      public final void a(Double result) {
        localObjectRef.a = result;
        SpeedTestView localSpeedTestView = (SpeedTestView)getView();
        if (localSpeedTestView != null) {
          localSpeedTestView.showDownloadSpeed(result.doubleValue());
        }
      }
    }
    , new io.reactivex.c.d<Throwable>()
    {
      public final void a(Throwable throwable) {
        throwable.printStackTrace();
        SpeedTestView localSpeedTestView1 = (SpeedTestView)getView();
        if (localSpeedTestView1 != null) {
          localSpeedTestView1.showDownloadError();
        }
        SpeedTestView localSpeedTestView2 = (SpeedTestView)getView();
        if (localSpeedTestView2 != null)
          localSpeedTestView2.hideProgress();
      }
    }
    , new io.reactivex.c.a_2()
    {
      // The result is shown before the main activity reloads.
      public final void a() {
        SpeedTestView localSpeedTestView1 = (SpeedTestView)getView();
        if (localSpeedTestView1 != null) {
          localSpeedTestView1.showUploadResult(String.valueOf(localObjectRef.a));
        }
        SpeedTestView localSpeedTestView2 = (SpeedTestView)getView();
        if (localSpeedTestView2 != null)
          localSpeedTestView2.reloadMainActivity();
      }
    });
    h.a(disposable, "mSpeedTestUtils.getUploa…Ad() }\n\n                )");
    addDisposable(disposable);
  }

  @Override
  public void onDestroy() {
    org.greenrobot.eventbus.c_2.a().b(this);
    super.onDestroy();
  }
}
