/*
 * Observer, observable and disposable at once, so it can stand between one source and many
 * subscribers.
 */
package com.renrovo.diva.reactive;

public interface ISubject<T> extends IObservable<T>, IObserver<T>, IDisposable {
}
