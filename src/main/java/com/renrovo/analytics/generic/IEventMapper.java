/*
 * Turns one analytics event into the tracker-ready form of a MappedEvent.
 */
package com.renrovo.analytics.generic;

import com.renrovo.analytics.AnalyticsEvent;

public interface IEventMapper {
    MappedEvent mapEvent(AnalyticsEvent event);
}
