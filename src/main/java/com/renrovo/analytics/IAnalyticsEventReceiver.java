/*
 * Sink contract; AnalyticsEventCollector calls each of these on every receiver it has registered.
 */
package com.renrovo.analytics;

public interface IAnalyticsEventReceiver {

    void isFinished();

    void trackEvent(final AnalyticsEvent event);

    void startSession();

    void stopSession();
}
