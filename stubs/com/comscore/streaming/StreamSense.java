// Stand-in for comScore StreamSense (not served): keeps labels, playlist and clip; logs each event it is notified of (tag comScore) and sends nothing.
package com.comscore.streaming;

import android.util.Log;

import java.util.HashMap;
import java.util.TreeMap;

public class StreamSense {
    private final HashMap<String, String> labels = new HashMap<>();
    private HashMap<String, String> playlist, clip;
    private StreamSenseEventType lastEvent;
    private long lastPosition;

    public void setPlaylist(HashMap<String, String> playlist) { this.playlist = playlist; }
    public void setClip(HashMap<String, String> clip) { this.clip = clip; }
    public void setLabel(String name, String value) { labels.put(name, value); }

    public void notify(StreamSenseEventType type, long position) {
        notify(type, null, position);
    }

    /**
     * Only records and logs the event; the real StreamSense sends a measurement for each notified
     * event, and nothing is sent here.
     */
    public void notify(StreamSenseEventType type, HashMap<String, String> eventLabels, long position) {
        lastEvent = type;
        lastPosition = position;
        Log.d("comScore", type + " at " + position + " clip " + (clip == null ? "{}" : new TreeMap<>(clip)) + " playlist " + (playlist == null ? "{}" : new TreeMap<>(playlist))
                + (eventLabels == null ? "" : " " + new TreeMap<>(eventLabels)));
    }
}
