/*
 * Joins the tracker, feeder and disposable contracts and adds trackingReady, which
 * AnalyticsEventCollector relays to each receiver as isFinished.
 */
package com.renrovo.analytics;

import com.renrovo.diva.reactive.IDisposable;

public interface IAnalyticsEventCollector extends IAnalyticsEventTracker, IAnalyticsEventFeeder, IDisposable {

    void trackingReady();

}
