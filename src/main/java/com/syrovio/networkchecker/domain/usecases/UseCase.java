/*
 * Empty generic base that types each use case by result and parameter.
 */
package com.syrovio.networkchecker.domain.usecases;

public abstract class UseCase<T, Params> {

}
