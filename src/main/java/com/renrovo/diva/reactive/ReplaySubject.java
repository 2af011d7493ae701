package com.renrovo.diva.reactive;

import java.util.LinkedList;

/**
 * A subject that keeps the last bufferSize values and hands them to each new observer before the
 * live ones. With a scheduler, every observer is served on it, in order.
 */
public class ReplaySubject<T> extends Subject<T> {
    private final int bufferSize;
    private final IScheduler scheduler;
    private final LinkedList<T> buffer = new LinkedList<T>();

    public ReplaySubject(int bufferSize) {
        this(bufferSize, null);
    }

    public ReplaySubject(int bufferSize, IScheduler scheduler) {
        this.bufferSize = bufferSize;
        this.scheduler = scheduler;
    }

    @Override
    public synchronized IDisposable subscribe(IObserver<T> observer) {
        final IObserver<T> target = scheduler == null ? observer : new Observable.ScheduledObserver<T>(observer, scheduler);
        for (T v : buffer) target.onNext(v);
        observers.add(target);
        final IDisposable remove = remover(target);
        return new IDisposable() {
            @Override
            public void dispose() {
                remove.dispose();
                if (target instanceof IDisposable) ((IDisposable) target).dispose();
            }
        };
    }

    @Override
    public synchronized void onNext(T obj) {
        buffer.add(obj);
        if (buffer.size() > bufferSize) buffer.removeFirst();
        super.onNext(obj);
    }
}
