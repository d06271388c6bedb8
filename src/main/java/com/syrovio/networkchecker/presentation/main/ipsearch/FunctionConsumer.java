package com.syrovio.networkchecker.presentation.main.ipsearch;

import io.reactivex.c.d;

import kotlin.c.a.b_2;

/**
 * Passes every received value on to a one-argument function.
 */
final class FunctionConsumer implements d {
    private final b_2 handler;

    FunctionConsumer(b_2 handler) {
        this.handler = handler;
    }

    @Override
    public final void a(Object value) {
        // Values pass through unchanged, and exceptions from the handler propagate to the caller.
        this.handler.a(value);
    }
}
