// Stand-in for the Google Analytics Tracker (not served): takes hits, keeps the last one, sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private String screenName;
    private Map<String, String> lastHit;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        lastHit = new HashMap<>(hit);
        if (screenName != null) lastHit.put("&cd", screenName);
    }
}
