package com.renrovo.diva.common;

import android.util.Log;

/** ILogger writing to logcat under one tag; getLogger prefixes the owner's class name. */
public class AndroidLogger implements ILogger {
    public enum LoggingLevel { SILENT, NORMAL, VERBOSE }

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
        return new AndroidLogger(tag, level, forThis.getClass().getSimpleName() + ": ");
    }

    @Override
    public void d(String msg) {
        debug(msg);
    }

    @Override
    public void d(String tag, String msg) {
        if (level != LoggingLevel.SILENT) Log.d(tag, prefix + msg);
    }

    @Override
    public void debug(String msg) {
        if (level == LoggingLevel.VERBOSE) Log.d(tag, prefix + msg);
    }

    @Override
    public void verbose(String msg) {
        if (level == LoggingLevel.VERBOSE) Log.v(tag, prefix + msg);
    }

    @Override
    public void info(String msg) {
        if (level != LoggingLevel.SILENT) Log.i(tag, prefix + msg);
    }

    @Override
    public void warning(String msg) {
        if (level != LoggingLevel.SILENT) Log.w(tag, prefix + msg);
    }

    @Override
    public void error(String msg) {
        if (level != LoggingLevel.SILENT) Log.e(tag, prefix + msg);
    }

    @Override
    public void fail(String msg) {
        if (level != LoggingLevel.SILENT) Log.wtf(tag, prefix + msg);
    }
}
