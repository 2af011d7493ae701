// Stand-in for the Google Analytics Tracker (Play services analytics is not served): takes screens, fields and hits, logs each hit (tag GoogleAnalytics) and sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private String screenName;
    private final Map<String, String> fields = new HashMap<>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new TreeMap<>(fields);
        all.putAll(hit);
        Log.d("GoogleAnalytics", "hit " + all);
    }
}
