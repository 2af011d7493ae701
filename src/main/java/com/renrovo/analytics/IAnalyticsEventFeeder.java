/*
 * Lets a source of analytics events take a receiver to pass its events to.
 */
package com.renrovo.analytics;

public interface IAnalyticsEventFeeder {
    void registerReceiver(IAnalyticsEventReceiver analyticsEventReceiver);
}
