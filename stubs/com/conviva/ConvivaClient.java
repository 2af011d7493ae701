// Stand-in for the Conviva client SDK (not served): keeps each monitoring session's metadata and
// reported states, logs them (tag Conviva) and sends nothing.
package com.conviva;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ConvivaClient {
    private final String customerKey;
    private final Map<Integer, Map<String, String>> sessions = new HashMap<>();
    private int nextId = 1;

    public ConvivaClient(String customerKey) {
        this.customerKey = customerKey;
    }

    public synchronized int createSession(Map<String, String> metadata) {
        sessions.put(nextId, new HashMap<>(metadata));
        Log.d("Conviva", customerKey + " session " + nextId + " " + new java.util.TreeMap<>(metadata));
        return nextId++;
    }

    public synchronized void updateState(int session, String key, String value) {
        if (sessions.containsKey(session)) {
            sessions.get(session).put(key, value);
        }
    }

    public synchronized void reportError(int session, String message) {
        updateState(session, "error", message);
    }

    public synchronized void cleanupSession(int session) {
        Log.d("Conviva", customerKey + " session " + session + " ended " + sessions.remove(session));
    }
}
