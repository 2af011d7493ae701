/*
 * Backs a playback timeline control by listening to the player, a data approver and incoming video
 * data, and turning their state into bindable properties announced through raisePropertyChanged. A
 * change to the player's status, context, buffering or live flag triggers one refresh. That
 * refresh recomputes play and pause availability, the live, replay and not-ready flags, the slider
 * value, and the start, current and end durations. User commands go the other way, turning slider
 * values, offsets and zoom steps into seek calls on the player, or toggling the zoom action and
 * the settings wizard. Slider values and player instants are mapped both ways through a time-value
 * resolver, and the seek flag set between starting and ending a drag keeps refreshes from
 * overwriting the value being dragged. After dispose the player control and resolver are set to
 * null, so methods that reach them must not be called afterwards.
 */
package com.renrovo.diva.timeline.viewmodels;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.core.interfaces.IVisualCueService;
import com.renrovo.core.interfaces.IWizardManager;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.Tuple;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.PlayerStatus;
import com.renrovo.playback.bootstrap.DefaultTimeValueResolver;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeValueResolver;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.Instant;

public class TimelineViewModel extends ViewModel {
    private IAnalyticsEventTracker tracker;
    private float minimumValue;
    private float maximumValue;
    private float value;
    private int seekBackMilliseconds;
    private IWizardManager wizardManager;
    private IScreenManager screen;
    /**
     * These durations are offsets from a base chosen in onPlayerSomethingChanged: year-zero UTC
     * for live full-DVR streams, the stream start position otherwise.
     */
    private Duration startInstant;
    private Duration currentInstant; // es. testina su grafo
    private Duration endInstant; // es. estremo dx grafico
    private Duration videoEndInstant;
    private IDivaPlayerTimeValueResolver<Instant> timeValueResolver;
    private IDivaPlayerControl<Instant> divaPlayerControl;
    private Instant oldPosition;
    private Instant oldSampleTime;
    private ActionItem zoomAction;
    private ActionItem spoilerAction;
    private boolean spoilerEnabledFromConfig;
    private float zoomPercent;
    private float minimumZoomPercent;
    private float maximumZoomPercent;
    private int fillWidth;
    private int containerWidth;
    private IVisualCueService visualCueService;
    private String goLiveCaption;
    private String liveCaption;
    private String showEventsCaption;

    /**
     * Divides the start-to-expected-end span to get the right-hand padding used at a live portion;
     * a span of 2,000,000 ms gives 100,000 ms of padding.
     */
    public static final int DYNAMIC_RIGHT_DIVIDER_OFFSET = 20;

    /**
     * Initial slider bounds, copied into minimumValue and maximumValue by the constructor.
     */
    private static final float KMAX = 100.0F;
    private static final float KMAXZOOMPERCENT = 500.0F;
    private static final float KMIN = 0.0F;
    /**
     * Zoom is clamped between 100 and 500 percent and moved in steps of 50, so going from minimum
     * to maximum takes eight zoom-in steps.
     */
    private static final float KMINZOOMPERCENT = 100.0F;
    private static final float KZOOMINOUTDELTAPERCENT = 50.0F;

    /**
     * Compared against the milliseconds from the current position to the video end, so a live
     * stream less than 40,000 ms from that end counts as live now, and one further back counts as
     * replay.
     */
    private static final int LIVE_TOLERANCE = 40000;

