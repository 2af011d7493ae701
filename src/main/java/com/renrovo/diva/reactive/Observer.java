package com.renrovo.diva.reactive;

/** Observer whose subclasses give onNext; errors are printed and completion is ignored. */
public abstract class Observer<T> implements IObserver<T> {
    @Override
    public void onError(Exception exc) {
        exc.printStackTrace();
    }

    @Override
    public void onCompleted() {
    }
}
