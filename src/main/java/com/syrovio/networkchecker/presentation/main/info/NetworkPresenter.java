/*
 * Presenter that loads network information from NetworkInfoUseCase and shows it on a NetworkView,
 * while exchanging events with other code over the default EventBus. start registers for events
 * and fetches; onDestroy unregisters, so the two calls pair. Each successful fetch records its
 * time, shows the data, hides the peer count and the loading state, and posts the gateway and
 * location as events. Later fetches come from a network-available event, or from refreshIfStale
 * once the interval has passed.
 */
package com.syrovio.networkchecker.presentation.main.info;

import android.util.Log;

import com.syrovio.networkchecker.base.BasePresenter;
import com.syrovio.networkchecker.domain.models.events.GatewayReadyEvent;
import com.syrovio.networkchecker.domain.models.events.LocationReadyEvent;
import com.syrovio.networkchecker.domain.models.events.NetworkActivityEvent;
import com.syrovio.networkchecker.domain.models.events.PeersReadyEvents;
import com.syrovio.networkchecker.domain.usecases.NetworkInfoUseCase;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NetworkPresenter extends BasePresenter<NetworkView> {

    private NetworkInfoUseCase networkUseCase;
    /**
     * Wall-clock time of the last successful fetch; it starts at 0, so refreshIfStale refetches
     * whenever no fetch has yet succeeded.
     */
    private long lastFetchTime;
    /**
     * Minimum age in milliseconds of the last fetch before refreshIfStale fetches again.
     */
    private final int refreshIntervalMillis = 30_000;
    private Disposable disposable;

    public NetworkPresenter(NetworkInfoUseCase useCase){
        networkUseCase = useCase;
    }

    public void start() {
        EventBus.getDefault().register(this);
        fetchNetwork();
    }

    private void fetchNetwork(){

        // Only one subscription runs at a time: a call while one is still active is ignored and
        // does not call showLoading.
        if (disposable == null || disposable.isDisposed()) {
            NetworkView view = getView();
            if (view != null) {
                view.showLoading();
            }
            this.disposable = networkUseCase
                    .observeNetworkInfo(Unit.INSTANCE)
                    .subscribe(networkInfo -> {
                        lastFetchTime = System.currentTimeMillis();
                        // getView is read again and null-checked before each call, so with no view
                        // attached the screen updates are skipped but both events are still
                        // posted.
                        NetworkView networkView = getView();
                        if (networkView != null) {
                            networkView.showNetwork(networkInfo);
                        }
                        networkView = getView();
                        if (networkView != null) {
                            // The peer count is hidden on every successful fetch until a later
                            // PeersReadyEvents with a positive count shows it again.
                            networkView.hidePeerCount();
                        }
                        networkView = getView();
                        if (networkView != null) {
                            networkView.hideLoading();
                        }

                        EventBus.getDefault().post(new GatewayReadyEvent(networkInfo.getGateway()));
                        EventBus.getDefault().post(new LocationReadyEvent(networkInfo.getCountry(),
                                networkInfo.getCity(),networkInfo.getLat(),networkInfo.getLon()));

                         Log.d("TAG", ": "+networkInfo.toString());
                    }, throwable -> {
                        // On error hideLoading still runs, but showNetwork and both events are
                        // skipped.
                        NetworkView networkView = getView();
                        if (networkView != null) {
                            networkView.hideLoading();
                        }
                        throwable.printStackTrace();
                    });

            addDisposable(disposable);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPeersReadyEvent(PeersReadyEvents peersReadyEvents){
        // Counts of zero or below are ignored, leaving the peer count display as it was.
        if(peersReadyEvents.getPeersCount()>0) {
            NetworkView view = getView();
            if (view != null) view.showPeerCount(peersReadyEvents.getPeersCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionActivityEvent(NetworkActivityEvent networkEvent){
        // Refetches only when the event reports a network; fetchNetwork still skips the request if
        // a subscription is active.
        if (networkEvent.isNetworkAvailable()) {
            fetchNetwork();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before the base cleanup stops the event handlers from reaching this
        // presenter once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void refreshIfStale() {
        // Example: last fetch at 10 000 ms and now 45 000 ms gives 35 000 ≥ 30 000, so it
        // refetches. At 35 000 ms it only calls hideLoading.
        if (System.currentTimeMillis() - lastFetchTime >= refreshIntervalMillis) {
            fetchNetwork();
        } else {
            NetworkView view = getView();
            if (view != null) {
                view.hideLoading();
            }
        }
    }
}