    public TimelineViewModel(IWizardManager wizardManager,
                             IScreenManager screen,
                             IDivaPlayerControl<Instant> playerControl,
                             IActionItemStore actionStore,
                             IAnalyticsEventTracker tracker,
                             String zoomActionName,
                             String spoilerActionName,
                             IVisualCueService visualCueService,
                             IObservable<VideoData> videoData,
                             boolean spoilerActionEnabled,
                             IDataApprover dataApprover,
                             IVocabulary vocabulary,
                             int seekBackMilliseconds,
                             boolean wizardEnabled) {

        this.tracker = tracker;
        this.minimumValue = KMIN;
        this.maximumValue = KMAX;
        this.value = 0;
        this.wizardManager = wizardManager;
        this.screen = screen;
        this.startInstant = Duration.ZERO;
        this.currentInstant = Duration.ZERO;
        this.endInstant = Duration.ZERO;
        this.videoEndInstant = Duration.ZERO;
        // Always the default resolver; no constructor argument replaces it, and both seek mapping
        // and slider display go through it.
        this.timeValueResolver = new DefaultTimeValueResolver();
        this.divaPlayerControl = playerControl;
        // Year-zero UTC starting value; each refresh overwrites it with the player's current
        // position.
        this.oldPosition = new DateTime(0, 01, 01, 0, 0, 0, 0, DateTimeZone.UTC).toInstant();
        this.oldSampleTime = Instant.now();
        // Either action may be null if the store returns nothing for the name; canEnableZoom and
        // canSpoiler report that, and the do methods skip work when it is null.
        this.zoomAction = actionStore.get(zoomActionName);
        this.spoilerAction = actionStore.get(spoilerActionName);
        this.spoilerEnabledFromConfig = spoilerActionEnabled;
        this.zoomPercent = KMINZOOMPERCENT;
        this.minimumZoomPercent = KMINZOOMPERCENT;
        this.maximumZoomPercent = KMAXZOOMPERCENT;
        this.fillWidth = 0;
        this.containerWidth = 0;
        this.visualCueService = visualCueService;
        this.seekBackMilliseconds = seekBackMilliseconds;
        // Captions start empty so the equals checks in their setters have a non-null value to
        // compare; the vocabulary words set below then raise their change events.
        this.goLiveCaption = "";
        this.liveCaption = "";

        setSettingsEnabled(wizardEnabled);

        setLiveNowCaption(vocabulary.getWord("diva_live").toUpperCase());
        setGoLiveCaption(vocabulary.getWord("diva_go_live").toUpperCase());
        setShowEventsCaption(vocabulary.getWord("diva_spoil").toUpperCase());

        // Spoiler visibility is fed by the approval stream, passed through takeUntil with a
        // predicate matching false and where with one matching true, then paired with the latest
        // video data.
        Observables.from(dataApprover)
                .takeUntil(untilIsFalse)
                .where(isTrue)
                .combineLatest(videoData)
                .subscribe(new Observer<Tuple.Pair<Boolean, VideoData>>() {
                    @Override
                    public void onNext(Tuple.Pair<Boolean, VideoData> obj) {
                        onDataChanged(obj);
                    }
                });

        videoDataSubscription = Observables.from(videoData)
                .subscribe(new Observer<VideoData>() {
                    @Override
                    public void onNext(VideoData obj) {
                        // Kept for the full-DVR check in onPlayerSomethingChanged; a value of
                        // DVRTYPE_NONE also cancels any running zoom action through
                        // setDvrTypeNone.
                        dvrType = obj.dvrType;
                        setDvrTypeNone(dvrType == VideoData.VideoSource.DVRTYPE_NONE);
                    }

                });

        // Only these four player property names trigger a refresh, compared without regard to
        // case. The subscription names the handler by string, so renaming onPlayerSomethingChanged
        // means changing that string too.
        playerSubscription = Observables.from(playerControl)
                .where(new Predicate<String>() {
                    @Override
                    public Boolean invoke(String prop) {
                        return prop.equalsIgnoreCase("playerstatus")
                                || prop.equalsIgnoreCase("playercontext")
                                || prop.equalsIgnoreCase("buffering")
                                || prop.equalsIgnoreCase("live");
                    }
                })
                .subscribe(this, "onPlayerSomethingChanged");

        // One refresh at construction, so the properties reflect the player before any change
        // arrives; the handler never reads its argument.
        onPlayerSomethingChanged("");
    }

