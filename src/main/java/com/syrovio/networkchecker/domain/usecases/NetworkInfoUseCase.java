/*
 * Loads current network info: observeNetworkInfo subscribes to the NetworkProvider's fetchNetwork
 * stream on the io scheduler and delivers results on the Android main thread; the Unit argument is
 * ignored.
 */
package com.syrovio.networkchecker.domain.usecases;

import com.syrovio.networkchecker.domain.models.NetworkModel;
import com.syrovio.networkchecker.domain.services.NetworkProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

/**
 * load current network info
 */
public final class NetworkInfoUseCase extends UseCase<Observable<NetworkModel>, Unit> {
	private final NetworkProvider networkInfoRepository;


	public Observable<NetworkModel> observeNetworkInfo(Unit params) {
		return networkInfoRepository.fetchNetwork()
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	public NetworkInfoUseCase(NetworkProvider networkInfoRepository) {
		super();
		this.networkInfoRepository = networkInfoRepository;
	}
}
