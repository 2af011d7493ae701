/*
 * A push source; subscribe returns the handle that ends the subscription.
 */
package com.renrovo.diva.reactive;

public interface IObservable<T> {
    IDisposable subscribe(IObserver<T> observer);
}
