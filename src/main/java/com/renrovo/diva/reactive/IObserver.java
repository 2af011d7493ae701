/*
 * Receives pushed values and the error and completion signals.
 */
package com.renrovo.diva.reactive;

public interface IObserver<T> {
    void onNext(T obj);
    void onError(Exception exc);
    void onCompleted();
}
