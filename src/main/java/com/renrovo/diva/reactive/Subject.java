/*
 * Multicasts notifications to a copy-on-write list of observers. Each onNext, onError or
 * onCompleted call loops over the list as it was when the loop began, so subscribing or disposing
 * during delivery does not change that pass.
 */
package com.renrovo.diva.reactive;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each notification to the observers subscribed at that moment. */
public class Subject<T> implements ISubject<T> {
    protected final CopyOnWriteArrayList<IObserver<T>> observers = new CopyOnWriteArrayList<IObserver<T>>();

    @Override
    public IDisposable subscribe(final IObserver<T> observer) {
        observers.add(observer);
        return remover(observer);
    }

    /**
     * Removal goes by equality: the same observer subscribed twice has two entries, and each
     * dispose removes one of them.
     */
    protected IDisposable remover(final IObserver<T> observer) {
        return new IDisposable() {
            @Override
            public void dispose() {
                observers.remove(observer);
            }
        };
    }

    @Override
    public void onNext(T obj) {
        for (IObserver<T> o : observers) o.onNext(obj);
    }

    @Override
    public void onError(Exception exc) {
        for (IObserver<T> o : observers) o.onError(exc);
    }

    @Override
    public void onCompleted() {
        for (IObserver<T> o : observers) o.onCompleted();
    }

    @Override
    public void dispose() {
        // Drops every observer without telling them; later notifications reach only observers that
        // subscribe afterwards.
        observers.clear();
    }
}
