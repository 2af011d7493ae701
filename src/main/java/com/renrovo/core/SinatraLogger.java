/*
 * Implements the log provider by turning each of the five log calls into one HTTP form POST to the
 * URL given at construction, tagged with the session given there. Each call schedules its own task
 * on the shared ThreadPoolScheduler and returns without waiting for the request.
 */
package com.renrovo.core;

import com.renrovo.diva.common.ILogProvider;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.common.Streams;
import com.renrovo.diva.reactive.ThreadPoolScheduler;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends each log entry to a remote debug service: a form POST of session, category, level, tag
 * and message, made off the calling thread.
 */
public class SinatraLogger implements ILogProvider {
    private final String url;
    private final String session;

    public SinatraLogger(String url, String session) {
        this.url = url;
        this.session = session;
    }

    /**
     * The category is one of the five fixed words passed by the log methods below.
     */
    private void send(final String category, final String tag, final String message, final LoggingLevel level) {
        ThreadPoolScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // Session, tag and message are URL-encoded, so a tag "a b" is sent as "a+b".
                    // Category and level are appended as they are, the level through its string
                    // form.
                    String body = "session=" + enc(session) + "&category=" + category + "&level=" + level
                            + "&tag=" + enc(tag) + "&message=" + enc(message);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    Streams.writeAllText(conn.getOutputStream(), body);
                    // Asking for the response code waits for the server's reply; the code itself
                    // is not used.
                    conn.getResponseCode();
                    conn.disconnect();
                } catch (Exception ignored) {
                    // a log line that cannot be sent is dropped
                }
            }
        });
    }

    /**
     * Null becomes an empty string, so a null tag or message is sent as an empty field.
     */
    private static String enc(String s) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    @Override
    public void logError(String tag, String message, LoggingLevel level) { send("error", tag, message, level); }

    @Override
    public void logWarning(String tag, String message, LoggingLevel level) { send("warning", tag, message, level); }

    @Override
    public void logInfo(String tag, String message, LoggingLevel level) { send("info", tag, message, level); }

    @Override
    public void logDebug(String tag, String message, LoggingLevel level) { send("debug", tag, message, level); }

    @Override
    public void logVerbose(String tag, String message, LoggingLevel level) { send("verbose", tag, message, level); }
}
