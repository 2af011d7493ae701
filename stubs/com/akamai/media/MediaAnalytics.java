// Stand-in for Akamai's media analytics plug-in (not served): keeps the beacon configuration and
// the session's data, logs the session (tag Akamai) and sends nothing.
package com.akamai.media;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MediaAnalytics {
    private final String beaconUrl;
    private final Map<String, String> data = new HashMap<>();
    private boolean inSession;

    public MediaAnalytics(String beaconUrl) {
        this.beaconUrl = beaconUrl;
    }

    public synchronized void handleSessionInit() {
        data.clear();
        inSession = true;
        Log.d("Akamai", beaconUrl + " session started");
    }

    public synchronized void setData(String key, String value) {
        if (inSession) {
            data.put(key, value);
        }
    }

    public synchronized void handleError(String message) {
        setData("error", message);
    }

    public synchronized void handleSessionEnd() {
        inSession = false;
        Log.d("Akamai", beaconUrl + " session ended " + data);
    }
}
