/*
 * Fans analytics events out to registered receivers after stamping each event with a shared set of
 * arguments. Producers update that set with setGenerigArgument and send with trackEvent. Each
 * tracked event gets the current shared values merged in, is logged at debug level, and is then
 * passed to every receiver in registration order. Session start, session stop and trackingReady
 * are relayed to each receiver in the same way. Once disposed, trackEvent drops events without
 * logging them.
 */
package com.renrovo.analytics;

import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsEventCollector implements IAnalyticsEventCollector {

    @IInjector.Inject
    private IProductLogger logger;
    private List<IAnalyticsEventReceiver> receivers;
    private Map<String, Object> genericArguments;
    private boolean disposed;

    /**
     * Both collections are created only here, so every other method needs this to have run first;
     * until then receivers is null and any loop over it throws.
     */
    @IInjector.InjectCompleted
    protected void created() {
        this.receivers = new ArrayList<>();
        // ConcurrentHashMap rejects null values, so setGenerigArgument stores a null value (a CS
        // value that the host left out) as "", which events read as they read an absent key.
        this.genericArguments = new ConcurrentHashMap<>();
    }

    @Override
    public void setGenerigArgument(String key, Object value) {
        // ConcurrentHashMap also throws NullPointerException for a null key. A later call with the
        // same key replaces the earlier value for every event tracked afterwards.
        this.genericArguments.put(key, value != null ? value : "");
    }

    @Override
    public void trackEvent(AnalyticsEvent analyticsEvent) {
        if (!disposed) {
            // Merging comes before logging, so the debug line already shows the shared arguments.
            // A shared value replaces an event's own value stored under the same key.
            fillEventWithGenericArguments(analyticsEvent);
            logger.deliverLog(LoggingLevel.DEBUG, "track: " + analyticsEvent.toString(), "info", "Event_collector");
            for (IAnalyticsEventReceiver receiver : receivers) {
                receiver.trackEvent(analyticsEvent);
            }
        }
    }

    @Override
    public void dispose() {
        // The flag makes a second call a no-op. Receivers are dropped without being called, so
        // later session calls find an empty list.
        if (!disposed) {
            disposed = true;
            genericArguments.clear();
            receivers.clear();
        }
    }

    private void fillEventWithGenericArguments(AnalyticsEvent analyticsEvent) {
        analyticsEvent.setAll(genericArguments);
    }

    @Override
    public void trackingReady() {
        logger.deliverLog(LoggingLevel.DEBUG, "size receivers: " + receivers.size(), "info", "analytics");
        for (IAnalyticsEventReceiver analyticsEventReceiver : receivers) {
            logger.deliverLog(LoggingLevel.DEBUG, "finish for", "info", "analytics");
            analyticsEventReceiver.isFinished();
        }
    }

    @Override
    public void registerReceiver(IAnalyticsEventReceiver analyticsEventReceiver) {
        // contains uses equals, so registering the same receiver twice keeps one entry, and that
        // receiver gets each event only once.
        if (!receivers.contains(analyticsEventReceiver)) {
            receivers.add(analyticsEventReceiver);
        }
    }

    @Override
    public void startSession() {
        for (IAnalyticsEventReceiver receiver : receivers) {
            logger.deliverLog(LoggingLevel.DEBUG, "start session for receiver registered: " + receiver, "info", "event_collector");
            receiver.startSession();
        }
    }

    @Override
    public void stopSession() {
        for (IAnalyticsEventReceiver receiver : receivers) {
            logger.deliverLog(LoggingLevel.DEBUG, "stop session for receiver registered: " + receiver, "info", "event_collector");
            receiver.stopSession();
        }
    }
}
