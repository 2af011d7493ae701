/*
 * Shared no-op ILogger: the private constructor leaves the static instance as the only object,
 * every logging method ignores its arguments, and getLogger returns that same instance.
 */
package com.renrovo.diva.common;

// A null ILogger

public class NullLogger implements ILogger {

	private NullLogger() {
	}
	
	public static final ILogger instance = new NullLogger();
	
	@Override
	public ILogger getLogger(Object forThis) {
		return this;
	}

	@Override
	public void d(String msg) {
	}
	
	@Override
	public void debug(String msg) {
	}

	@Override
	public void warning(String msg) {
	}

	@Override
	public void error(String msg) {
	}

	@Override
	public void fail(String msg) { 
	}

	@Override
	public void verbose(String msg) { 
	}

	@Override
	public void info(String msg) { 
	}

	@Override
	public void d(String tag, String msg) {
	}

}
