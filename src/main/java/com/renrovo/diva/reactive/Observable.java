/*
 * Wraps an IObservable so operators can be chained. Each operator returns a new Observable whose
 * source is a lambda: subscribing to it subscribes upstream with an intermediate observer, so
 * nothing runs until the end of a chain is subscribed, and each subscription gets its own operator
 * state. Forward passes errors and completion on, Link holds an upstream handle that may arrive
 * late, ScheduledObserver delivers on a scheduler in order, and Connectable shares one upstream
 * subscription through a subject.
 */
package com.renrovo.diva.reactive;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Fluent operators over an IObservable. */
public class Observable<T> implements IObservable<T> {
    private final IObservable<T> source;

    public Observable(IObservable<T> source) {
        this.source = source;
    }

    @Override
    public IDisposable subscribe(IObserver<T> observer) {
        return source.subscribe(observer);
    }

    /** Calls the named one-argument method of target (any visibility) with each value. */
    public IDisposable subscribe(final Object target, String methodName) {
        Method found = null;
        for (Class<?> c = target.getClass(); c != null && found == null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(methodName) && m.getParameterTypes().length == 1) found = m;
            }
        }
        if (found == null) throw new IllegalArgumentException("no method " + methodName + " on " + target.getClass());
        final Method method = found;
        method.setAccessible(true);
        return subscribe(new Observer<T>() {
            @Override
            public void onNext(T obj) {
                try {
                    method.invoke(target, obj);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public <R> Observable<R> select(final Func<? super T, ? extends R> selector) {
        // The lambda is the new Observable's subscribe: o is the downstream observer, and the
        // returned handle is the upstream one.
        return new Observable<R>(o -> source.subscribe(new Forward<T, R>(o) {
            @Override
            public void onNext(T obj) {
                o.onNext(selector.invoke(obj));
            }
        }));
    }

    /** flatMap over iterables: each value becomes the items of selector(value). */
    public <R> Observable<R> inflate(final Func<? super T, ? extends Iterable<? extends R>> selector) {
        // An empty iterable emits nothing; items go on in iteration order.
        return new Observable<R>(o -> source.subscribe(new Forward<T, R>(o) {
            @Override
            public void onNext(T obj) {
                for (R r : selector.invoke(obj)) o.onNext(r);
            }
        }));
    }

    public Observable<T> where(final Func<? super T, Boolean> predicate) {
        return new Observable<T>(o -> source.subscribe(new Forward<T, T>(o) {
            @Override
            public void onNext(T obj) {
                // A null from the predicate throws on unboxing.
                if (predicate.invoke(obj)) o.onNext(obj);
            }
        }));
    }

    public Observable<T> distinctUntilChanged() {
        // Uses the value itself as key, compared with equals.
        return distinctUntilChanged(new Func<T, Object>() {
            @Override
            public Object invoke(T obj) {
                return obj;
            }
        });
    }

    public <K> Observable<T> distinctUntilChanged(final Func<? super T, K> keySelector) {
        return new Observable<T>(o -> source.subscribe(new Forward<T, T>(o) {
            private boolean hasLast;
            private K last;

            @Override
            public void onNext(T obj) {
                K key = keySelector.invoke(obj);
                // The first value always passes, and null equals null: keys 1, 1, 2, 1 let through
                // the first 1, the 2 and the last 1.
                if (hasLast && (last == null ? key == null : last.equals(key))) return;
                hasLast = true;
                last = key;
                o.onNext(obj);
            }
        }));
    }

    /** Drops a value that the comparer finds equal (0) to the one before it. */
    public Observable<T> distinctUntilChanged(final java.util.Comparator<? super T> comparer) {
        return new Observable<T>(o -> source.subscribe(new Forward<T, T>(o) {
            private boolean hasLast;
            private T last;

            @Override
            public void onNext(T obj) {
                // The comparer gets the previous and current value and must accept null if values
                // can be null.
                if (hasLast && comparer.compare(last, obj) == 0) return;
                hasLast = true;
                last = obj;
                o.onNext(obj);
            }
        }));
    }

    public Observable<T> take(final int count) {
        return new Observable<T>(o -> {
            // One counter per subscription; take(3) on a, b, c, d emits a, b, c, completes and
            // drops the upstream.
            final AtomicInteger seen = new AtomicInteger();
            return until(o, v -> seen.incrementAndGet() >= count);
        });
    }

    /** Passes values on until one satisfies the predicate; that one is passed too, then it completes. */
    public Observable<T> takeUntil(final Func<? super T, Boolean> predicate) {
        return new Observable<T>(o -> until(o, predicate));
    }

    /**
     * The Link lets the stop work even when the source emits during subscribe, before its handle
     * exists: disposing the link then makes set dispose the handle on arrival. done is set before
     * forwarding, so later or re-entrant values, errors and completion are dropped.
     */
    private IDisposable until(final IObserver<T> o, final Func<? super T, Boolean> stop) {
        final Link link = new Link();
        link.set(source.subscribe(new IObserver<T>() {
            @Override
            public void onNext(T obj) {
                if (link.done) return;
                boolean last = stop.invoke(obj);
                if (last) link.done = true;
                o.onNext(obj);
                if (last) {
                    o.onCompleted();
                    link.dispose();
                }
            }

            @Override
            public void onError(Exception exc) {
                if (!link.done) o.onError(exc);
            }

            @Override
            public void onCompleted() {
                if (!link.done) o.onCompleted();
            }
        }));
        return link;
    }

    /** Lets values and errors through but not completion. */
    public Observable<T> noPropagateComplete() {
        return new Observable<T>(o -> source.subscribe(new Forward<T, T>(o) {
            @Override
            public void onNext(T obj) {
                o.onNext(obj);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    public Observable<T> observeOn(final IScheduler scheduler) {
        return new Observable<T>(o -> {
            final ScheduledObserver<T> so = new ScheduledObserver<T>(o, scheduler);
            final IDisposable up = source.subscribe(so);
            // Dispose marks the ScheduledObserver first, so queued notifications are dropped
            // before the upstream stops.
            return () -> {
                so.dispose();
                up.dispose();
            };
        });
    }

    /**
     * The first value passes at once.
     */
    public Observable<T> throttle(long dueTime, TimeUnit unit) {
        return throttle(false, dueTime, unit);
    }

    /**
     * Passes a value on only after dueTime without a newer one (a debounce), or at completion.
     * Unless startSuspending, the first value passes at once.
     */
    public Observable<T> throttle(final boolean startSuspending, final long dueTime, final TimeUnit unit) {
        // All state lives per subscription in arrays guarded by pending's monitor. Each value gets
        // a new seq id, so a timer for an older value that is already running finds the id changed
        // and emits nothing. With dueTime 50 ms and values at 0, 10 and 20 ms, the first passes at
        // 0, the one at 10 is cancelled by the next, and the one at 20 passes at 70. Timers are
        // scheduled on ThreadPoolScheduler.instance, and their onNext runs while holding the lock.
        return new Observable<T>(o -> {
            final IDisposable[] pending = new IDisposable[1];
            final boolean[] first = {!startSuspending};
            final int[] seq = {0};
            final boolean[] waiting = {false};
            final AtomicReference<T> latest = new AtomicReference<T>();
            final IDisposable up = source.subscribe(new Forward<T, T>(o) {
                @Override
                public void onNext(final T obj) {
                    synchronized (pending) {
                        if (pending[0] != null) pending[0].dispose();
                        pending[0] = null;
                        if (!first[0]) {
                            final int id = ++seq[0];
                            latest.set(obj);
                            waiting[0] = true;
                            pending[0] = ThreadPoolScheduler.instance.schedule(() -> {
                                synchronized (pending) {
                                    if (id != seq[0] || !waiting[0]) return;
                                    waiting[0] = false;
                                    o.onNext(obj);
                                }
                            }, dueTime, unit);
                            return;
                        }
                        first[0] = false;
                    }
                    // The first value is passed on outside the lock.
                    o.onNext(obj);
                }

                @Override
                public void onCompleted() {
                    synchronized (pending) {
                        if (pending[0] != null) pending[0].dispose();
                        pending[0] = null;
                        // Completion flushes a value still waiting, then completes; waiting is
                        // cleared on each emission so nothing goes out twice.
                        if (waiting[0]) {
                            waiting[0] = false;
                            o.onNext(latest.get());
                        }
                    }
                    o.onCompleted();
                }
            });
            // Stops the upstream and cancels a pending timer.
            return () -> {
                up.dispose();
                synchronized (pending) {
                    if (pending[0] != null) pending[0].dispose();
                }
            };
        });
    }

    /** Pairs the latest value of each side once both have one. */
    public <U> Observable<Tuple.Pair<T, U>> combineLatest(final IObservable<U> other) {
        return new Observable<Tuple.Pair<T, U>>(o -> {
            // Shared by both sides and guarded by latest's monitor. With a1 then b1 the first pair
            // is (a1, b1); a later a2 gives (a2, b1).
            final Object[] latest = new Object[2];
            final boolean[] has = new boolean[2];
            final int[] completed = {0};
            final IDisposable a = source.subscribe(new CombineSide<T, U>(o, latest, has, completed, 0));
            final IDisposable b = other.subscribe(new CombineSide<U, U>(o, latest, has, completed, 1));
            return () -> {
                a.dispose();
                b.dispose();
            };
        });
    }

    private static class CombineSide<V, U> implements IObserver<V> {
        /**
         * Raw so one class serves both sides; index picks the slot in latest and has.
         */
        private final IObserver o;
        private final Object[] latest;
        private final boolean[] has;
        private final int[] completed;
        private final int index;

        CombineSide(IObserver o, Object[] latest, boolean[] has, int[] completed, int index) {
            this.o = o;
            this.latest = latest;
            this.has = has;
            this.completed = completed;
            this.index = index;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onNext(V obj) {
            Tuple.Pair<Object, Object> pair;
            synchronized (latest) {
                latest[index] = obj;
                has[index] = true;
                if (!has[0] || !has[1]) return;
                pair = new Tuple.Pair<Object, Object>(latest[0], latest[1]);
            }
            // The pair is built under the lock and sent outside it.
            o.onNext(pair);
        }

        @Override
        public void onError(Exception exc) {
            o.onError(exc);
        }

        @Override
        public void onCompleted() {
            synchronized (latest) {
                // The second completion, from either side, completes downstream; errors from each
                // side pass at once.
                if (++completed[0] < 2) return;
            }
            o.onCompleted();
        }
    }

    public Observable<T> merge(final IObservable<T> other) {
        return new Observable<T>(o -> {
            // One observer serves both sources, so values interleave as they arrive and completion
            // waits for both.
            final AtomicInteger active = new AtomicInteger(2);
            final IObserver<T> both = new Forward<T, T>(o) {
                @Override
                public void onNext(T obj) {
                    o.onNext(obj);
                }

                @Override
                public void onCompleted() {
                    if (active.decrementAndGet() == 0) o.onCompleted();
                }
            };
            final IDisposable a = source.subscribe(both);
            final IDisposable b = other.subscribe(both);
            return () -> {
                a.dispose();
                b.dispose();
            };
        });
    }

    public Connectable<T> multicast(ISubject<T> subject) {
        // Nothing subscribes to the source until connect is called.
        return new Connectable<T>(source, subject);
    }

    public Connectable<T> replay(int bufferSize) {
        return multicast(new ReplaySubject<T>(bufferSize));
    }

    public Connectable<T> replay(int bufferSize, IScheduler scheduler) {
        return multicast(new ReplaySubject<T>(bufferSize, scheduler));
    }

    /** Shares one subscription to the source through a subject, made by connect(). */
    public static class Connectable<T> extends Observable<T> {
        private final IObservable<T> upstream;
        private final ISubject<T> subject;
        /**
         * Null while disconnected; the same link is shared by every connect while connected.
         */
        private IDisposable connection;
        /**
         * Counts refCount subscribers only.
         */
        private int subscribers;

        Connectable(IObservable<T> upstream, ISubject<T> subject) {
            super(subject);
            this.upstream = upstream;
            this.subject = subject;
        }

        public synchronized IDisposable connect() {
            // connection is set before upstream.subscribe, and the monitor is reentrant, so a
            // connect during that subscribe returns the same link instead of subscribing twice.
            if (connection == null) {
                final Link link = new Link();
                connection = link;
                link.set(upstream.subscribe(subject));
            }
            final IDisposable current = connection;
            // Any returned handle ends the shared connection for all; it clears the field only if
            // still current, so a later connect starts a new one.
            return () -> {
                synchronized (Connectable.this) {
                    if (connection == current) connection = null;
                }
                current.dispose();
            };
        }

        /** Connects with the first subscriber and disconnects when the last one leaves. */
        public Observable<T> refCount() {
            return new Observable<T>(o -> {
                // Subscribing to the subject before connecting lets this observer see values sent
                // during connect.
                final IDisposable inner = subject.subscribe(o);
                final IDisposable conn;
                synchronized (Connectable.this) {
                    subscribers++;
                    conn = connect();
                }
                // Guards against a double dispose counting twice: with two subscribers, the first
                // leaving drops the count to 1 and the second to 0, which disconnects; a later
                // subscriber connects anew.
                final boolean[] gone = {false};
                return () -> {
                    inner.dispose();
                    synchronized (Connectable.this) {
                        if (gone[0]) return;
                        gone[0] = true;
                        if (--subscribers == 0) conn.dispose();
                    }
                };
            });
        }
    }

    /** Passes errors and completion to the downstream observer. */
    private abstract static class Forward<T, R> implements IObserver<T> {
        protected final IObserver<R> o;

        Forward(IObserver<R> o) {
            this.o = o;
        }

        @Override
        public void onError(Exception exc) {
            o.onError(exc);
        }

        @Override
        public void onCompleted() {
            o.onCompleted();
        }
    }

    /** Holds an upstream subscription that may arrive after it was disposed. */
    static class Link implements IDisposable {
        /**
         * Volatile so a done set on one thread is seen on another.
         */
        volatile boolean done;
        private IDisposable up;
        private boolean disposed;

        /**
         * Disposes d at once if this link was disposed first.
         */
        synchronized void set(IDisposable d) {
            if (disposed) d.dispose();
            else up = d;
        }

        @Override
        public void dispose() {
            IDisposable d;
            synchronized (this) {
                disposed = true;
                d = up;
                up = null;
            }
            // Disposed outside the lock; a second dispose finds nothing to release.
            if (d != null) d.dispose();
        }
    }

    /** Delivers notifications on a scheduler, one at a time and in order. */
    static class ScheduledObserver<T> implements IObserver<T>, IDisposable, Runnable {
        private final IObserver<T> o;
        private final IScheduler scheduler;
        private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<Runnable>();
        /**
         * Counts notifications queued but not yet drained.
         */
        private final AtomicInteger wip = new AtomicInteger();
        private volatile boolean disposed;

        ScheduledObserver(IObserver<T> o, IScheduler scheduler) {
            this.o = o;
            this.scheduler = scheduler;
        }

        private void enqueue(Runnable r) {
            queue.add(r);
            // Only the step from 0 to 1 schedules a drain, so one run at a time keeps the order.
            if (wip.getAndIncrement() == 0) scheduler.schedule(this);
        }

        @Override
        public void run() {
            // If two notifications arrive while a run started at 1 drains, wip reaches 3: the pass
            // subtracts 1 leaving 2, loops, then subtracts 2 to reach 0 and exits.
            int missed = 1;
            do {
                Runnable r;
                while ((r = queue.poll()) != null) {
                    try {
                        // After dispose, items are still polled so wip drains to zero, but not
                        // delivered; a throwing observer is printed and does not stop later items.
                        if (!disposed) r.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                missed = wip.addAndGet(-missed);
            } while (missed != 0);
        }

        @Override
        public void onNext(final T obj) {
            enqueue(() -> o.onNext(obj));
        }

        @Override
        public void onError(final Exception exc) {
            enqueue(() -> o.onError(exc));
        }

        @Override
        public void onCompleted() {
            enqueue(() -> o.onCompleted());
        }

        @Override
        public void dispose() {
            // Only suppresses delivery; the queue and any scheduled run remain.
            disposed = true;
        }
    }
}
