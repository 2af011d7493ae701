/*
 * Dispatches each analytics event to the mapper registered under its type string and returns that
 * mapper's result.
 */
package com.renrovo.analytics.generic;

import com.renrovo.analytics.AnalyticsEvent;

import java.util.HashMap;
import java.util.Map;

public class Translator implements ITranslator {
    private final Map<String, IEventMapper> mappers = new HashMap<String, IEventMapper>();

    public void registerMapper(String type, IEventMapper mapper) {
        // A second registration for the same type replaces the first.
        mappers.put(type, mapper);
    }

    @Override
    public MappedEvent translate(AnalyticsEvent event) {
        IEventMapper mapper = mappers.get(event.getType());
        return mapper == null ? null : mapper.mapEvent(event);
    }
}
