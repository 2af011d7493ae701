// Stand-in for Crashlytics (not served): keeps the keys and logged exceptions in memory, reports nothing.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics extends Kit {
    private static final Map<String, String> keys = new HashMap<>();

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logged, not sent: " + throwable);
    }
}