    private IDisposable playerSubscription;

    private IDisposable videoDataSubscription;

    private Predicate<Boolean> untilIsFalse = new Predicate<Boolean>() {
        @Override
        public Boolean invoke(Boolean obj) {
            return !obj;
        }
    };
    private Predicate<Boolean> isTrue = new Predicate<Boolean>() {
        @Override
        public Boolean invoke(Boolean obj) {
            return obj;
        }
    };

    /**
     * Events that arrive after dispose are ignored. The spoiler is shown only when config enables
     * it, the approval is true, and assetState is not LIVE.
     */
    private void onDataChanged(Tuple.Pair<Boolean, VideoData> data) {
        if (disposed)
            return;

        VideoData videoData = data.getSecondValue();

        if (spoilerEnabledFromConfig && data.getFirstValue()) {
            switch (videoData.assetState) {
                case VideoData.LIVE:
                    setSpoilerVisible(false);
                    break;
                default:
                    setSpoilerVisible(true);
                    break;
            }
        } else {
            setSpoilerVisible(false);
        }
    }

    /**
     * Stays DVRTYPE_LIMITED until the first video data arrives.
     */
    private int dvrType = VideoData.VideoSource.DVRTYPE_LIMITED;
    private boolean isDvrTypeNone;

    public boolean isDvrTypeNone() {
        return isDvrTypeNone;
    }

    /**
     * Cancels a running zoom action when the stream has no DVR. Unlike most setters here, it
     * raises DvrTypeNone on every call, even when the value is unchanged.
     */
    public void setDvrTypeNone(boolean value) {
        if (value && zoomAction != null) {
            if (zoomAction.isRunning()){
                zoomAction.cancel();
            }
        }
        isDvrTypeNone = value;
        raisePropertyChanged("DvrTypeNone");
    }

    private boolean spoilerEnabled = true;

    /**
     * Runs the spoiler action once and then disables the spoiler button; with no action
     * configured, neither happens.
     */
    public void doSpoiler() {
        if (spoilerAction != null) {
            spoilerAction.run();
            setSpoilerEnabled(false);
        }
    }

    public boolean canSpoiler() {
        return spoilerAction != null;
    }

    /**
     * Play and pause each report their button name to analytics after commanding the player. Their
     * availability comes from isAbleToPlay and isAbleToPause, which only the refresh sets.
     */
    public void doPlay() {
        divaPlayerControl.play();
        tracker.trackEvent(new AnalyticsCoreEvents.AnalyticsTimelineButton("play"));
    }

    public boolean canPlay() {
        return isAbleToPlay;
    }

    public void doPause() {
        divaPlayerControl.pause();
        tracker.trackEvent(new AnalyticsCoreEvents.AnalyticsTimelineButton("pause"));
    }

    public boolean canPause() {
        return isAbleToPause;
    }

    private boolean isSeekStarted;

    /**
     * Freezes the slider: while this flag is set, refreshes keep value as the user left it and
     * derive the current instant from it instead of from the player.
     */
    public void doStartSeek() {
        isSeekStarted = true;
    }

    public boolean canStartSeek() {
        return true;
    }

    /**
     * Turns the slider value into a player instant. At the live portion, the range end gets the
     * same 1/20 padding as the display. Off it, the range ends at the end position.
     */
    public void doEndSeek() {
        // Clearing the flag first lets the next refresh go back to driving value from the player
        // position.
        isSeekStarted = false;
        DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();

        boolean isAtALivePortion = false;
        // A live portion means a live stream whose video end is at or before the end position. The
        // same test runs in onPlayerSomethingChanged, so seek mapping and display use one range.
        if (divaPlayerControl.isLive()) {
            if (context.getVideoEndPosition().getMillis() <= context.getEndPosition().getMillis()) {
                isAtALivePortion = true;
            }
        }

        long dynamicOffset = (context.getExpectedEnd().getMillis() - context.getStartPosition().getMillis()) / DYNAMIC_RIGHT_DIVIDER_OFFSET;

        Instant durationEnd;
        if (isAtALivePortion) {
            durationEnd = context.getExpectedEnd().plus(dynamicOffset);
        } else {
            durationEnd = context.getEndPosition();
        }

        // Maps the slider value with the same start, end and slider bounds the refresh uses to
        // display it, so slider positions and seek targets stay consistent.
        Instant time = timeValueResolver.getTimeFromValue(
                value, context.getStartPosition(), durationEnd, minimumValue, maximumValue);
        divaPlayerControl.seek(time);
    }

