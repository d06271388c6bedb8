/*
 * Singleton consumer that prints the stack trace of each error it receives; App registers it as
 * RxJava's global error handler.
 */
package com.syrovio.networkchecker.application;

import io.reactivex.functions.Consumer;

final class ErrorLogger<T> implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public final void accept(Throwable e) {
        e.printStackTrace();
    }

}
