package com.renrovo.diva.reactive;

/** A disposable with nothing to release. */
public class Disposable implements IDisposable {
    @Override
    public void dispose() {
    }
}
