<<<<<<< HEAD
// Stand-in for the Google Analytics Tracker (Play services analytics is not served): keeps its fields and logs each hit; it sends nothing.
=======
// Stand-in for the Google Analytics Tracker (Play services analytics is not served): takes screens, fields and hits, sends nothing.
>>>>>>> playermods
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
<<<<<<< HEAD
    private final Map<String, String> fields = new HashMap<>();

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
=======
    private String screenName;
    private final Map<String, String> fields = new HashMap<>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
>>>>>>> playermods
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

<<<<<<< HEAD
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        Log.d("GoogleAnalytics", "hit " + hit);
=======
    public void send(Map<String, String> hit) {
>>>>>>> playermods
    }
}
