/*
 * Deferred source for the peer scan: each call reads ARP entries for the stored string and emits
 * them one by one, so reading happens at subscription.
 */
package com.syrovio.networkchecker.domain.usecases;

import com.syrovio.networkchecker.data.probe.ArpScanner;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

final class PeerListCallable implements Callable {
	final String params;

	@Override
	public Object call() {
		return toObservable();
	}

	public final Observable toObservable() {
		return Observable.fromIterable(ArpScanner.readArpEntries(params));
	}

	PeerListCallable(String str) {
		params = str;
	}
}
