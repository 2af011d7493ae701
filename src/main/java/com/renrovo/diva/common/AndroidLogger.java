/*
 * Sends each log method to the matching android.util.Log level under a fixed tag, with an optional
 * prefix before the message; getLogger returns a copy whose prefix is the owner's simple class
 * name and a colon, e.g. "PropertyBinding: ".
 */
package com.renrovo.diva.common;

import android.util.Log;

/** ILogger writing to logcat under one tag; getLogger prefixes the owner's class name. */
public class AndroidLogger implements ILogger {
    public enum LoggingLevel { NORMAL }

    private final String tag;
    private final LoggingLevel level;
    private final String prefix;

    public AndroidLogger(String tag, LoggingLevel level) {
        this(tag, level, "");
    }

    private AndroidLogger(String tag, LoggingLevel level, String prefix) {
        this.tag = tag;
        this.level = level;
        this.prefix = prefix;
    }

    @Override
    public ILogger getLogger(Object forThis) {
        // The new prefix replaces the current one rather than extending it.
        return new AndroidLogger(tag, level, forThis.getClass().getSimpleName() + ": ");
    }

    @Override
    public void d(String msg) {
        debug(msg);
    }

    /**
     * Uses the given tag in place of this logger's own, still with the prefix.
     */
    @Override
    public void d(String tag, String msg) {
        Log.d(tag, prefix + msg);
    }

    @Override
    public void debug(String msg) {
        Log.d(tag, prefix + msg);
    }

    @Override
    public void verbose(String msg) {
        Log.v(tag, prefix + msg);
    }

    @Override
    public void info(String msg) {
        Log.i(tag, prefix + msg);
    }

    @Override
    public void warning(String msg) {
        Log.w(tag, prefix + msg);
    }

    @Override
    public void error(String msg) {
        Log.e(tag, prefix + msg);
    }

    @Override
    public void fail(String msg) {
        Log.wtf(tag, prefix + msg);
    }
}
