/*
 * Models one analytics event as a fixed type string plus a mutable map of named arguments.
 * Subclass constructors fill the map with set, and the collector later adds shared arguments with
 * setAll before delivery. Readers get a raw value with get, a null-safe string with getAsString,
 * or a one-line dump from toString for logs.
 */
package com.renrovo.analytics;

import java.util.HashMap;
import java.util.Map;

public abstract class AnalyticsEvent {

    /**
     * A HashMap, so it accepts null keys and values, and the order of entries in toString is
     * unspecified. Keys live in one namespace, so setAll replaces any value already stored under
     * the same key.
     */
    private final Map<String, Object> eventArguments;

    public final String type;
    public final String type1;

    public AnalyticsEvent(String type) {
        this.type = type;
        this.type1 = "";
        eventArguments = new HashMap<>();
    }

    public AnalyticsEvent(String type, String type1) {
        this.type = type;
        this.type1 = type1;
        eventArguments = new HashMap<>();
    }

    public final Object get(String key) {
        return eventArguments.get(key);
    }

    public final Map<String, Object> getAll() {
        return eventArguments;

    }

    public final void set(String key, Object obj) {
        eventArguments.put(key, obj);
    }

    public final void setAll(Map<String, Object> values) {
        this.eventArguments.putAll(values);
    }

    /**
     * A missing key and a key mapped to null both come back as "" here, while get returns null for
     * both.
     */
    public final String getAsString(String key) {
        return safeString(get(key));
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Example: type "video.milestone" with {percentage=50} prints "EVT type[video.milestone]
     * {percentage = 50}". With an empty map the braces are left out and only "EVT
     * type[video.milestone]" is printed.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder("EVT type[");
        sb.append(type).append("]");

        boolean first = true;
        for (Map.Entry<String, Object> entry : eventArguments.entrySet()) {
            if (first) {
                first = false;
                sb.append(" {");
            } else {
                sb.append(", ");
            }

            // A null value prints as "<null>", so it stays distinct from an empty-string value in
            // the log.
            sb.append(entry.getKey()).append(" = ").append(safeDumpString(entry.getValue()));
        }

        if (!first) {
            sb.append("}");
        }


        return sb.toString();
    }

    private String safeString(Object obj) {
        return (obj == null) ? "" : obj.toString();
    }

    private String safeDumpString(Object obj) {
        return (obj == null) ? "<null>" : obj.toString();
    }
}
