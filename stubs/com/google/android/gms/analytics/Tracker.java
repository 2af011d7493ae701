// Stand-in for the Google Analytics Tracker (Play services analytics is not served): takes screens, fields and hits, sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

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
    }
}
