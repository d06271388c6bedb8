/*
 * Declares RxJava sources of NetworkModel, either from a default lookup or from a given URL.
 */
package com.syrovio.networkchecker.domain.services;

import com.syrovio.networkchecker.domain.models.NetworkModel;

import io.reactivex.Observable;

public interface NetworkProvider {

    Observable<NetworkModel> fetchNetwork();

    Observable<NetworkModel> fetchNetworkFor(final String url);
}
