/*
 * Groups disposables so one call releases them all.
 */
package com.renrovo.diva.reactive;

import java.util.ArrayList;
import java.util.List;

/** Disposes every added disposable at once; one added after dispose is disposed at once. */
public class CompositeDisposable implements IDisposable {
    private final List<IDisposable> items = new ArrayList<IDisposable>();
    private boolean disposed;

    public void add(IDisposable d) {
        synchronized (items) {
            if (!disposed) { items.add(d); return; }
        }
        // Disposed outside the lock, like the list in dispose, so a slow dispose never holds it.
        d.dispose();
    }

    @Override
    public void dispose() {
        List<IDisposable> copy;
        synchronized (items) {
            disposed = true;
            copy = new ArrayList<IDisposable>(items);
            // Clearing leaves a second dispose nothing to do.
            items.clear();
        }
        for (IDisposable d : copy) d.dispose();
    }
}
