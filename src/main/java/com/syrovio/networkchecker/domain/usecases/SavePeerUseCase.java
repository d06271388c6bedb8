/*
 * Stores a peer in the background: savePeer wraps NetworkStore.store in a callable, runs it on the
 * io scheduler and subscribes at once, returning the Disposable so the caller can cancel it.
 */
package com.syrovio.networkchecker.domain.usecases;

import com.syrovio.networkchecker.data.internal.models.PeerModel;
import com.syrovio.networkchecker.domain.services.NetworkStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SavePeerUseCase extends UseCase<Disposable, PeerModel> {
	private final NetworkStore peersRepository;


	public static final NetworkStore getPeersRepository(SavePeerUseCase useCase) {
		return useCase.peersRepository;
	}

	public Disposable savePeer(PeerModel params) {
		return Observable.fromCallable(new Callable() {
					public final void save() {
						SavePeerUseCase.getPeersRepository(SavePeerUseCase.this)
								.store(params);
					}

					@Override
					public final Object call() {
						save();
						// Unit is returned because fromCallable must emit a non-null value.
						return Unit.INSTANCE;
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe();
	}

	public SavePeerUseCase(NetworkStore mPeersRepository) {
		super();
		peersRepository = mPeersRepository;
	}
}
