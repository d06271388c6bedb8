/*
 * Implements ServerListProvider by asking ServerFetcher for speed-test servers in a given country
 * and city. defer runs the argument check at subscription time, so an empty country or city
 * reaches the subscriber as a WrongParamsException through onError rather than being thrown when
 * fetchServers is called.
 */
package com.syrovio.networkchecker.data.repository;

import com.syrovio.networkchecker.customs.exceptions.WrongParamsException;
import com.syrovio.networkchecker.data.external.ServerFetcher;
import com.syrovio.networkchecker.domain.models.ServerModel;
import com.syrovio.networkchecker.domain.services.ServerListProvider;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

public final class ServerRepository
        implements ServerListProvider {

    private final ServerFetcher speedTestApi;

    public ServerRepository(ServerFetcher mSpeedTestApi) {
        this.speedTestApi = mSpeedTestApi;
    }

    @Override
    public Observable<List<ServerModel>> fetchServers(final String currentCountry, final String currentCity) {
        return Observable.defer(new Callable() {
            public final Observable<List<ServerModel>> loadServers() throws Exception {
                // Both strings must be non-empty. A null string would fail here too, and defer
                // would likewise deliver that failure as onError.
                if (currentCity.length() != 0 && currentCountry.length() != 0) {
                    return speedTestApi.observeServers(currentCountry, currentCity);
                } else {
                    throw new WrongParamsException();
                }
            }

            @Override
            public Object call() throws Exception {
                return loadServers();
            }
        });
    }
}
