package com.syrovio.networkchecker.domain.services;

/**
 * Implementations decide what a MAC address that cannot be resolved returns, so callers must
 * handle any result.
 */
public interface HostResolver {

    String resolve(String mac);
}
