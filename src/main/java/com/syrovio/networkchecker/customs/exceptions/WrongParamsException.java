/*
 * Empty checked exception type; any method throwing it must declare it and callers must catch or
 * rethrow it.
 */
package com.syrovio.networkchecker.customs.exceptions;

public final class WrongParamsException extends Exception {
}
