package com.renrovo.analytics.generic;

import java.util.Map;

/** An event as a tracker takes it: parameters, custom metrics and custom dimensions by index. */
public class MappedEvent {
    public final Map<String, String> parameters;
    public final Map<Integer, String> metrics;
    public final Map<Integer, String> dimensions;

    private MappedEvent(Map<String, String> parameters, Map<Integer, String> metrics, Map<Integer, String> dimensions) {
        this.parameters = parameters;
        this.metrics = metrics;
        this.dimensions = dimensions;
    }

    public static MappedEvent from(Map<String, String> parameters, Map<Integer, String> metrics, Map<Integer, String> dimensions) {
        return new MappedEvent(parameters, metrics, dimensions);
    }
}
