/*
 * Producer contract; AnalyticsEventCollector stores a null argument value as an empty string.
 */
package com.renrovo.analytics;

public interface IAnalyticsEventTracker {

    void setGenerigArgument(String key, Object value);

    void trackEvent(final AnalyticsEvent event);

    void startSession();

    void stopSession();

}
