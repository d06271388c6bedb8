/*
 * Implements NetworkProvider by calling the remote EndpointApi and turning each Retrofit response
 * into a NetworkModel. A response that fails or has no body is turned into an IOException, which
 * RxJava delivers as onError. Requests for a given IP return the body as it is. A request for the
 * current network also passes the body through NetworkInfoHelper to fill in local details.
 */
package com.syrovio.networkchecker.data.repository;

import com.syrovio.networkchecker.data.external.EndpointApi;
import com.syrovio.networkchecker.domain.models.NetworkModel;
import com.syrovio.networkchecker.domain.services.NetworkProvider;
import com.syrovio.networkchecker.utils.NetworkInfoHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;

import retrofit2.Response;

public final class NetworkRepository
        implements NetworkProvider {

    private final EndpointApi endpointApi;
    private final NetworkInfoHelper networkHelper;

    public NetworkRepository(EndpointApi endpointApi, NetworkInfoHelper networkHelper) {
        this.endpointApi = endpointApi;
        this.networkHelper = networkHelper;
    }

    @Override
    public Observable<NetworkModel> fetchNetworkFor(String ipAddress) {
        // The shared stateless mapper returns the body or raises an IOException carrying the HTTP
        // message.
        return endpointApi.requestNetworkModel(ipAddress).map(ResponseBodyMapper.INSTANCE);
    }

    @Override
    public Observable<NetworkModel> fetchNetwork() {
        Observable<NetworkModel> observable = endpointApi.requestNetworkModel().map((new Function<Response<NetworkModel>, NetworkModel>() {
            @Override
            public final NetworkModel apply(Response<NetworkModel> it) throws Exception {
                if (it.isSuccessful() && it.body() != null) {
                    // The body is passed to the helper instead of being returned directly, so
                    // local network details are added to the model.
                    return networkHelper.fillNetworkModel(it.body());
                } else {
                    // Thrown inside map, the exception ends the stream with onError, and it
                    // carries no message here.
                    throw new IOException();
                }
            }
        }));
        return observable;
    }

    private static final class ResponseBodyMapper implements Function<Response<NetworkModel>, NetworkModel> {
        /**
         * One instance is enough because the mapper keeps no state.
         */
        public static final NetworkRepository.ResponseBodyMapper INSTANCE = new NetworkRepository.ResponseBodyMapper();

        @Override
        public NetworkModel apply(Response<NetworkModel> it) throws Exception {
            return extractBody(it);
        }

        public final NetworkModel extractBody(Response<NetworkModel> it) throws IOException {
            if (it.isSuccessful() && it.body() != null) {
                return it.body();
            } else {
                throw new IOException(it.message());
            }
        }
    }
}
