// Stand-in for the Google Analytics Tracker (Play services analytics is not served): takes screens and hits, sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
    }
}
