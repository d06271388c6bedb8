/*
 * Drives the peers screen. It listens on the default EventBus for gateway and network-state
 * events, loads peers for the gateway's subnet prefix through PeerListUseCase, and passes the
 * results to the attached PeersView. start registers with the bus and onDestroy unregisters, so
 * the two must alternate, because EventBus rejects a second registration of the same subscriber.
 * Saves go through SavePeerUseCase, and both loads and saves are tracked with addDisposable.
 */
package com.syrovio.networkchecker.presentation.main.peers;

import android.util.Log;

import com.syrovio.networkchecker.base.BasePresenter;
import com.syrovio.networkchecker.data.internal.models.PeerModel;
import com.syrovio.networkchecker.domain.models.events.GatewayReadyEvent;
import com.syrovio.networkchecker.domain.models.events.NetworkActivityEvent;
import com.syrovio.networkchecker.domain.models.events.PeersReadyEvents;
import com.syrovio.networkchecker.domain.usecases.PeerListUseCase;
import com.syrovio.networkchecker.domain.usecases.SavePeerUseCase;
import com.syrovio.networkchecker.presentation.main.NetworkStateListener;
import com.syrovio.networkchecker.utils.NetworkInfoHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PeersPresenter extends BasePresenter<PeersView> implements NetworkStateListener {

    private final PeerListUseCase peersUseCase;
    private final SavePeerUseCase savePeerUseCase;
    private final NetworkInfoHelper networkHelper;

    public PeersPresenter(PeerListUseCase peerListUseCase,
                          SavePeerUseCase savePeerUseCase, NetworkInfoHelper networkHelper) {
        this.peersUseCase = peerListUseCase;
        this.savePeerUseCase = savePeerUseCase;
        this.networkHelper = networkHelper;
    }

    /**
     * When Wi-Fi is off at start, the no-Wi-Fi view is shown at once instead of waiting for a
     * network event.
     */
    public void start() {
        EventBus.getDefault().register(this);
        if (!networkHelper.isWifiEnabled()) {
            onNetworkDisconnected();
        }
    }

    private void loadPeers(String gatewayMask) {
        Log.d("peers", gatewayMask);
        Single<List<PeerModel>> peersObservable = peersUseCase.loadPeers(gatewayMask);
        if (peersObservable != null) {
           Disposable disposable = peersObservable
                    .subscribe(new Consumer<List<PeerModel>>() {
                        @Override
                        public void accept(List<PeerModel> peerModels) {
                            Log.d("PEERS", peerModels.toString());
                            // The view may have been detached before the load finished; the count
                            // event is posted either way.
                            if (getView() != null) {
                                getView().showPeers(peerModels);
                            }
                            EventBus.getDefault().post(new PeersReadyEvents(peerModels.size()));
                        }
                    }, PrintStackTraceConsumer.INSTANCE);
           if (disposable != null) {
               addDisposable(disposable);
           }
        }
    }

    public final void savePeer(PeerModel peer) {
        addDisposable(savePeerUseCase.savePeer(peer));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGatewayReady(GatewayReadyEvent event) throws Throwable {
        if (networkHelper.isWifiEnabled()) {
            loadPeers(event.getGateway().substring(0, event.getGateway().lastIndexOf('.') + 1));
        }
    }

    @Override
    public void onNetworkConnected() {
        if (getView() != null) {
            getView().hideNoWifiView();
        }
    }

    @Override
    public void onNetworkDisconnected() {
        if (getView() != null) {
            getView().showNoWifiView();
        }
    }

    /**
     * EventBus delivers this on the main thread, so the view callbacks reached from here run
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(NetworkActivityEvent state) {
        NetworkStateListener.NetworkStateDispatcher.dispatch(this, state);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
