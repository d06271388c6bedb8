/*
 * Retrofit endpoints that fetch a NetworkModel as JSON, either for the caller's own address or for
 * a given IP, each wrapped in an Observable Response.
 */
package com.syrovio.networkchecker.data.external;

import com.syrovio.networkchecker.domain.models.NetworkModel;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface EndpointApi {
    @GET("/json")
    Observable<Response<NetworkModel>> requestNetworkModel();

    @GET("json/{ip}")
    Observable<Response<NetworkModel>> requestNetworkModel(@Path("ip") String ip);
}
