/*
 * Turns sources into Observable values and builds a few timed sources on a scheduler. from passes
 * an existing Observable through as it is and wraps anything else, while asObservable always
 * wraps, so a subject behind it cannot be cast back. range runs its whole emission loop as one
 * scheduled task, and the disposable it returns sets the shared done flag on the link before
 * disposing the task. interval hands the scheduler's periodic disposable straight back as the
 * subscription.
 */
package com.renrovo.diva.reactive;

import com.renrovo.diva.common.INotifyPropertyChanged;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class Observables {
    public static <T> Observable<T> from(IObservable<T> source) {
        return source instanceof Observable ? (Observable<T>) source : new Observable<T>(source);
    }

    /** The names of the changed properties. */
    public static Observable<String> from(INotifyPropertyChanged source) {
        return from(source.onPropertyChanged());
    }

    /** Hides the identity of the source (a subject cannot be cast back). */
    public static <T> Observable<T> asObservable(final IObservable<T> source) {
        return new Observable<T>(o -> source.subscribe(o));
    }

    /** Emits count values from start on the scheduler, then completes. */
    public static Observable<Long> range(final long start, final long count, final IScheduler scheduler) {
        return new Observable<Long>(o -> {
            final Observable.Link link = new Observable.Link();
            link.set(scheduler.schedule(() -> {
                // The done flag is checked on every pass, so disposing mid-loop stops emission at
                // the next value; for example, start 5 and count 3 emits 5, 6 and 7, then
                // completes.
                for (long i = start; i < start + count && !link.done; i++) o.onNext(i);
                if (!link.done) o.onCompleted();
            }));
            return () -> {
                link.done = true;
                link.dispose();
            };
        });
    }

    /** Emits 0, 1, 2... at once and then every period. */
    public static Observable<Long> every(long period, TimeUnit unit, IScheduler scheduler) {
        return interval(0, period, unit, scheduler);
    }

    public static Observable<Long> interval(final long dueTime, final long period, final TimeUnit unit, final IScheduler scheduler) {
        return new Observable<Long>(o -> {
            // A fresh counter for each subscription, so every observer counts from 0 no matter
            // when it subscribes.
            final AtomicLong tick = new AtomicLong();
            return scheduler.schedule(() -> o.onNext(tick.getAndIncrement()), dueTime, period, unit);
        });
    }
}
