/*
 * Shares one periodic poll among all subscribers: the first subscription schedules it on the
 * thread pool with no initial delay, and disposing the last one cancels it. Each run is skipped
 * while divaIsActive is false and logs a failed fetch. Otherwise it parses the text and emits it
 * through the subject, and a parsed value for which isRunning is false ends the schedule.
 */
package com.renrovo.diva.common;

import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.IObserver;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.diva.reactive.ThreadPoolScheduler;

import java.util.concurrent.TimeUnit;

/**
 * Polls a URL at a fixed period while subscribed, and emits each parsed content. Polls are skipped
 * while the player is not active; polling stops once a value is no longer running.
 */
public abstract class PollDataProvider<T> implements IObservable<T> {
    private final String url;
    private final long period;
    private final TimeUnit unit;
    private final IContentProvider<String> provider;
    private final IParser<T> parser;
    private final ILogger logger;
    private final Subject<T> subject = new Subject<T>();
    private IDisposable polling;
    /**
     * Count of live subscriptions, guarded together with polling by this object's lock.
     */
    private int subscribers;

    public PollDataProvider(String url, long period, TimeUnit unit, IContentProvider<String> provider, IParser<T> parser, ILogger logger) {
        this.url = url;
        this.period = period;
        this.unit = unit;
        this.provider = provider;
        this.parser = parser;
        this.logger = logger;
    }

    public abstract boolean isRunning(T obj);

    public abstract boolean divaIsActive();

    @Override
    public synchronized IDisposable subscribe(IObserver<T> observer) {
        // The observer joins the subject before polling may start, so it sees the first emission.
        final IDisposable inner = subject.subscribe(observer);
        subscribers++;
        if (polling == null) {
            polling = ThreadPoolScheduler.instance.schedule(new Runnable() {
                @Override
                public void run() {
                    poll();
                }
            }, 0, period, unit);
        }
        return new IDisposable() {
            @Override
            public void dispose() {
                inner.dispose();
                synchronized (PollDataProvider.this) {
                    // Only the disposal that brings the count to zero cancels; the next subscribe
                    // then schedules anew, since polling is null.
                    if (--subscribers == 0 && polling != null) {
                        polling.dispose();
                        polling = null;
                    }
                }
            }
        };
    }

    private void poll() {
        if (!divaIsActive()) {
            return;
        }
        Exceptional<String> content = provider.getContent(url);
        if (!content.hasValue()) {
            logger.warning("poll of " + url + " failed: " + content.exception());
            return;
        }
        T value = parser.parse(content.value());
        subject.onNext(value);
        // The value is emitted before this check, so subscribers still receive the final one.
        if (!isRunning(value)) {
            synchronized (this) {
                if (polling != null) {
                    polling.dispose();
                }
            }
        }
    }
}