    public boolean canEndSeek() {
        return true;
    }

    public boolean canSeekEnd() {
        return true;
    }

    public void doSeekEnd() {
        // Jumps to the video end position, the same point the live-now check measures against.
        DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
        Instant time = context.getVideoEndPosition();

        divaPlayerControl.seek(time);
    }

    public void doSeekRelative(Duration offset) {
        DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
        // The offset is counted from the start position, not from the current one.
        Instant time = context.getStartPosition().plus(offset);
        divaPlayerControl.seek(time);
    }

    public boolean canSeekRelative() {
        return true;
    }

    public void doSeekAbsolute(Instant time) {
        divaPlayerControl.seek(time);
    }

    public boolean canSeekAbsolute() {
        return true;
    }

    public boolean canSeekBack() {
        return true;
    }

    public void doSeekBack() {
        DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();
        // Steps back the configured number of milliseconds from the current position; no lower
        // bound is applied here.
        Instant time = context.getCurrentPosition().minus(seekBackMilliseconds);

        divaPlayerControl.seek(time);
    }

    public boolean canZoomIn() {
        return true;
    }

    public void doZoomIn() {
        // Adds 50 percent; setZoomPercent clamps the result, so at 500 a further zoom-in changes
        // nothing.
        setZoomPercent(zoomPercent + KZOOMINOUTDELTAPERCENT);
    }

    public boolean canZoomOut() {
        return true;
    }

    public void doZoomOut() {
        // From 100, the result 50 is clamped back to 100, which equals the current zoom, so no
        // event is raised.
        setZoomPercent(zoomPercent - KZOOMINOUTDELTAPERCENT);
    }

    public boolean canEnableZoom() {
        return zoomAction != null;
    }

    public void doEnableZoom() {
        // Acts as a toggle on the zoom action; with no zoom action configured it does nothing.
        if (zoomAction != null) {
            if (zoomAction.isRunning())
                zoomAction.cancel();
            else
                zoomAction.run();
        }
    }

    public boolean canEnableSettings() {
        return isSettingsEnabled();
    }

    public void doEnableSettings() {
        // The overlay's visibility decides the direction, so the wizard closes when it is already
        // shown and opens otherwise.
        if (screen.overlayVisible("wizard.overlay")) {
            wizardManager.close();
        } else {
            wizardManager.open(false);
        }
    }

    public boolean canZoomCenter() {
        return true;
    }

    public void doZoomCenter() {
        // Resets to the minimum, which isZoomed treats as not zoomed.
        setZoomPercent(minimumZoomPercent);
    }

    private boolean isAbleToPlay;
    private boolean isAbleToPause;
    private boolean isReplayMode;

    /**
     * Like the other state setters here, raises only on a real change, so repeated refreshes with
     * unchanged player state stay silent.
     */
    private void setReplayMode(boolean value) {
        if (isReplayMode != value) {
            isReplayMode = value;
            raisePropertyChanged("ReplayMode");
        }
    }

    public Boolean isReplayMode() {
        return isReplayMode;
    }

    private boolean isLiveNow;

    private void setLiveNow(boolean value) {
        if (isLiveNow != value) {
            isLiveNow = value;
            raisePropertyChanged("LiveNow");
        }
    }

