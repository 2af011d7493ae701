/*
 * Wraps an injected IVideoPlayer and exposes playback control in Instant positions, turning them
 * into millisecond offsets from the video's timecode origin. After injection, created() does three
 * things: it subscribes to the player's property events and to the VideoData stream, both
 * delivered on the UI thread; it registers for lifecycle changes; and it reads deep-link arguments
 * and settings. New VideoData sets the video URI through protectVideoSource, may restart playback
 * at the previous position, and rebuilds the player context. Player property events rebuild the
 * context, are re-published on the outgoing subject and drive analytics. A behavior picked per
 * VideoData by a lock-guarded selector can veto playback and adjust times. Every public call
 * checks disposed, because dispose nulls the collaborators.
 */
package com.renrovo.playback;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.ITimeParser;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.entitlement.embedded.EmbeddedEntitlementSettings;
import com.renrovo.failure.DivaFailure;
import com.renrovo.failure.Failure;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.playback.interfaces.IDivaPlayerBehavior;
import com.renrovo.playback.interfaces.IDivaPlayerBehaviorSelector;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeResolver;
import com.renrovo.playback.interfaces.IVideoPlayer;
import com.renrovo.playback.interfaces.IVideoSourceProtector;
import com.renrovo.playback.interfaces.IVideoSourceProtectorEntitlement;
import com.renrovo.settings.DivaCoreSettings;
import com.renrovo.settings.ISettingsProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.Instant;

public class DivaPlayer implements IDivaPlayerControl<Instant> {

    protected static final long tolerance = 1200; //msec
    /**
     * Percent thresholds for milestone events; trackMilestone starts scanning at
     * trackMilestoneIndex + 1, and the index starts at 0, so the first milestone sent is 25.
     */
    private static final int[] trackMilestones = { 0, 25, 50, 75};
    public static String EXTRA_DEEPLINK_ABSOLUTE = "deeplinkAbsolute";
    public static String EXTRA_DEEPLINK_RELATIVE = "deeplinkRelative";
    /**
     * Reads absolute deep links as second-precision timestamps with no zone; the static block
     * below makes such a string be read as UTC.
     */
    private static DateFormat deeplinkDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    /**
     * Property names that onVideoPlayerPropertyChanged forwards unchanged to outside subscribers
     * when they are not position, duration or playerstatus.
     */
    private static final List<String> bypassProperties = Arrays.asList("PlayerContext", "PlayerStatus", "View",
            "Buffering");

