/*
 * Runs work at once, delayed or repeating, each returning a disposable handle; now gives its
 * clock.
 */
package com.renrovo.diva.reactive;

import java.util.concurrent.TimeUnit;

public interface IScheduler {
    IDisposable schedule(Runnable runnable);
    IDisposable schedule(Runnable runnable, long dueTime, TimeUnit unit);
    IDisposable schedule(Runnable runnable, long dueTime, long period, TimeUnit unit);
    long now();
}
