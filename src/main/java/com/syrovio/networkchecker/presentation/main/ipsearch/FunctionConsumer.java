package com.syrovio.networkchecker.presentation.main.ipsearch;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Passes every received value on to a one-argument function.
 */
final class FunctionConsumer implements Consumer {
    private final Function1 handler;

    FunctionConsumer(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object value) {
        // Values pass through unchanged, and exceptions from the handler propagate to the caller.
        this.handler.invoke(value);
    }
}
