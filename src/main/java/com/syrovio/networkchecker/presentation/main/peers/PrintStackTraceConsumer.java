/*
 * Error callback for Rx subscriptions that only prints the stack trace; PeersPresenter passes the
 * shared INSTANCE when loading peers.
 */
package com.syrovio.networkchecker.presentation.main.peers;

import io.reactivex.functions.Consumer;

final class PrintStackTraceConsumer <T> implements Consumer<Throwable> {

    public final static PrintStackTraceConsumer INSTANCE = new PrintStackTraceConsumer();

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