    public Boolean isLiveNow() {
        return isLiveNow;
    }

    private boolean isFinished;

    private void setFinished(boolean value) {
        if (isFinished != value) {
            isFinished = value;
            raisePropertyChanged("Finished");
        }
    }

    public Boolean isFinished() {
        return isFinished;
    }

    private boolean isLive;

    private void setLive(boolean value) {
        if (isLive != value) {
            isLive = value;
            raisePropertyChanged("Live");
        }
    }

    public Boolean isLive() {
        return isLive;
    }

    private boolean isNotReady;

    /**
     * Shows the visual cue when becoming not ready and hides it when becoming ready; the cue is
     * touched only when the flag actually flips.
     */
    private void setNotReady(boolean value) {
        if (isNotReady != value) {
            if(!value)
                visualCueService.hideCue();
            else
                visualCueService.showCue();
            isNotReady = value;
            raisePropertyChanged("NotReady");
        }
    }

    public Boolean isNotReady() {
        return isNotReady;
    }

    private boolean isBuffering;

    private void setBuffering(boolean value) {
        if (isBuffering != value) {
            isBuffering = value;
            raisePropertyChanged("Buffering");
        }
    }

    public Boolean isBuffering() {
        return isBuffering;
    }

    private void setPlayButtonEnabled(boolean value) {
        if (isAbleToPlay != value) {
            isAbleToPlay = value;
            raisePropertyChanged("PlayButtonEnabled");
        }
    }

    public Boolean isPlayButtonEnabled() {
        return isAbleToPlay;
    }

    public void setPauseButtonEnabled(boolean value) {
        if (isAbleToPause != value) {
            isAbleToPause = value;
            raisePropertyChanged("PauseButtonEnabled");
        }
    }

    public Boolean isPauseButtonEnabled() {
        return isAbleToPause;
    }

    private boolean isSeekAllowed;

    public Boolean isSeekAllowed() {
        return false;
    }

    public void setSeekAllowed(boolean value) {
        if (value != isSeekAllowed) {
            isSeekAllowed = value;
            raisePropertyChanged("SeekAllowed");
        }
    }

    public float getMinimumValue() {
        return minimumValue;
    }

    /**
     * Value is shown relative to the bounds, so listeners to Value are notified as well.
     */
    public void setMinimumValue(float value) {
        if (value != minimumValue) {
            minimumValue = value;
            raisePropertyChanged("MinimumValue");
            raisePropertyChanged("Value");
        }
    }

    public Float getMaximumValue() {
        return maximumValue;
    }

    public void setMaximumValue(Float value) {
        if (value != maximumValue) {
            maximumValue = value;
            raisePropertyChanged("MaximumValue");
            raisePropertyChanged("Value");
        }
    }

    /**
     * Only the middle element is read, matching the three-element shape that getValues returns.
     * Events and the fill update happen even when the value is unchanged.
     */
    public void setValues(Float[] value) {
        this.value = value[1];
        raisePropertyChanged("Value");
        raisePropertyChanged("Values");
        // Fill width is (value - minimum) * containerWidth / maximum, truncated to int; with value
        // 50, minimum 0, width 400 and maximum 100 it comes to 200.
        setFillWidth((int) (((this.value - minimumValue) * containerWidth) / maximumValue));
    }

    public Float[] getValues() {
        return new Float[]{value, value, value};
    }

    public void setValue(Float value) {
        // Unlike setValues, skips events and the fill update when the value is unchanged.
        if (value != this.value) {
            this.value = value;
            raisePropertyChanged("Value");
            raisePropertyChanged("Values");
            setFillWidth((int) (((this.value - minimumValue) * containerWidth) / maximumValue));
        }
    }

    public Float getValue() {
        return value;
    }

    public boolean isSpoilerEnabled() {
        return spoilerEnabled;
    }

