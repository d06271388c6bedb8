package com.syrovio.networkchecker.presentation.main.ipsearch;

import kotlin.c.a.b_2;
import kotlin.c.b.g;
import kotlin.c.b.k;
import kotlin.e.c_2;
import kotlin.e_2;

/**
 * Function reference to {@link Throwable#printStackTrace()}, used as the error handler of the search.
 */
final class PrintStackTraceFunction extends g implements b_2 {
    /**
     * Stateless, so one shared instance serves every subscription.
     */
    public static final PrintStackTraceFunction INSTANCE = new PrintStackTraceFunction();

    PrintStackTraceFunction() {
        super(1);
    }

    @Override
    public Object a(Object throwable) {
        // Any argument that is not a Throwable fails here with ClassCastException.
        printError((Throwable) throwable);
        return e_2.a;
    }

    public final void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public final c_2 a() {
        return k.a(Throwable.class);
    }

    @Override
    public final String b() {
        return "printStackTrace";
    }

    @Override
    public final String c() {
        return "printStackTrace()V";
    }
}
