package com.syrovio.networkchecker.data.external;

import com.syrovio.networkchecker.domain.models.NetworkModel;

import io.reactivex.i;

import retrofit2.b.f;
import retrofit2.b.s;
import retrofit2.l;

/**
 * The first overload uses the fixed path; the second puts the ip argument into the {ip} path
 * segment.
 */
public interface EndpointApi {
    @f(a = "/json")
    i<l<NetworkModel>> requestNetworkModel();

    @f(a = "json/{ip}")
    i<l<NetworkModel>> requestNetworkModel(@s(a = "ip") String ip);
}