    public void setSpoilerEnabled(boolean value) {
        if (spoilerEnabled != value) {
            spoilerEnabled = value;
            raisePropertyChanged("SpoilerEnabled");
        }
    }

    private boolean settingsEnabled = true;

    public boolean isSettingsEnabled() {
        return settingsEnabled;
    }

    public void setSettingsEnabled(boolean value) {
        if (settingsEnabled != value) {
            settingsEnabled = value;
            raisePropertyChanged("SettingsEnabled");
        }
    }

    private boolean settingsContainerDisable = true;
    private boolean zoomEnabled = true;
    private boolean zoomContainerDisable = true;


    private boolean isSpoilerVisible = false;

    public boolean isSpoilerVisible() {
        return isSpoilerVisible;
    }

    public void setSpoilerVisible(boolean value) {
        if (isSpoilerVisible != value) {
            isSpoilerVisible = value;
            raisePropertyChanged("SpoilerVisible");
        }
    }

    private void setStartInstant(Duration value) {
        if (!startInstant.equals(value)) {
            startInstant = value;
            raisePropertyChanged("StartInstant");
            raisePropertyChanged("ElapsedDuration");
        }
    }

    public Duration getStartInstant() {
        return this.startInstant;
    }

    /**
     * The current instant feeds all three derived durations, so each one is announced with it.
     */
    private void setCurrentInstant(Duration value) {
        if (!currentInstant.equals(value)) {
            currentInstant = value;
            raisePropertyChanged("CurrentInstant");
            raisePropertyChanged("RemainingDuration");
            raisePropertyChanged("RemainingVideoDuration");
            raisePropertyChanged("ElapsedDuration");
        }
    }

    public Duration getCurrentInstant() {
        return this.currentInstant;
    }

    private void setEndInstant(Duration value) {
        if (!endInstant.equals(value)) {
            endInstant = value;
            raisePropertyChanged("EndInstant");
            raisePropertyChanged("RemainingDuration");
        }
    }

    private void setVideoEndInstant(Duration value) {
        if (!videoEndInstant.equals(value)) {
            videoEndInstant = value;
            raisePropertyChanged("VideoEndInstant");
            raisePropertyChanged("RemainingVideoDuration");
        }
    }

    public Duration getEndInstant() {
        return this.endInstant;
    }

    public Duration getRemainingDuration() {
        // Clamped to zero once the current instant passes the end; for example, end 90 s and
        // current 100 s gives zero rather than -10 s.
        return (endInstant.compareTo(currentInstant) < 0) ? Duration.ZERO : new Duration(endInstant.getMillis() - currentInstant.getMillis());
    }

    public Duration getRemainingVideoDuration() {
        return (videoEndInstant.compareTo(currentInstant) < 0) ? Duration.ZERO : new Duration(videoEndInstant.getMillis() - currentInstant.getMillis());
    }

    public Duration getElapsedDuration() {
        // Zero when current lies before start; otherwise current minus start.
        return (currentInstant.compareTo(startInstant) < 0) ? Duration.ZERO : new Duration(currentInstant.getMillis() - startInstant.getMillis());
    }

    /**
     * A width change recomputes the fill with the same formula as setValue.
     */
    public void setContainerWidth(Integer value) {
        if (containerWidth != value) {
            containerWidth = value;
            raisePropertyChanged("ContainerWidth");
            setFillWidth((int) (((this.value - minimumValue) * containerWidth) / maximumValue));
        }
    }

    public Integer getContainerWidth() {
        return this.containerWidth;
    }

    private void setFillWidth(Integer value) {
        if (fillWidth != value) {
            fillWidth = value;
            raisePropertyChanged("FillWidth");
        }
    }

    public Integer getFillWidth() {
        return this.fillWidth;
    }

    public void setMinimumZoomPercent(Float value) {
        if (value != minimumZoomPercent) {
            minimumZoomPercent = value;
            raisePropertyChanged("MinimumZoomPercent");
        }
    }

