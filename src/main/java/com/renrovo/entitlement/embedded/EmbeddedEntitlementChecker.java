/*
 * Runs an entitlement session for one video at a time. Open sends an open request, a repeating
 * heartbeat re-checks the session while it is open, and close stops the heartbeat and may send a
 * close request. Every request result passes through handleResult. On failure it marks the checker
 * failed, stops the heartbeat and reports the failure to the failure collector; on success it
 * restarts the heartbeat, possibly with an interval the server sends. The opened and failed flags
 * and the heartbeat subscription are shared between callers and the heartbeat scheduler thread and
 * are guarded by the sync lock. Once failed, open is refused until reset is called.
 */
package com.renrovo.entitlement.embedded;

import android.os.Looper;

import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.ITimeParser;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.entitlement.interfaces.IEntitlementChecker;
import com.renrovo.failure.interfaces.IFailureCollector;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IVideoSourceProtectorEntitlement;
import com.renrovo.settings.ISettingsProvider;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class EmbeddedEntitlementChecker implements IEntitlementChecker, IVideoSourceProtectorEntitlement, IDisposable {
    // tag for logging
    private static final String LOG_LABEL = "ENTITLEMENT";

    public static String ARGUMENT_USER_TOKEN = "DIVA.ENTITLEMENT.USER.TOKEN";

    /**
     * Lower bound for the heartbeat interval, applied when the heartbeat starts and to intervals
     * that come back in results.
     */
    private static final int MIN_DEFAULT_HEARTBEAT = 5000;          // 5 seconds
    /**
     * Fallback interval used when the configured heartbeatInterval cannot be parsed.
     */
    private static final int MAX_DEFAULT_HEARTBEAT = 300000;        // 5 minutes

    @IInjector.Inject
    private IProductLogger divaLogger;

    @IInjector.Inject
    private ITimeParser timeParser;

    @IInjector.Inject
    private ISettingsProvider settings;

    @IInjector.Inject
    private IPathComposer pathComposer;

    @IInjector.Inject
    private IEmbeddedEntitlementRequestManager requestManager;

    @IInjector.Inject
    private IFailureCollector failureCollector;

    /**
     * Lock guarding opened, failed, heartbeatStarted and heartbeatSubscription, which are touched
     * both from caller threads and from the heartbeat scheduler thread.
     */
    private Object sync;
    private boolean opened;
    private boolean failed;

    /**
     * Current heartbeat period in milliseconds: it starts from the settings, is raised to at least
     * 5000 on start, and may be replaced by a result value in handleResult.
     */
    private int heartbeatMillis;
    private boolean heartbeatStarted;
    private IDisposable heartbeatSubscription;

    private ExecutorService executor;
    /**
     * Id of the Android main thread, compared in videoSourceForEntitlement to decide whether the
     * protection request is moved onto the executor.
     */
    private long uiThreadId;

    private EmbeddedEntitlementSettings embeddedEntitlementSettings;
    private VideoData videoData;

    @IInjector.InjectCompleted
    protected void created() {
        this.sync = new Object();
        this.videoData = VideoData.Empty;

        // configure the executor
        this.executor = Executors.newCachedThreadPool();
        this.uiThreadId = Looper.getMainLooper().getThread().getId();

        // read the settings
        embeddedEntitlementSettings = settings.pull(EmbeddedEntitlementSettings.class);

        // A value the parser rejects with IllegalArgumentException falls back to 300000 ms; any
        // other exception propagates out of creation.
        try {
            // trying to get the heartbeat interval from the settings
            this.heartbeatMillis = this.timeParser.parseTime(embeddedEntitlementSettings.heartbeatInterval, false);
        }
        catch (IllegalArgumentException e) {
            this.heartbeatMillis = MAX_DEFAULT_HEARTBEAT;
            divaLogger.deliverLog(LoggingLevel.DETAILED, "Settings file: Missing or wrong value defaulting the entitlement heartbeat call to 5 minutes, Parameter: heartbeatInterval", "warning", LOG_LABEL);
        }
    }

    @Override
    public boolean open(VideoData videoData) {
        boolean opened = false;
        // The flag is set under the lock before the request is sent, so a second concurrent open
        // is rejected while the first is still waiting for its result.
        synchronized (sync) {
            if (this.opened) {
                divaLogger.deliverLog(LoggingLevel.DEBUG, "[EntitlementChecker] Entitlement already opened, close it before open", "error", LOG_LABEL);
                return false;
            }
            else if (this.failed) {
                divaLogger.deliverLog(LoggingLevel.DEBUG, "[EntitlementChecker] Entitlement failed, cannot open anymore", "error", LOG_LABEL);
                return false;
            }

            this.opened = true;
        }

        // store video data
        this.videoData = videoData;

        // log
        divaLogger.deliverLog(LoggingLevel.DEBUG, "[EntitlementChecker] Opening entitlement check for videoId: " + this.videoData.videoid, "info", LOG_LABEL);

        // perform a request
        EmbeddedEntitlementResult result = requestManager.open(videoData, embeddedEntitlementSettings.entitlementSessionCredentials);

        // handle the result
        this.handleResult(result);

        // handleResult has already recorded the failure or restarted the heartbeat; the return
        // value only reports whether the result was a success.
        if (result.status) {
            opened = true;
        }

        return opened;
    }

    @Override
    public void close() {
        // After a failure handleResult has already cleared opened, so close returns at the first
        // check and does nothing; reset is the only way to clear the failed state.
        synchronized (sync) {
            if (!this.opened) {
                divaLogger.deliverLog(LoggingLevel.DEBUG, "[EntitlementChecker] Entitlement already closed", "warning", LOG_LABEL);
                return;
            }
            else if (this.failed) {
                divaLogger.deliverLog(LoggingLevel.DEBUG, "[EntitlementChecker] Entitlement failed", "warning", LOG_LABEL);
                return;
            }

            this.opened = false;
        }

        // log
        divaLogger.deliverLog(LoggingLevel.DEBUG, "[EntitlementChecker] Closing entitlement with videoId: " + videoData.videoid, "info", LOG_LABEL);

        // stop the heartbeat
        this.stopHeartbeat();

        // With an empty closeVideoCallPath no close request is sent, but the heartbeat is still
        // stopped and the video data cleared.
        if (!embeddedEntitlementSettings.closeVideoCallPath.equals("")) {

            // end the entitlement, in a blocking way
            requestManager.close(videoData, embeddedEntitlementSettings.entitlementSessionCredentials);
        }

        // reset the video data
        this.videoData = VideoData.Empty;
    }

    /**
     * Unlike close, this also clears the failed flag, so open works again after a failure, and it
     * sends no request.
     */
    @Override
    public void reset() {
        // set the variables immediately
        synchronized (sync) {
            this.opened = false;
            this.failed = false;
        }

        // stop the heartbeat
        this.stopHeartbeat();

        // reset the video data
        this.videoData = VideoData.Empty;
    }

    /**
     * Stops the heartbeat subscription so no further ticks reach the request manager.
     */
    @Override
    public void dispose() {
        // stop the timer
        this.stopHeartbeat();
    }

    /**
     * Returns whatever protected source the result carries, failed results included, after
     * handleResult has recorded the outcome.
     */
    private String protectVideoSource(VideoData videoData) {
        // log
        divaLogger.deliverLog(LoggingLevel.DEBUG, "[EntitlementChecker] Protecting video source for videoId: " + this.videoData.videoid, "info", LOG_LABEL);

        EmbeddedEntitlementResult result;

        // perform the request to the api
        if (embeddedEntitlementSettings.processingUrlCallPath.equals("")) {
            // With no processing path configured, the original source is wrapped in a success
            // result with a heartbeat change of 0, so handleResult still restarts the heartbeat at
            // the current interval.
            result = EmbeddedEntitlementResult.Success(videoData.videosource, 0);
        }
        else {
            result = this.requestManager.token(videoData, embeddedEntitlementSettings.entitlementSessionCredentials);
        }

        // handle the result
        this.handleResult(result);

        return result.protectedVideoSource;
    }

    /**
     * Overwrites heartbeatSubscription without disposing it, so the previous subscription must be
     * stopped first, as handleResult does.
     */
    private void startHeartbeat() {
        // get the right default value
        if (this.heartbeatMillis < MIN_DEFAULT_HEARTBEAT) {
            this.heartbeatMillis = MIN_DEFAULT_HEARTBEAT;
        }

        // schedule the heartbeat
        synchronized (sync) {
            this.heartbeatStarted = true;

            // With no heartbeat path no subscription is created, yet heartbeatStarted is still
            // set.
            if (!embeddedEntitlementSettings.heartBeatCallPath.equals("")) {
                // The first tick comes one full period after subscribing and then once per period,
                // on the shared thread pool scheduler rather than the caller's thread.
                this.heartbeatSubscription =
                    // build the interval producing an observable of ticks
                    Observables.interval(
                        this.heartbeatMillis,
                        this.heartbeatMillis,
                        TimeUnit.MILLISECONDS,
                        ThreadPoolScheduler.instance).subscribe(

                        new Observer<Long>() {
                            @Override
                            public void onNext(Long value) {
                                heartbeat();
                            }
                        });
            }
        }
    }

    /**
     * Runs on the scheduler thread. A successful result goes through handleResult, which disposes
     * and recreates the very subscription that triggered this call, so the next tick comes one
     * full period after this response.
     */
    private void heartbeat() {
        synchronized (sync) {
            // A closed or failed session is skipped without logging; the flags are read under the
            // lock, but the request itself is made outside it.
            if (!this.opened || this.failed) {
                return;
            }
        }

        // log
        divaLogger.deliverLog(LoggingLevel.DEBUG, "[EntitlementChecker] Heartbeat entitlement check for videoId: " + this.videoData.videoid, "info", LOG_LABEL);

        // make the request
        EmbeddedEntitlementResult result = this.requestManager.heartbeat(this.videoData, embeddedEntitlementSettings.entitlementSessionCredentials);

        // handle the result
        this.handleResult(result);
    }

    /**
     * Can be called repeatedly: when there is no subscription it only clears heartbeatStarted.
     */
    private void stopHeartbeat() {
        // stop the timer
        synchronized (sync) {
            this.heartbeatStarted = false;

            if (this.heartbeatSubscription != null) {
                this.heartbeatSubscription.dispose();
                this.heartbeatSubscription = null;
            }
        }
    }

    /**
     * Returns true only for a successful result; none of the callers shown use the return value.
     */
    private boolean handleResult(EmbeddedEntitlementResult result) {
        boolean handled = false;
        if (!result.status) {
            // set fields
            synchronized (sync) {
                this.opened = false;
                this.failed = true;
            }

            // log
            divaLogger.deliverLog(LoggingLevel.DEBUG, "[EntitlementChecker] Entitlement check failed", "error", LOG_LABEL);

            // stop the heartbeat
            this.stopHeartbeat();

            // report the failure
            failureCollector.sendFailure(result.failure);
        }
        else {
            // A value of 0 keeps the current interval; any other value is clamped, so 3000 becomes
            // 5000 and 60000 stays 60000.
            if (result.modifyHeartbeatMillis != 0) {
                this.heartbeatMillis = Math.max(result.modifyHeartbeatMillis, MIN_DEFAULT_HEARTBEAT);
            }

            // restart the heartbeat
            this.stopHeartbeat();

            // Stopping and then starting resets the timer, so every successful open, token or
            // heartbeat result pushes the next heartbeat a full period away.
            this.startHeartbeat();

            handled = true;
        }
        return handled;
    }

    // <<<IVideoSourceProtectorEntitlement>>>
    @Override
    public String videoSourceForEntitlement (final VideoData video) {
        // Stays empty when the submitted task throws or the wait is interrupted, because the catch
        // only logs.
        String videoSourceProtected = "";
        // on the UI thread the protection runs on the executor and is awaited
        if (Thread.currentThread().getId() == uiThreadId) {
            try {
                // get() blocks the main thread until the request finishes: the executor only moves
                // the request work onto another thread, and the caller still waits for the answer.
                videoSourceProtected = executor.submit(new Callable<String>() {
                    public String call() throws Exception {
                        return protectVideoSource(video);
                    }
                }).get();
            } catch (Exception e) {
                divaLogger.deliverLog(
                        LoggingLevel.DEBUG,
                        "[EntitlementChecker] Failed submitting video source protection, exception: " +
                                "" + e,
                        "error",
                        LOG_LABEL);
            }
        }
        else {

            // Off the main thread, the request runs directly on the calling thread.
            videoSourceProtected = protectVideoSource(video);
        }
        return videoSourceProtected;
    }
}
