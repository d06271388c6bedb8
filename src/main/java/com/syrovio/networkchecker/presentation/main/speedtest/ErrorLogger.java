/*
 * Prints the stack trace of any error it receives, serving as one shared error consumer for RxJava
 * subscriptions.
 */
package com.syrovio.networkchecker.presentation.main.speedtest;

final class ErrorLogger<T>
  implements io.reactivex.functions.Consumer<Throwable>
{
  public static final ErrorLogger INSTANCE = new ErrorLogger();

  @Override
  public final void accept(Throwable throwable)
  {
    throwable.printStackTrace();
  }
}
