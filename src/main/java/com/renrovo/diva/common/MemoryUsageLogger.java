/*
 * Decorator over another ILogger that puts memory figures in KB before each forwarded message:
 * used and total Java heap, maximum heap, and allocated native heap. getLogger wraps the base
 * logger's derived logger, so loggers made from a wrapped one keep the prefix. The one-argument d
 * discards its message, and the two-argument d sends only the message, without the tag, to the
 * base logger's debug.
 */
package com.renrovo.diva.common;

import android.os.Debug;

public class MemoryUsageLogger implements ILogger {

	private ILogger baseLogger;

	public MemoryUsageLogger(ILogger baseLogger) {
		this.baseLogger = baseLogger;
	}

	@Override
	public ILogger getLogger(Object forThis) {
		return new MemoryUsageLogger(baseLogger.getLogger(forThis));
	}

	@Override
	public void d(String msg) { 
	}

	@Override
	public void debug(String msg) { 
		baseLogger.debug(getMemoryString(msg));
	}

	@Override
	public void warning(String msg) {
		baseLogger.warning(getMemoryString(msg));		
	}

	@Override
	public void error(String msg) {
		baseLogger.error(getMemoryString(msg));		
	}

	@Override
	public void fail(String msg) {
		baseLogger.fail(getMemoryString(msg));		
	}

	private String getMemoryString(String msg) {
		// total-free is the used amount; 65536 minus 16384 prints U[49152KB/65536KB].
		int total = (int)(Runtime.getRuntime().totalMemory()/1024), free = (int)(Runtime.getRuntime().freeMemory()/1024), native_ = (int)(Debug.getNativeHeapAllocatedSize()/1024), heap = (int)(Runtime.getRuntime().maxMemory()/1024);
		// H shows the runtime's maximum heap, not the current total, and N is the native
		// allocation reported by android.os.Debug.
		return "U["+(total-free)+"KB/"+total+"KB] H["+heap+"KB] N["+native_+"KB] - " + msg;
	}

	@Override
	public void verbose(String msg) { 
		baseLogger.verbose(getMemoryString(msg));		
	}

	@Override
	public void info(String msg) { 
		baseLogger.info(getMemoryString(msg));		
	}

	@Override
	public void d(String tag, String msg) {
		baseLogger.debug(getMemoryString(msg));
	}
}
