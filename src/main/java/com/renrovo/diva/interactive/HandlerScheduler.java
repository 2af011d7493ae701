/*
 * Schedules runnables on an Android Handler's thread, immediately, after a delay or repeatedly.
 * Each returned IDisposable removes the pending runnable from the handler queue.
 */
package com.renrovo.diva.interactive;

import android.os.Handler;

import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IScheduler;

import java.util.concurrent.TimeUnit;

public class HandlerScheduler implements IScheduler {
	// --- ivars ---
	protected Handler handler;

	// --- C'tor / factory
	public HandlerScheduler(Handler handler) {
		this.handler = handler;
	}

	// --- IScheduler implementation ---
	@Override
	public IDisposable schedule(Runnable runnable) {
		return schedule(runnable, 0, TimeUnit.MILLISECONDS);
	}

	@Override
	public IDisposable schedule(final Runnable runnable, long dueTime, TimeUnit unit) {
		// The delay is converted to milliseconds for postDelayed; zero posts to the end of the
		// queue.
		handler.postDelayed(runnable, unit.toMillis(dueTime));
		return new IDisposable() {
			@Override
			public void dispose() {
				handler.removeCallbacks(runnable);
			}
		};
	}

	@Override
	public IDisposable schedule(final Runnable runnable, long dueTime, final long period,
			final TimeUnit unit) {
		return schedule(new Runnable() {
			@Override
			public void run() {
				runnable.run();
				// The same wrapper object is reposted after each run, so disposing the first
				// result also removes later pending repeats; the period counts from the end of
				// each run.
				HandlerScheduler.this.schedule(this, period, unit);
			}

		}, dueTime, unit);
	}

	@Override
	public long now() {
		// Wall-clock milliseconds, not the handler's uptime clock.
		return System.currentTimeMillis();
	}
}