    static {
        deeplinkDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /*
     * Life cycle values
     */
    private Bundle bundle;
    /**
     * Once true, subscribeToVideoData does nothing, so returning to the foreground no longer
     * resubscribes to VideoData.
     */
    private boolean reset = false;
    /**
     * While true, onVideoDataChanged only stores incoming data and skips source, context and audio
     * handling.
     */
    private boolean background = false;
    /**
     * Index into trackMilestones of the last milestone reported.
     */
    private int trackMilestoneIndex;
    /**
     * Wall-clock milliseconds of the last periodic time event; starting at 0 makes the first
     * trackTime call fire.
     */
    private long trackMinutes;
    /**
     * Set once the end event has been sent; nothing here clears it, so the end event goes out at
     * most once per instance.
     */
    private boolean endVideoTracked;
    /**
     * Makes the player-ready branch of onVideoPlayerPropertyChanged run only once.
     */
    private boolean playerReadyCalled;
    /**
     * When true, the next protectVideoSource rebuilds and applies the URI; endPlay sets it,
     * protectVideoSource and reset clear it, and onVideoDataChanged sets it to whether the source
     * changed.
     */
    private boolean needSourceProtection = true;
    private boolean needEntitlementProtection = false;
    /**
     * Milliseconds added to the trimmed start to give a live video's expected end in
     * buildPlayerContext.
     */
    private int baseExpectedVideoDuration;
    private DivaPlayerContext<Instant> playerContext;
    /**
     * Context and status captured on background or buried, handed to the behavior on resume and
     * then cleared.
     */
    private DivaPlayerContext<Instant> savedContext;
    private PlayerStatus savedStatus;
    /**
     * Pending position to start from; play and playLive consume it through playAt. While it is
     * non-null, position and duration events do not update the context.
     */
    private Instant startupPosition;
    private VideoData videoData = VideoData.Empty;
    /**
     * Offset in seconds from the context start; a negative value means none.
     */
    private int relativeDeepLink;
    private Instant absoluteDeepLink;
    private DivaCoreSettings coreSettings;
    private EmbeddedEntitlementSettings entSettings;
    /*
     * Media Playback
     */
    private IDisposable internalPropertyChangedSubscription;
    /**
     * Outgoing property names: "Live", "PlayerContext" and names forwarded from the video player.
     */
    private ISubject<String> externalPropertyChangedSubject = new Subject<String>();
    private boolean live;
    private boolean disposed;
    /**
     * Guards reads and writes of videoPlayerBehaviorSelector.
     */
    private Object videoPlayerBehaviorLock = new Object();
    private IDisposable internalPropertyChangedSubscription2;
    private int liveBackoff = 0;
    private IDisposable videoDataSubscription;
    /**
     * Label of the audio track last applied. It is compared against new data to detect a name
     * change and restored on foreground.
     */
    private String currentLabel = "";
    /*
     * Utils Values
     */
    @IInjector.Inject
    private IProductLogger divaLogger;
    @IInjector.Inject
    private IFailureManager failureManager;
    @IInjector.Inject
    private IAnalyticsEventTracker tracker;
    @IInjector.Inject
    private ILifeCycleManager mediator;
    @IInjector.Inject
    private ILogger logger;
    @IInjector.Inject
    private ITimeParser timeParser;
    @IInjector.Inject
    private ISettingsProvider settings;
    @IInjector.Inject
    private Context context;

    /*
     * Input values
     */
    @IInjector.Inject
    private IVideoPlayer videoPlayer;
    @IInjector.Inject
    private IDivaPlayerTimeResolver<Instant> timeResolver;
    @IInjector.Inject
    private IDivaPlayerBehaviorSelector<Instant> videoPlayerBehaviorSelector;
    @IInjector.Inject
    private IObservable<VideoData> videoDataObservable;
    @IInjector.Inject
    private IVideoSourceProtector videoSourceProvider;
    @IInjector.Inject
    private IVideoSourceProtectorEntitlement videoSourceProviderEntitlement;

    /**
     * Runs after injection. The bundle must be read before the two deep-link loaders, which both
     * read it, and the settings must be pulled before the entitlement flag and the duration are
     * derived from them.
     */
    @IInjector.InjectCompleted
    protected void created() {
        internalPropertyChangedSubscription = Observables.from(videoPlayer.onPropertyChanged())
                .observeOn(UiThreadScheduler.instance)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String obj) {
                        onVideoPlayerPropertyChanged(obj);
                    }
                });

        // Gives getPlayerContext a value before any VideoData arrives, built from the empty data
        // with a current offset of 0.
        playerContext  = buildPlayerContext(videoData, 0);

        mediator.addListener(new ILifeCycleManager.ILifeCycleListener() {

            @Override
            public void onStatuChanged(ILifeCycleManager.State oldState, ILifeCycleManager.State newState) {
                // dispose does not remove this listener, so lifecycle events after it are ignored
                // here.
                if (disposed)
                    return;
                switch (newState) {
                    case Created:
                        onCreated();
                        break;
                    case Foreground:
                        Log.e("NEX", "onForeGround oldState: " + oldState);
                        // wasBuried tells the behavior whether the resume comes from the Buried
                        // state rather than plain Background.
                        onForeground(oldState == ILifeCycleManager.State.Buried);
                        break;
                    case Background:
                        onBackground();
                        break;
                    case Buried:
                        onBuried();
                        break;
                    case Destroyed:
                        onDestroyed();
                        break;
                    default:
                        break;
                }
            }
        });
        subscribeToVideoData();
        bundle = mediator.getArguments();
        relativeDeepLink = loadPlayerRelativePositionFromDeeplink();
        absoluteDeepLink = loadPlayerAbsolutePositionFromDeeplink();
        coreSettings = settings.pull(DivaCoreSettings.class);
        entSettings = settings.pull(EmbeddedEntitlementSettings.class);
        needEntitlementProtection = entSettings.enabled;
        try {
            // On a parse failure it falls back to 2 * 60 * 60 * 1000 = 7,200,000 ms, two hours.
            baseExpectedVideoDuration = timeParser.parseTime(coreSettings.baseExpectedVideoDuration, false);
        } catch (IllegalArgumentException e) {
            baseExpectedVideoDuration = 2 * 60 * 60 * 1000;
        }

    }

    /**
     * A pending startup position takes precedence: playback goes through playAt, with the live
     * flag taken from the asset state, and the position is then cleared. Otherwise the behavior
     * must allow playback, and the source is applied before the player starts so it has a URI.
     */
    @Override
    public void play() {
        if (!this.disposed) {
            if (this.startupPosition != null) {
                this.playAt(startupPosition, videoData.assetState == VideoData.LIVE);
                startupPosition = null;
            } else if (getBehavior().onCanPlay(this, this.timeResolver)) {
                protectVideoSource();
                videoPlayer.play();
                tracker.trackEvent(new AnalyticsCoreEvents.AnalyticsVideoPlay());
            }
        }
    }

    /**
     * Same flow as play, except the behavior-approved path calls the player's playLive and records
     * a go-live event instead of a play event.
     */
    @Override
    public void playLive() {
        if (!this.disposed) {
            if (this.startupPosition != null) {
                this.playAt(startupPosition, videoData.assetState == VideoData.LIVE);
                startupPosition = null;
            } else if (getBehavior().onCanPlay(this, this.timeResolver)) {
                protectVideoSource();
                videoPlayer.playLive();
                tracker.trackEvent(new AnalyticsCoreEvents.AnalyticsVideoGoLive());
            }
        }
    }

    /**
     * Converts an absolute position into an offset from the timecode origin. For example, an
     * origin resolving to 1,000,000 ms and a position resolving to 1,030,000 ms give
     * videoPlayer.playAt(30000). The startup position is cleared even when the behavior refuses to
     * play.
     */
    @Override
    public void playAt(Instant position, boolean isLive) {
        if (!disposed) {
            startupPosition = null;

            if (getBehavior().onCanPlay(this, timeResolver)) {
                long stpos = videoData.timeCodeIn.toInstant().getMillis();
                long lpos = timeResolver.convertPositionToLong(position);
                protectVideoSource();
                videoPlayer.playAt(lpos - stpos, isLive);
                tracker.trackEvent(new AnalyticsCoreEvents.AnalyticsVideoPlay());
            }
        }
    }

    /**
     * Applies any pending source change before pausing, so a newly set source is loaded.
     */
    @Override
    public void pause() {
        if (!this.disposed) {
            protectVideoSource();
            videoPlayer.pause();
            tracker.trackEvent(new AnalyticsCoreEvents.AnalyticsVideoPause());
        }
    }

    /**
     * Marks the source for re-application, so the next play sets the URI again.
     */
    @Override
    public void endPlay() {
        if (!this.disposed) {
            this.videoPlayer.endPlay(false);
            this.needSourceProtection = true;
        }
    }

    @Override
    public void endPlay(boolean isPlaybackCompleted) {
        if (!this.disposed) {
            videoPlayer.endPlay(isPlaybackCompleted);
            needSourceProtection = true;
        }
    }

    /**
     * The behavior may replace the target before it becomes an offset from the timecode origin.
     * The player is only told to seek when that offset differs from its current position, but the
     * seek event is tracked either way.
     */
    @Override
    public void seek(Instant position) {
        if (!this.disposed) {
            long stpos = videoData.timeCodeIn.toInstant().getMillis();
            long lpos = timeResolver.convertPositionToLong(getBehavior().onSeekCalled(this, position,
                    timeResolver));
            lpos -= stpos;
            if (lpos != videoPlayer.getPosition()) {
                videoPlayer.seek(lpos);
            }
            tracker.trackEvent(new AnalyticsCoreEvents.AnalyticsVideoSeek());
        }
    }

    /**
     * Publishes "Live" only when the value actually changes.
     */
    private void setLive(boolean value) {
        if (!this.disposed && this.live != value) {
            this.live = value;
            externalPropertyChangedSubject.onNext("Live");
        }
    }

    @Override
    public boolean isLive() {
        return this.live;
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        // After dispose the player reference is null, so Error is reported instead of asking it.
        return (this.disposed ? PlayerStatus.Error : videoPlayer.getPlayerStatus());
    }

    @Override
    public DivaPlayerContext<Instant> getPlayerContext() {
        return this.playerContext;
    }

    @Override
    public IObservable<String> onPropertyChanged() {
        return this.externalPropertyChangedSubject;
    }

    @Override
    public boolean isBuffering() {
        return this.disposed ? false : videoPlayer.isBuffering();
    }

    @Override
    public void setStartupPosition(Instant position) {
        this.startupPosition = position;
    }

    @Override
    public Instant getStartupPosition() {
        return this.startupPosition;
    }

    /**
     * Disposes subscriptions and the subject before nulling them, then drops the collaborators.
     * From then on each guarded method returns early, and the lifecycle listener ignores events.
     */
    @Override
    public void dispose() {
        if (!this.disposed) {
            this.disposed = true;
            this.unsubscribeFromVideoData();
            internalPropertyChangedSubscription.dispose();
            this.externalPropertyChangedSubject.dispose();
            this.videoPlayer.dispose();
            this.internalPropertyChangedSubscription = null;
            this.externalPropertyChangedSubject = null;
            this.videoDataSubscription = null;
            this.videoPlayer = null;
            this.videoData = null;
            this.videoPlayerBehaviorSelector = null;
        }
    }

    @Override
    public void registerView(View view) {
        if (!this.disposed && videoPlayer != null) {
            this.videoPlayer.setView(view);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (!disposed && videoPlayer != null) {
            videoPlayer.setVisible(visible);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (!disposed && videoPlayer != null) {
            videoPlayer.setVolume(volume);
        }
    }

    /**
     * The reset flag stops later resubscription to VideoData. The player-event subscription is
     * disposed but not nulled, so player events stop reaching this class. Active playback is ended
     * and the URI cleared. With videoData set to Empty, protectVideoSource does nothing until new
     * data is assigned.
     */
    @Override
    public void reset() {

        if (!disposed) {
            reset = true;
            unsubscribeFromVideoData();
            if (internalPropertyChangedSubscription != null)
                internalPropertyChangedSubscription.dispose();
            videoData = VideoData.Empty;
            if (videoPlayer.getPlayerStatus().isActivePlayback()) {
                videoPlayer.endPlay(false);
            }
            videoPlayer.setUri(null);
            needSourceProtection = false;
        }
    }

    @Override
    public void setPlayerBehaviorSelector(IDivaPlayerBehaviorSelector<Instant> selector) {
        // A null selector is ignored, so getBehavior keeps a selector until dispose.
        if (!this.disposed && selector != null) {
            synchronized (this.videoPlayerBehaviorLock) {
                this.videoPlayerBehaviorSelector = selector;
            }
        }
    }

    @Override
    public IDivaPlayerBehaviorSelector<Instant> getPlayerBehaviorSelector() {
        synchronized (this.videoPlayerBehaviorLock) {
            return this.videoPlayerBehaviorSelector;
        }
    }

    @Override
    public boolean askCapabilityVideoPlugin(CapabilityVideoPlugin capability) {
        return videoPlayer.askCapabilityVideoPlugin(capability);
    }

    /*
     * Stores the new context and notifies "PlayerContext" when it changed
     */
    private void setPlayerContext(DivaPlayerContext<Instant> context) {
        if (!disposed) {
            if ((playerContext == null) || (!playerContext.equals(context))) {
                Log.e("DIVA", "setting player context");
                this.playerContext = context;
                externalPropertyChangedSubject.onNext("PlayerContext");
            }
        }
    }

    /**
     * Called on the UI thread for each VideoData emission. It swaps the data in, reapplies the
     * source only when it changed, resumes playback where it was, refreshes the context and live
     * flag, and schedules audio track selection.
     */
    private void onVideoDataChanged(final VideoData newVideoData) {
        if (!disposed) {
            // A null or equal payload is ignored, so repeated emissions of the same data do
            // nothing.
            if ((newVideoData == null) || (newVideoData.equals(videoData))) {
                return;
            }
            VideoData oldVideoData = videoData;
            videoData = newVideoData;

            if (background)
                return;

            // The status is read before the source is touched, so the restart decision below
            // reflects what was playing before the change.
            PlayerStatus oldStatus = this.getPlayerStatus();

            // An empty old source also counts as a change, so the first real data after Empty
            // applies its source.
            boolean videoSourceChanged = !newVideoData.originaVideoSource.equals(oldVideoData.originaVideoSource) ||
                    oldVideoData.originaVideoSource.equals("");
            boolean oldVideoDataEmpty = oldVideoData == VideoData.Empty;
            boolean defaultTrackChanged = !newVideoData.audioTracks.Default.equals(
                    oldVideoData.audioTracks.Default);
            boolean nameChanged = false;
            // A name change is only checked when the default numeric id is a valid index into the
            // track list; otherwise it stays false.
            if (newVideoData.audioTracks.getDefaultIdNumeric() != -1
                    && newVideoData.audioTracks.getDefaultIdNumeric() <
                    newVideoData.audioTracks.audioTrack.size()) {
                nameChanged = !newVideoData.audioTracks.audioTrack
                        .get(newVideoData.audioTracks.getDefaultIdNumeric())
                        .label.equals(currentLabel);
            }

            // Set from the comparison, so protectVideoSource below only rebuilds the URI when the
            // source changed.
            needSourceProtection = videoSourceChanged;
            getBehavior().setDvrType(newVideoData.dvrType);
            // Keeps the current position before the swap so playback can resume there. This is
            // skipped when the old data was Empty, because there is no real position to keep.
            if (videoSourceChanged && !oldVideoDataEmpty)
                this.startupPosition = this.getPlayerContext().getCurrentPosition();
            protectVideoSource();
            if (videoSourceChanged && !oldVideoDataEmpty) {
                // Playback restarts right away only if it was Playing, in Error or Reset. In any
                // other state the startup position stays pending for the next play or playLive.
                if ((oldStatus == PlayerStatus.Playing)
                        || (oldStatus == PlayerStatus.Error)
                        || (oldStatus == PlayerStatus.Reset))
                    this.playAt(getStartupPosition(), videoData.assetState == VideoData.LIVE);
            }

            // When the source is unchanged, the context is rebuilt from the player's current
            // position so trim and timecode updates are reflected.
            if (!videoSourceChanged) {
                DivaPlayerContext<Instant> cctx = buildPlayerContext(newVideoData, videoPlayer.getPosition());
                DivaPlayerContext<Instant> cctx2 = getBehavior().onUpdateTimes(this, cctx, timeResolver);
                setPlayerContext(rebuildPlayerContext(cctx2, cctx));
            }

            setLive(videoData.assetState == VideoData.LIVE);

            if (defaultTrackChanged || videoSourceChanged || nameChanged) {
                // Audio selection runs 500 ms later on the UI thread. The runnable checks again
                // for dispose and null data, since either may change in the meantime.
                UiThreadScheduler.instance.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (DivaPlayer.this.videoData != null && !DivaPlayer.this.disposed) {
                            VideoData.AudioTracks audio = DivaPlayer.this.videoData.audioTracks;
                            if (audio != null && audio.audioTrack.size() != 0) {
                                int audioId;
                                try {
                                    // getDefaultId may throw NumberFormatException; the error is
                                    // logged and the current audio is left unchanged.
                                    audioId = audio.getDefaultId();
                                } catch (java.lang.NumberFormatException e) {
                                    DivaPlayer.this.divaLogger.deliverLog(LoggingLevel.STANDARD,
                                            "Error selecting in the videodata the audio track with index: '" +
                                                    e.getMessage() + "'. " +
                                                    "The current audio is not changed",
                                            "error", "audiotrack");
                                    return;
                                }
                                String label = null;
                                // The track is matched by its audio id, not its list position.
                                // currentLabel is updated as soon as a match is found; a negative
                                // id or no match is logged and nothing is set.
                                if (audioId >= 0) {
                                    for (VideoData.AudioTrack track : audio.audioTrack) {
                                        if (track.getAudioId() == audioId) {
                                            label = track.label;
                                            currentLabel = label;
                                            break;
                                        }
                                    }
                                    if (label == null) {
                                        DivaPlayer.this.divaLogger.deliverLog(LoggingLevel.STANDARD,
                                                "Error selecting in the videodata the audio track with index: '" +
                                                        audioId + "'. " +
                                                        "The current audio is not changed",
                                                "error", "audiotrack");
                                        return;
                                    }
                                    DivaPlayer.this.divaLogger.deliverLog(LoggingLevel.DETAILED,
                                            "The audio track selected in the videodata is label: '" + label +
                                                    "' and index: '" + audioId + "'", "info", "audiotrack");

                                    DivaPlayer.this.videoPlayer.setCurrentAudioTrackName(label);
                                } else {
                                    DivaPlayer.this.divaLogger.deliverLog(LoggingLevel.STANDARD,
                                            "Error selecting in the videodata the audio track with index: '" +
                                                    audioId + "'. " +
                                                    "The current audio is not changed",
                                            "error", "audiotrack");
                                }
                            }
                        }
                    }
                }, 500, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Handles player property names case-insensitively. Position and duration refresh the context
     * and analytics, playerstatus drives the one-time ready setup, end handling and status events,
     * and bypass names are only forwarded.
     */
    private void onVideoPlayerPropertyChanged(final String property) {
        PlayerStatus p = videoPlayer.getPlayerStatus();

        if (property.equalsIgnoreCase("position") || property.equalsIgnoreCase("duration")) {
            // Updates wait while a startup position is pending, so the context does not follow the
            // player before the intended start is reached.
            if (p.isActivePlayback() && (startupPosition == null)) {
                DivaPlayerContext<Instant> cctx = buildPlayerContext(videoData, -1);
                DivaPlayerContext<Instant> cctx2 = getBehavior().onUpdateTimes(this, cctx, timeResolver);
                setPlayerContext(rebuildPlayerContext(cctx2, cctx));
                trackPlayerContext();
            }

        } else if (property.equalsIgnoreCase("playerstatus")) {
            // Runs once when the player is first prepared. An absolute deep link overrides a
            // relative one. On-demand assets then start no earlier than the context start: with a
            // start of T and a relative link of 90, the startup position is T + 90,000 ms, and
            // with no link it is T.
            if (p.isPreparedForPlayback() && !playerReadyCalled) {
                DivaPlayerContext<Instant> cctx = buildPlayerContext(videoData, -1);
                DivaPlayerContext<Instant> cctx2 = getBehavior().onUpdateTimes(this, cctx, timeResolver);
                setPlayerContext(rebuildPlayerContext(cctx2, cctx));
                if (relativeDeepLink >= 0)
                    this.setStartupPosition(this.getPlayerContext().getStartPosition().plus(relativeDeepLink * 1000));
                if (absoluteDeepLink != null)
                    this.setStartupPosition(absoluteDeepLink);
                if (((this.getStartupPosition() == null) || this.playerContext.getStartPosition().isAfter(this
                        .getStartupPosition())) && (videoData.assetState == VideoData.ONDEMAND))
                    this.setStartupPosition(playerContext.getStartPosition());
                getBehavior().onPlayerReady(this, timeResolver);
                playerReadyCalled = true;
            }
            // A status of PlaybackCompleted tells the behavior that the video ended.
            if (p != PlayerStatus.Prepared) {
                if (p == PlayerStatus.PlaybackCompleted) {
                    getBehavior().onVideoEnded(this, timeResolver);
                }
            }
            // The status name is forwarded before the context and status analytics run.
            externalPropertyChangedSubject.onNext(property);
            trackPlayerContext();
            trackPlayerStatus(p);

        } else if (bypassProperties.contains(property)) {
            externalPropertyChangedSubject.onNext(property);
        }
    }

    /**
     * Disposes any earlier subscription so only one is active. It does nothing after reset or
     * dispose.
     */
    private void subscribeToVideoData() {
        if (!reset && !disposed) {
            if (videoDataSubscription != null) {
                videoDataSubscription.dispose();
                videoDataSubscription = null;
            }
            videoDataSubscription =
                    Observables.from(videoDataObservable)
                            .observeOn(UiThreadScheduler.instance)
                            .subscribe(new Observer<VideoData>() {
                                @Override
                                public void onNext(VideoData obj) {
                                    onVideoDataChanged(obj);
                                }
                            });
        }
    }

    private void unsubscribeFromVideoData() {
        if (videoDataSubscription != null) {
            videoDataSubscription.dispose();
            videoDataSubscription = null;
        }
    }

    /**
     * Builds the URI in stages: it starts from originaVideoSource, optionally passes through the
     * entitlement provider, then goes through videoSourceFor on that result. An empty result
     * reports a severe failure, but the format and URI are still applied and the flag is cleared.
     */
    private void protectVideoSource() {
        if (videoData != VideoData.Empty && needSourceProtection) {
            videoData.videosource = videoData.originaVideoSource;
            if (needEntitlementProtection)
                videoData.videosource = videoSourceProviderEntitlement.videoSourceForEntitlement(videoData);
            videoData.videosource = videoSourceProvider.videoSourceFor(videoData);
            if (videoData.videosource.equals(""))
                failureManager.sendFailure(new DivaFailure.VideoPlayerFailed(Failure.Severity.Severe,
                        "Failed parsing VideoData"));

            videoPlayer.setVideoFormat(videoData.videoFormat);
            videoPlayer.setUri(Uri.parse(videoData.videosource));
            needSourceProtection = false;
        }
    }

    /**
     * The selector is read under the lock but asked outside it, and the behavior is chosen for the
     * current videoData.
     */
    private IDivaPlayerBehavior<Instant> getBehavior() {
        IDivaPlayerBehaviorSelector<Instant> selector;
        synchronized (this.videoPlayerBehaviorLock) {
            selector = this.videoPlayerBehaviorSelector;
        }
        return selector.getBehavior(videoData);
    }

    /**
     * Every value is the timecode origin o plus an offset: start o + trimIn, current o +
     * customPosition (or the player position when customPosition is negative), end o + trimOut for
     * on-demand assets, and the player duration when that offset is not positive. For example,
     * with trimIn 10 s, no trimOut and a duration of 600000, the start is o + 10000 and the end is
     * o + 600000.
     */
    private DivaPlayerContext<Instant> buildPlayerContext(VideoData vd, long customPosition) {
        if (vd.assetState == VideoData.LIVE) {
        }
        long position = videoPlayer.getPosition();
        long o = vd.timeCodeIn.toInstant().getMillis();
        long to, ti;
        ti = (vd.trimIn != null)? vd.trimIn.toStandardDuration().getMillis() : 0;
        to = 0;
        if (vd.assetState == VideoData.ONDEMAND)
            to = (vd.trimOut != null)? vd.trimOut.toStandardDuration().getMillis() : 0;
        if (to <= 0)
            to = videoPlayer.getDuration();

        return new DivaPlayerContext<Instant>(
                timeResolver.convertLongToPosition(o + ti),
                timeResolver.convertLongToPosition(o + (customPosition >= 0? customPosition : position)),
                timeResolver.convertLongToPosition(o + to),
                timeResolver.convertLongToPosition(o),
                (vd.assetState == VideoData.LIVE)?
                        timeResolver.convertLongToPosition(o + ti + baseExpectedVideoDuration) :
                        timeResolver.convertLongToPosition(o + to));
    }

    /**
     * Keeps the behavior's adjusted start, current and end and its origin and expected end, but
     * passes the unadjusted start and end from the original context in the fourth and fifth
     * arguments.
     */
    private DivaPlayerContext<Instant> rebuildPlayerContext(DivaPlayerContext<Instant> behaviored,
                                                            DivaPlayerContext<Instant> original) {
        return new DivaPlayerContext<Instant>(behaviored.getStartPosition(),
                behaviored.getCurrentPosition(),
                behaviored.getEndPosition(),
                original.getStartPosition(),
                original.getEndPosition(),
                behaviored.getOriginalVideoStart(),
                behaviored.getExpectedEnd());
    }

    /**
     * Start is tracked on every Prepared status; end only the first time PlaybackCompleted is
     * seen.
     */
    private void trackPlayerStatus(PlayerStatus status) {
        switch (status) {
            case PlaybackCompleted:
                if (!endVideoTracked) {
                    tracker.trackEvent(new AnalyticsCoreEvents.AnalyticsVideoEnd());
                    endVideoTracked = true;
                }
                break;
            case Prepared:
                tracker.trackEvent(new AnalyticsCoreEvents.AnalyticsVideoStart());
                break;
            default:
                break;
        }
    }

    /**
     * Percent is measured against the span between the video's start and end. For example, start
     * 0, end 600000 and current 150000 give 25. If end equals start, the float division gives
     * infinity or NaN, which the int cast turns into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
     */
    private void trackPlayerContext() {
        long current = timeResolver.convertPositionToLong(playerContext.getCurrentPosition());
        long start = timeResolver.convertPositionToLong(playerContext.getVideoStartPosition());
        long end = timeResolver.convertPositionToLong(playerContext.getVideoEndPosition());
        int percent = (int) (100.0f *(current - start) / (end - start));
        int minute = (int) ((current - start) / 1000) / 60;

        // Passes the elapsed time and the span in whole seconds.
        trackGenericTime((int) ((current - start) / 1000), (int) ((end - start) / 1000));
        trackMilestone(percent);
        trackTime();
    }

    private void trackGenericTime(int position, int duration) {
        tracker.setGenerigArgument("duration", duration);
        tracker.setGenerigArgument("time", position);
    }

    /**
     * Sends every threshold crossed since the last report, so jumping to 80 percent sends 25, 50
     * and 75 in one call. Nothing is sent while live, and the index is not reset here.
     */
    private void trackMilestone(int percent) {
        if (!live) {
            for (int i = trackMilestoneIndex + 1; i < trackMilestones.length; i++) {
                if (percent >= trackMilestones[i]) {
                    trackMilestoneIndex = i;
                    tracker.trackEvent(new AnalyticsCoreEvents.AnalyticsVideoMilestone(trackMilestones[i]));
                }
            }
        }
    }

    /**
     * Sends a time event at most once per 120,000 ms of wall-clock time, however often positions
     * arrive.
     */
    private void trackTime() {
        long timeStamp = System.currentTimeMillis();
        if (timeStamp >= 120000L + trackMinutes) {
            trackMinutes = timeStamp;
            tracker.trackEvent(new AnalyticsCoreEvents.AnalyticsVideoTime());
        }
    }

    private void onCreated() {
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so an absent value reads as an offset of zero
     * seconds; only an explicit -1 is logged.
     */
    private int loadPlayerRelativePositionFromDeeplink() {
        int relativeTime = bundle.getInt(EXTRA_DEEPLINK_RELATIVE);
        if (relativeTime == -1) {
            divaLogger.deliverLog(LoggingLevel.STANDARD, "Relative deep link missing or wrong: " +
                    bundle.getInt(EXTRA_DEEPLINK_RELATIVE), "warning", "deep link");
        }
        return relativeTime;
    }

    /**
     * A successful parse blanks the bundle entry, so a later read of the same arguments logs it as
     * empty instead of reusing it. A parse failure is logged and null is returned.
     */
    private Instant loadPlayerAbsolutePositionFromDeeplink() {
        Instant instant = null;
        String deeplinkAbsolute = bundle.getString(EXTRA_DEEPLINK_ABSOLUTE);
        if (deeplinkAbsolute != null && !deeplinkAbsolute.equals("")) {
            try{
                Date date = deeplinkDateFormat.parse(deeplinkAbsolute);
                instant = new Instant(date.getTime());
                bundle.putString(EXTRA_DEEPLINK_ABSOLUTE, "");
            } catch ( Exception e ) {
                divaLogger.deliverLog(LoggingLevel.STANDARD, "Absolute deep link wrong: " +
                                deeplinkAbsolute,
                        "warning", "deep link");
            }
        }
        else{
            divaLogger.deliverLog(LoggingLevel.STANDARD, "Absolute deep link missing or empty.",
                    "warning", "deep link");
        }
        return instant;
    }

    /**
     * Resubscribes to VideoData, which does nothing after reset, and hands the saved context and
     * status to the behavior. It reapplies the last audio label when the plugin lacks background
     * persistence and a label was applied, then clears the saved state.
     */
    private void onForeground(boolean wasBuried) {
        subscribeToVideoData();
        background = false;
        getBehavior().onPlayerResume(this, savedContext, savedStatus, timeResolver, wasBuried);

        if (!askCapabilityVideoPlugin(CapabilityVideoPlugin.backgroungPersistence) &&
                !this.currentLabel.equals("")) {
            videoPlayer.setAudioTrackName(this.currentLabel);
        }

        savedContext = null;
        savedStatus = null;
    }

    /**
     * Stops VideoData delivery and saves the context and status for onForeground. A completed
     * video is reported to the behavior as ended rather than suspended.
     */
    private void onBackground() {
        unsubscribeFromVideoData();
        background = true;
        savedContext = getPlayerContext();
        savedStatus = getPlayerStatus();

        if (getPlayerStatus() == PlayerStatus.PlaybackCompleted)
            getBehavior().onVideoEnded(this, timeResolver);
        else
            getBehavior().onPlayerSuspend(this, timeResolver);
    }

    /**
     * Same saving as onBackground, but the behavior is told the player was buried, with no
     * completion check.
     */
    private void onBuried() {
        unsubscribeFromVideoData();
        background = true;
        savedContext = getPlayerContext();
        savedStatus = getPlayerStatus();

        getBehavior().onPlayerBuried(this, timeResolver);
    }

    private void onDestroyed() {

    }

}
