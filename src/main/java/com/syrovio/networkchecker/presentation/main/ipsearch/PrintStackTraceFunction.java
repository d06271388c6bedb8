/*
 * Wraps Throwable.printStackTrace as a Kotlin one-argument function held in the shared INSTANCE,
 * which lets FunctionConsumer pass search errors to it. invoke casts its argument to Throwable,
 * prints the trace and returns Unit. getOwner, getName and getSignature describe the referenced
 * method for Kotlin reflection.
 */
package com.syrovio.networkchecker.presentation.main.ipsearch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Function reference to {@link Throwable#printStackTrace()}, used as the error handler of the search.
 */
final class PrintStackTraceFunction extends FunctionReference implements Function1 {
    public static final PrintStackTraceFunction INSTANCE = new PrintStackTraceFunction();

    PrintStackTraceFunction() {
        // Arity 1: the function takes the throwable as its single argument.
        super(1);
    }

    @Override
    public Object invoke(Object throwable) {
        printError((Throwable) throwable);
        // Function1 must return a value, so Unit stands for "no result".
        return Unit.INSTANCE;
    }

    public final void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Throwable.class);
    }

    @Override
    public final String getName() {
        return "printStackTrace";
    }

    @Override
    public final String getSignature() {
        return "printStackTrace()V";
    }
}