    public Float getMinimumZoomPercent() {
        return this.minimumZoomPercent;
    }

    public void setMaximumZoomPercent(Float value) {
        if (value != maximumZoomPercent) {
            maximumZoomPercent = value;
            raisePropertyChanged("MaximumZoomPercent");
        }
    }

    public Float getMaximumZoomPercent() {
        return this.maximumZoomPercent;
    }

    public String getShowEventsCaption() {
        return showEventsCaption;
    }

    private void setShowEventsCaption(String caption) {
        if (showEventsCaption != caption) {
            showEventsCaption = caption;
            raisePropertyChanged("ShowEventsCaption");
        }
    }

    public String getGoLiveCaption() {
        return this.goLiveCaption;
    }

    private void setGoLiveCaption(String value) {
        if (!goLiveCaption.equals(value)) {
            goLiveCaption = value;
            raisePropertyChanged("GoLiveCaption");
        }
    }

    public String getLiveNowCaption() {
        return this.liveCaption;
    }

    private void setLiveNowCaption(String value) {
        if (!liveCaption.equals(value)) {
            liveCaption = value;
            raisePropertyChanged("LiveNowCaption");
        }
    }

    public void setZoomPercent(Float value) {
        // prevZoomed and zoomed are true at the minimum, the reverse of isZoomed. Only a change
        // between them matters: Zoomed is raised when zoom enters or leaves the minimum.
        boolean prevZoomed = (zoomPercent == minimumZoomPercent);

        float val = value;
        if (val != zoomPercent) {
            if (val < minimumZoomPercent)
                val = minimumZoomPercent;
            else if (val > maximumZoomPercent)
                val = maximumZoomPercent;
            // Checked again after clamping, because a clamped value can equal the current zoom.
            if (val != zoomPercent) {
                zoomPercent = val;
                boolean zoomed = (zoomPercent == minimumZoomPercent);
                raisePropertyChanged("ZoomPercent");
                if (zoomed != prevZoomed)
                    raisePropertyChanged("Zoomed");
            }
        }
    }

    public Float getZoomPercent() {
        return this.zoomPercent;
    }

    public boolean isZoomed() {
        return (zoomPercent != minimumZoomPercent);
    }

    private boolean disposed;

    @Override
    public void dispose() {
        // super.dispose runs on every call; the disposed flag makes the rest run only once.
        super.dispose();

        if (!disposed) {
            disposed = true;

            playerSubscription.dispose();
            if (videoDataSubscription != null)
                videoDataSubscription.dispose();

            // From here on, methods that use the player control or the resolver must not be
            // called.
            videoDataSubscription = null;
            divaPlayerControl = null;
            playerSubscription = null;
            timeValueResolver = null;
        }
    }

