package com.renrovo.analytics.generic;

import com.renrovo.analytics.AnalyticsEvent;

public interface ITranslator {
    /** The event mapped by the mapper of its type; null when its type has none. */
    MappedEvent translate(AnalyticsEvent event);
}
