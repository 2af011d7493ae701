// Stand-in for the Flurry agent (not served): counts sessions, sends nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    private static String apiKey;
    private static int openSessions;

    public static synchronized void init(Context context, String key) {
        apiKey = key;
    }

    public static synchronized void onStartSession(Context context, String key) {
        openSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) openSessions--;
    }
}
