/*
 * Builds the peer list from ARP entries read on subscription. Each pair is turned into a
 * PeerModel, and all models are collected into one list, with the work on the io scheduler and
 * delivery on the main thread. A model already in NetworkStore under the pair's second element is
 * reused with its IP refreshed from the first element. Otherwise a new model is built with a
 * vendor name from HostResolver.
 */
package com.syrovio.networkchecker.domain.usecases;

import android.support.v4.util.Pair;

import com.syrovio.networkchecker.data.internal.models.PeerModel;
import com.syrovio.networkchecker.domain.services.HostResolver;
import com.syrovio.networkchecker.domain.services.NetworkStore;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * load all peers from network and resolve vendors of their mac addresses
 */
public final class PeerListUseCase extends UseCase<Single<List<PeerModel>>, String> {
	private final NetworkStore peersRepository;
	private final HostResolver macVendorsRepository;


	public static final NetworkStore getPeersRepository(PeerListUseCase useCase) {
		return useCase.peersRepository;
	}

	public static final HostResolver getMacVendorsRepository(PeerListUseCase useCase) {
		return useCase.macVendorsRepository;
	}

	public PeerListUseCase(NetworkStore mPeersRepository, HostResolver mMacVendorsRepository) {
		super();
		peersRepository = mPeersRepository;
		macVendorsRepository = mMacVendorsRepository;
	}

	public Single<List<PeerModel>> loadPeers(String params) {
		// defer postpones the ARP read until subscription, so it runs on the io thread chosen by
		// subscribeOn.
		return Observable.defer(new PeerListCallable(params))
				.map(new Function() {
					public final PeerModel mapToPeer(Pair<String, String> it) {
						String string;

						// A null element throws, which fails the whole list with onError instead
						// of skipping the entry.
						if (it.second == null)
							throw new NullPointerException();
						PeerModel pm = getPeersRepository(PeerListUseCase.this).load(it.second);
						if (pm != null) {
							if (it.first == null)
								throw new NullPointerException();
							pm.setIp(it.first);
						} else {
							string = getMacVendorsRepository(PeerListUseCase.this).resolve(it.second);
							// An empty vendor name is replaced with Unknown before the vendor
							// check below.
							if (string.length() == 0)
								string = "Unknown";
							String v = string;
							if (it.first == null)
								throw new NullPointerException();
							// The last argument is 2 when the vendor contains apple in any case,
							// else 0: "Apple, Inc." gives 2, "Unknown" gives 0.
							pm = new PeerModel(it.second, v, it.first, (kotlin.text.StringsKt.contains(v, "apple", true)) ? 2 : 0);
						}
						return pm;
					}

					@Override
					public Object apply(Object obj) {
						return mapToPeer((Pair) obj);
					}
				}).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}
}
