/*
 * Adds a shortcut to HandlerScheduler: work with no delay requested from the handler's own thread
 * runs at once instead of being posted. A shared instance targets the main looper.
 */
package com.renrovo.diva.interactive;

import android.os.Handler;
import android.os.Looper;

import com.renrovo.diva.reactive.IDisposable;

import java.util.concurrent.TimeUnit;

public class ImmediateThreadScheduler extends HandlerScheduler {
	/**
	 * Inline runs leave nothing pending to cancel, so they share this no-op result.
	 */
	private static IDisposable nullDisposable = new IDisposable() {
		@Override
		public void dispose() {
		}		
	};
	
	public final static ImmediateThreadScheduler mainInstance = new ImmediateThreadScheduler(
			new Handler(Looper.getMainLooper()));

	public ImmediateThreadScheduler(Handler handler) {
		super(handler);
	}

	// Runs immediately when there is no delay and the caller is already on the handler's thread
	@Override
	public IDisposable schedule(Runnable runnable, long dueTime, TimeUnit unit) {
		// Threads are compared by id; a zero or negative delay on the handler's thread counts as
		// no delay.
		if (dueTime > 0 || handler.getLooper().getThread().getId() != Thread.currentThread().getId())
			return super.schedule(runnable, dueTime, unit);
		else
			runnable.run();
		return nullDisposable;
	}	
}
