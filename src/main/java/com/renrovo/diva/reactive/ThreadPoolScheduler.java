/*
 * Implements IScheduler over a ScheduledThreadPoolExecutor whose threads are daemons, so they do
 * not keep the process alive. Every schedule overload wraps the work in guard and returns a
 * disposable that cancels the Future. The immediate overload is a one-shot run with zero delay.
 */
package com.renrovo.diva.reactive;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** Runs work on a pool of daemon threads. */
public class ThreadPoolScheduler implements IScheduler {
    /**
     * Shared scheduler backed by four threads.
     */
    public static final ThreadPoolScheduler instance = new ThreadPoolScheduler(4);

    private final ScheduledExecutorService executor;

    protected ThreadPoolScheduler(int threads) {
        executor = new ScheduledThreadPoolExecutor(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "diva-scheduler");
                t.setDaemon(true);
                return t;
            }
        });
    }

    @Override
    public IDisposable schedule(Runnable runnable) {
        return schedule(runnable, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public IDisposable schedule(Runnable runnable, long dueTime, TimeUnit unit) {
        return cancel(executor.schedule(guard(runnable), dueTime, unit));
    }

    @Override
    public IDisposable schedule(Runnable runnable, long dueTime, long period, TimeUnit unit) {
        // Fixed rate: runs start at dueTime plus n times period, and a run that overruns delays
        // the next one instead of overlapping it.
        return cancel(executor.scheduleAtFixedRate(guard(runnable), dueTime, period, unit));
    }

    @Override
    public long now() {
        // Wall-clock milliseconds since the epoch, so it follows changes to the system clock.
        return System.currentTimeMillis();
    }

    // an exception would otherwise vanish in the Future and stop a periodic task
    private static Runnable guard(final Runnable r) {
        return () -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        };
    }

    private static IDisposable cancel(final Future<?> f) {
        // cancel(false) lets a run in progress finish; for a periodic task it stops all later
        // runs.
        return () -> f.cancel(false);
    }
}