    private void onPlayerSomethingChanged(String prop) {
        PlayerStatus sts = divaPlayerControl.getPlayerStatus();

        // Play is available only when paused or prepared, and pause only when playing.
        boolean ncanplay = sts == PlayerStatus.Paused || sts == PlayerStatus.Prepared;
        boolean ncanpause = sts == PlayerStatus.Playing;

        DivaPlayerContext<Instant> context = divaPlayerControl.getPlayerContext();

        // Not buffering counts as time moving. Playing without buffering marks a probable seek,
        // and playing while buffering marks lag, which shows the not-ready cue.
        boolean isTimeGoingOn = !divaPlayerControl.isBuffering();
        boolean isProbablySeeking = isTimeGoingOn && (sts == PlayerStatus.Playing);
        boolean isProbablyLagging = (sts == PlayerStatus.Playing) && !isTimeGoingOn;
        boolean isLoading = (sts == PlayerStatus.Preparing);
        boolean isEnded = (sts == PlayerStatus.PlaybackCompleted);

        oldPosition = context.getCurrentPosition();
        oldSampleTime = Instant.now();

        // Year-zero UTC base for the absolute durations used in the full-DVR live branch.
        Instant z = new DateTime(0, 01, 01, 0, 0, 0, 0, DateTimeZone.UTC).toInstant();
        Instant c = context.getCurrentPosition().toDateTime(DateTimeZone.UTC).toInstant();
        Instant s = context.getStartPosition().toDateTime(DateTimeZone.UTC).toInstant();

        // ve holds the end position and re the video end position. re drives the live-now check,
        // and ve becomes the VideoEndInstant property.
        Instant ve = context.getEndPosition().toDateTime(DateTimeZone.UTC).toInstant();
        Instant re = context.getVideoEndPosition().toDateTime(DateTimeZone.UTC).toInstant();

        boolean isAtALivePortion = false;
        if (divaPlayerControl.isLive()) {
            if (context.getVideoEndPosition().getMillis() <= context.getEndPosition().getMillis()) {
                isAtALivePortion = true;
            }
        }

        // Same padded end as doEndSeek: start 0 and expected end 2,000,000 ms give an offset of
        // 100,000 ms, putting e at 2,100,000 ms.
        long dynamicOffset = (context.getExpectedEnd().getMillis() - context.getStartPosition().getMillis()) / DYNAMIC_RIGHT_DIVIDER_OFFSET;
        Instant e;
        if (isAtALivePortion) {
            e = context.getExpectedEnd().toDateTime(DateTimeZone.UTC).toInstant().plus(dynamicOffset);
        } else {
            e = context.getEndPosition().toDateTime(DateTimeZone.UTC).toInstant();
        }

        setFinished(isEnded);
        setPlayButtonEnabled(ncanplay);
        setPauseButtonEnabled(ncanpause);
        setBuffering(divaPlayerControl.isBuffering());
        // setLive must run before the next two lines, which read the isLive field it updates.
        setLive(divaPlayerControl.isLive());

        // With video end 1,000,000 ms and current 950,000 ms, 50,000 remains, which meets the
        // 40,000 tolerance, so a live stream is in replay. At 970,000 only 30,000 remains, so it
        // would be live now.
        long remainingToEnd = re.getMillis() - c.getMillis();
        if (remainingToEnd < 0) remainingToEnd = 0;

        setReplayMode(isLive && remainingToEnd >= LIVE_TOLERANCE);
        setLiveNow(isLive && remainingToEnd < LIVE_TOLERANCE);

        // During a drag the slider keeps the user's value.
        if (!isSeekStarted)
            setValue(timeValueResolver.getValueFromTime(c, s, e, minimumValue, maximumValue));

        // While dragging, or during a probable seek, the current instant is derived back from
        // value. When not dragging, value was just computed from c, so this is a round trip
        // through the resolver.
        if (isSeekStarted || isProbablySeeking)
            c = timeValueResolver.getTimeFromValue(value, s, e, minimumValue, maximumValue);

        setNotReady(isProbablyLagging || isLoading);

        // Live full-DVR streams measure durations from the year-zero base, so start, current and
        // end carry absolute times. All other cases measure from the start position, so
        // StartInstant is zero and elapsed equals current.
        if (isLive && dvrType == VideoData.VideoSource.DVRTYPE_FULL) {
            setStartInstant(new Duration(z, s));
            // A current position before the start is pinned to the start, so the current instant
            // never precedes StartInstant.
            if (c.isBefore(s))
                setCurrentInstant(new Duration(z, s));
            else
                setCurrentInstant(new Duration(z, c));
            setEndInstant(new Duration(z, e));
            setVideoEndInstant(new Duration(z, ve));
        } else {
            setStartInstant(new Duration(s, s));
            if (c.isBefore(s))
                setCurrentInstant(new Duration(s, s));
            else
                setCurrentInstant(new Duration(s, c));
            setEndInstant(new Duration(s, e));
            setVideoEndInstant(new Duration(s, ve));
        }
    }
}
