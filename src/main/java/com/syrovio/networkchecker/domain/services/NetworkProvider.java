package com.syrovio.networkchecker.domain.services;

import com.syrovio.networkchecker.domain.models.NetworkModel;

import io.reactivex.i;

public interface NetworkProvider {

    /**
     * Takes no target. The overload below takes an explicit url and returns the same model type.
     */
    i<NetworkModel> fetchNetwork();

    i<NetworkModel> fetchNetworkFor(final String url);
}
