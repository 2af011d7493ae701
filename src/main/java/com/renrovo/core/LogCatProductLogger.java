/*
 * Forwards each log call to Android logcat at the matching priority, with the same tag, after
 * prefixing the message with the upper-cased logging level name.
 */
package com.renrovo.core;

import android.util.Log;

import com.renrovo.diva.common.ILogProvider;
import com.renrovo.diva.common.LoggingLevel;

public class LogCatProductLogger implements ILogProvider {

    @Override
    public void logError(String tag, String message, LoggingLevel logLevel) {
        String msg = createMessage(message, logLevel.toString());
        Log.e(tag, msg);
    }

    @Override
    public void logInfo(String tag, String message, LoggingLevel logLevel) {
        String msg = createMessage(message, logLevel.toString());
        Log.i(tag, msg);
    }

    @Override
    public void logWarning(String tag, String message, LoggingLevel logLevel) {
        String msg = createMessage(message, logLevel.toString());
        Log.w(tag, msg);
    }

    @Override
    public void logDebug(String tag, String message, LoggingLevel logLevel) {
        String msg = createMessage(message, logLevel.toString());
        Log.d(tag, msg);
    }

    @Override
    public void logVerbose(String tag, String message, LoggingLevel logLevel) {
        String msg = createMessage(message, logLevel.toString());
        Log.v(tag, msg);
    }

    private String createMessage(String message, String subTag) {
        // For a level whose toString is "standard" and message "x", the result is "STANDARD | x".
        return subTag.toUpperCase() + " | " + message;
    }
}
