/*
 * Declares an RxJava source that emits lists of ServerModel for a country code and zip code.
 */
package com.syrovio.networkchecker.domain.services;

import com.syrovio.networkchecker.domain.models.ServerModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * Speedtest server list provider
 */
public interface ServerListProvider {

    Observable<List<ServerModel>> fetchServers(String countryCode, String zipCode);
}
