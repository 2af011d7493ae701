/*
 * Assembles the timeline overlay of a video player from injected services and settings. Once
 * injection completes, created reads the push-engine, wizard, multicam and core settings, resolves
 * the seek-back interval, registers the value converters the bindings use and puts overlay-opener
 * action items into the action store. The first getViewModel call builds one AggregateViewModel.
 * Timeline entries from a push collection are filtered and mapped by the predicate and function
 * fields into home, away, both, multicam, thumbnail and tick collections, and a subscription to
 * the data approver adds a team view. Marker positions are computed from the player's current
 * context when each entry is transformed, and a reset event is merged into the entry stream
 * whenever the window's start/end pair changes. dispose releases the team subscription and the
 * aggregate, after which getViewModel builds a new one.
 */
package com.renrovo.diva.timeline.overlay;

import android.content.Context;
import android.text.format.DateUtils;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.core.OverlayOpenerActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.INotificationManager;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IPopoverManager;
import com.renrovo.core.interfaces.IPushEngineProxy;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.core.interfaces.IVisualCueService;
import com.renrovo.core.interfaces.IWizardManager;
import com.renrovo.data.ImageResolver;
import com.renrovo.data.ScoreEntry;
import com.renrovo.data.TimelineEntry;
import com.renrovo.diva.binding.converters.IValueConverter;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.ITimeParser;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.pushengine.ChangedAction;
import com.renrovo.diva.pushengine.CollectionEvent;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.Tuple;
import com.renrovo.diva.timeline.models.MulticamMarker;
import com.renrovo.diva.timeline.models.TimelineMarker;
import com.renrovo.diva.timeline.models.TimelineTapBarEntry;
import com.renrovo.diva.timeline.viewmodels.AggregateViewModel;
import com.renrovo.diva.timeline.viewmodels.MarkersViewModel;
import com.renrovo.diva.timeline.viewmodels.TeamViewModel;
import com.renrovo.diva.timeline.viewmodels.ThumbnailsViewModel;
import com.renrovo.diva.timeline.viewmodels.TimelineViewModel;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.bootstrap.DefaultTimeValueResolver;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeValueResolver;
import com.renrovo.playback.viewmodels.TransformableCollection;
import com.renrovo.settings.DivaCoreSettings;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.MulticamSettings;
import com.renrovo.settings.PushEngineSettings;
import com.renrovo.settings.WizardSettings;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.Instant;

public class ModuleTimelineViewModelsLocator implements IModuleTimelineViewModelsLocator, IDisposable {

    @IInjector.Inject
    private Context context;
    @IInjector.Inject
    private IActionItemStore actionStore;
    @IInjector.Inject
    private IViewBinder viewBinder;
    @IInjector.Inject
    private INotificationManager notificationManager;
    @IInjector.Inject
    private ImageResolver imageResolver;
    @IInjector.Inject
    private IPopoverManager popoverManager;
    @IInjector.Inject
    private IScreenManager screenManager;
    @IInjector.Inject
    private ModuleTimelineConfig config;
    @IInjector.Inject
    private IDivaPlayerControl<Instant> divaPlayer;
    @IInjector.Inject
    private IPushEngineProxy proxy;
    @IInjector.Inject
    private IAnalyticsEventTracker tracker;
    /**
     * Stream of player contexts; it drives both the window-change resets of the marker collection
     * and the regeneration of tick marks.
     */
    @IInjector.Inject
    private IObservable<DivaPlayerContext<Instant>> playerContexts;
    @IInjector.Inject
    private IObservable<VideoData> videoData;
    @IInjector.Inject
    private IOverlayManager overlayManager;
    @IInjector.Inject
    private IProductLogger logger;
    @IInjector.Inject
    private ISettingsProvider settingsProvider;
    @IInjector.Inject
    private IVisualCueService visualCueService;
    @IInjector.Inject
    private ITimeParser timeParser;
    @IInjector.Inject
    private IVocabulary vocabulary;
    @IInjector.Inject
    private IWizardManager wizardManager;
    @IInjector.Inject
    private IDataApprover dataApprover;

    /**
     * Filled by created from the settings provider; createViewModel and the entry transforms read
     * them, so they must be loaded before the first getViewModel call.
     */
    private MulticamSettings multicamSettings;
    private DivaCoreSettings divaCoreSettings;
    /**
     * Seek-back interval in milliseconds, parsed from the core settings or 10000 when parsing
     * fails, and handed to the TimelineViewModel.
     */
    private int seekBackMilliseconds;
    private WizardSettings wizardSettings;
    private PushEngineSettings pushEngineSettings;

    /**
     * Null until the first getViewModel call and again after dispose; createViewModel uses this
     * null check to build the aggregate only once.
     */
    private AggregateViewModel viewModel;
    private TimelineViewModel timelineViewModel;
    private IDisposable videodataObserver;
    private IDisposable teamSubscription;
    private int currentAssetState = 3;
    private int currentDvrType = 1;

    private boolean disposed;

    /**
     * Maps an entry's time onto the 0..1 range for both marker transforms; it is assigned in
     * created, so no transform may run before injection has completed.
     */
    private IDivaPlayerTimeValueResolver<Instant> timeValueResolver; 
    
    /**
     * Runs after all injected fields are set; settings are pulled here because createViewModel and
     * the transforms depend on them.
     */
    @IInjector.InjectCompleted
    protected void created() {
        timeValueResolver = new DefaultTimeValueResolver();
        
        pushEngineSettings = settingsProvider.pull(PushEngineSettings.class);
        wizardSettings = settingsProvider.pull(WizardSettings.class);
        multicamSettings = settingsProvider.pull(MulticamSettings.class);
        divaCoreSettings = settingsProvider.pull(DivaCoreSettings.class);
        // When parseTime rejects the configured text with IllegalArgumentException, the interval
        // falls back to 10000 ms (10 s) and the raw text is logged under the behaviour section;
        // any other exception propagates out of created.
        try {
            seekBackMilliseconds = timeParser.parseTime(divaCoreSettings.seekBackMilliseconds, false);

        } catch (IllegalArgumentException e1) {
            seekBackMilliseconds = 10000;
            logger.deliverLog(LoggingLevel.STANDARD, "Settings file: error parsing time value: '" + divaCoreSettings.seekBackMilliseconds + "'. Using 10 secs as default. Section: behaviour. Parameter: seekBackInterval", "error", "behaviour");
        }

        registerConverters();
        createActionItems();
    }

    /**
     * Builds the aggregate on the first call and returns the same instance on later calls until
     * dispose clears it.
     */
    @Override
    public AggregateViewModel getViewModel() {
        createViewModel();
        return viewModel;
    }

    /**
     * Disposes the team subscription before the aggregate and nulls both, so a repeated dispose
     * does nothing more and a later getViewModel builds everything afresh.
     */
    @Override
    public void dispose() {
        if (teamSubscription != null) {
            teamSubscription.dispose();
            teamSubscription = null;
        }
        if (viewModel != null) {
            viewModel.dispose();
            viewModel = null;
        }
        disposed = true;
    }

    /**
     * Registers the converters under the names the bindings refer to; the converters are static,
     * so every locator instance registers the same objects.
     */
    private void registerConverters() {
        viewBinder.registerConverter("FloatToInt", floatToIntConverter);
        viewBinder.registerConverter("TimeToString", timeToStringConverter);
        viewBinder.registerConverter("NegativeTimeToString", negativeTimeToStringConverter);
        viewBinder.registerConverter("ZoomToInt", zoomToIntConverter);
        viewBinder.registerConverter("ZoomToPer", zoomToPerConverter);
    }

    /**
     * A layout id of 0 means that overlay is not configured, so no opener is stored for it. The
     * timeline opener uses the overlay manager, while the zoom, thumbnails and multicam openers go
     * through the popover manager.
     */
    private void createActionItems() {
        if (config.layoutZoom != 0)
            actionStore.put(new OverlayOpenerActionItem(config.zoomActionName, "", config.zoomOverlayName, "", popoverManager));

        if (config.layoutThumbnails != 0)
            actionStore.put(new OverlayOpenerActionItem(config.thumbnailsActionName, "", config.thumbnailsOverlayName, "", popoverManager));

        if (config.layoutTimeline != 0)
            actionStore.put(new OverlayOpenerActionItem(config.timelineActionName, "", config.timelineOverlayName, "", overlayManager));
        
        if (config.layoutMulticam != 0)
            actionStore.put(new OverlayOpenerActionItem(config.multicamActionName, "", config.multicamOverlayName, "", popoverManager));
    }

    /**
     * Does nothing when the aggregate already exists. The timeline view model is always created,
     * marker streams are wired only when at least one marker kind or ticks are enabled, and the
     * team subscription is set up in every case.
     */
    private void createViewModel() {
        if (viewModel == null) {
            viewModel = new AggregateViewModel();

            timelineViewModel = new TimelineViewModel(wizardManager, 
                                                    screenManager, 
                                                    divaPlayer, 
                                                    actionStore, 
                                                    tracker, 
                                                    config.zoomActionName, 
                                                    config.spoilerActionName, 
                                                    visualCueService, 
                                                    videoData, 
                                                    divaCoreSettings.videoSupportsDynamicSpoiler, 
                                                    dataApprover, 
                                                    vocabulary, 
                                                    seekBackMilliseconds, 
                                                    wizardSettings.enabled);
            viewModel.setTimeline(timelineViewModel);

            // With no marker kind and no ticks enabled, the timeline collection is never requested
            // from the push engine.
            if (config.homeMarkers || config.awayMarkers || config.bothMarkers || config.ticks) 
            {
                IPushCollection<TimelineEntry> timelineCollection = proxy.getCollection(config.timelineCollectionName, TimelineEntry.class);
                // Each player context is reduced to its start/end pair, consecutive repeats are
                // dropped, and each remaining change becomes a reset event. Merged with the real
                // collection changes, this makes the filtered collection see a reset whenever the
                // playback window moves, which matters because marker positions are normalised
                // against that window.
                IObservable<CollectionEvent<TimelineEntry>> startStopReset = Observables.from(playerContexts).select(startStopFromPlayerContext).distinctUntilChanged().select(dummyReset);
                IObservable<CollectionEvent<TimelineEntry>> dummyCollectionChanges = Observables.from(timelineCollection).merge(startStopReset); 
                // Only entries flagged as timeline markers pass; every marker list below and the
                // thumbnails derive from this filtered collection.
                IPushCollection<TimelineEntry> timelineMarkers = TransformableCollection.from(timelineCollection, dummyCollectionChanges).where(isTimelineEntryMarker);

                // Multicam markers are entries that carry video references. Changes are throttled
                // to 50 ms on the UI thread scheduler, and the result goes to MarkersViewModel
                // through a static setter rather than to one instance.
                IPushCollection<MulticamMarker> multicamMarkers = TransformableCollection.from(timelineMarkers).where(isMulticam).select(multicamMarkerFromTimelineEntry).throttle(true, 50, TimeUnit.MILLISECONDS, UiThreadScheduler.instance);
                MarkersViewModel.setCollectionMulticam(multicamMarkers);

                // Home, away and both lists take disjoint entries by their HomeAway value, so an
                // entry with any other value appears in none of them but still feeds the
                // thumbnails. Only the both list passes true as the last argument.
                if (config.homeMarkers) {
                    IPushCollection<TimelineMarker> homeMarkers = TransformableCollection.from(timelineMarkers).where(isTimelineEntryHome).select(timelineMarkerFromTimelineEntry).throttle(true, 50, TimeUnit.MILLISECONDS, UiThreadScheduler.instance);
                    viewModel.setHomeMarkers(new MarkersViewModel(context.getResources(), 
                                                                homeMarkers, 
                                                                null, 
                                                                config.layoutMulticam, 
                                                                config.resourceMulticamPopup, 
                                                                config.commandMulticam, 
                                                                notificationManager, 
                                                                videoData, 
                                                                divaPlayer, 
                                                                actionStore, 
                                                                config.multicamActionName, 
                                                                multicamSettings.enabled, 
                                                                false));
                }
                if (config.awayMarkers) {
                    IPushCollection<TimelineMarker> awayMarkers = TransformableCollection.from(timelineMarkers).where(isTimelineEntryAway).select(timelineMarkerFromTimelineEntry).throttle(true, 50, TimeUnit.MILLISECONDS, UiThreadScheduler.instance);
                    viewModel.setAwayMarkers(new MarkersViewModel(context.getResources(),
                                                                awayMarkers,
                                                                null,
                                                                config.layoutMulticam,
                                                                config.resourceMulticamPopup,
                                                                config.commandMulticam,
                                                                notificationManager,
                                                                videoData,
                                                                divaPlayer,
                                                                actionStore,
                                                                config.multicamActionName,
                                                                multicamSettings.enabled,
                                                                false));
                }
                if (config.bothMarkers) {
                    IPushCollection<TimelineMarker> bothMarkers = TransformableCollection.from(timelineMarkers).where(isTimelineEntryBoth).select(timelineMarkerFromTimelineEntry).throttle(true, 50, TimeUnit.MILLISECONDS, UiThreadScheduler.instance);
                    viewModel.setBothMarkers(new MarkersViewModel(context.getResources(),
                                                                bothMarkers, 
                                                                null, 
                                                                config.layoutMulticam, 
                                                                config.resourceMulticamPopup, 
                                                                config.commandMulticam, 
                                                                notificationManager, 
                                                                videoData, 
                                                                divaPlayer, 
                                                                actionStore, 
                                                                config.multicamActionName, 
                                                                multicamSettings.enabled, 
                                                                true));
                }
                // Thumbnails take all marker entries, unfiltered by HomeAway, and are built only
                // when one of the three marker lists is enabled; enabling ticks alone gives no
                // thumbnails.
                if (config.awayMarkers || config.bothMarkers || config.homeMarkers) {
                    IPushCollection<TimelineTapBarEntry> thumbnails = TransformableCollection.from(timelineMarkers).select(timelineTapBarFromTimelineEntry);
                    viewModel.setThumbnails(new ThumbnailsViewModel(
                                                context.getResources(),
                                                divaPlayer,
                                                thumbnails,
                                                actionStore,
                                                tracker,
                                                config.thumbnailsActionName,
                                                config.areaDrawable,
                                                config.commandMulticam));
                }
                if (config.ticks)
                {
                    // Player contexts are deduplicated by window length, and replay(1).refCount
                    // shares the latest one with late subscribers. Each context becomes one seed
                    // tick at the window start, and inflate expands it into a reset followed by a
                    // tick every 60000 ms (one minute). The ticks then pass through the same
                    // marker transform and 50 ms throttle as the other lists.
                    IPushCollection<TimelineMarker> tickMarkers = TransformableCollection.fromChanges(
                            Observables.from(playerContexts).distinctUntilChanged(durationFromPlayerContext).replay(1).refCount().select(collectionEventFromPlayerContext)
                            .inflate(recreateCollectionFromItem(Duration.millis(60000))))
                            .select(timelineMarkerFromTimelineEntry).throttle(true, 50, TimeUnit.MILLISECONDS, UiThreadScheduler.instance);
                    // PixelSkipStrategy(20) is passed only for ticks; the other marker lists pass
                    // null.
                    viewModel.setTicks(new MarkersViewModel(context.getResources(), 
                                                                tickMarkers, 
                                                                new PixelSkipStrategy(20), 
                                                                config.layoutMulticam, 
                                                                config.resourceMulticamPopup, 
                                                                config.commandMulticam, 
                                                                notificationManager, 
                                                                videoData, 
                                                                divaPlayer, 
                                                                actionStore, 
                                                                config.multicamActionName, 
                                                                multicamSettings.enabled, 
                                                                false));
                }
            }
            // Listens to the data approver until it reports false and acts only on true values.
            // Each true value sets a new TeamViewModel over the score collection when config.match
            // is set, and the viewModel null check drops values that arrive after dispose.
            teamSubscription = Observables.from(dataApprover).takeUntil(untilIsFalse).where(isTrue).subscribe(new Observer<Boolean>() {

                @Override
                public void onNext(Boolean obj) {
                    if (config.match && viewModel != null) {
                        viewModel.setTeam(
                                new TeamViewModel(
                                        divaPlayer,
                                        proxy.getCollection(
                                                pushEngineSettings.scoreCollectionName,
                                                ScoreEntry.class)));
                    }
                }
            });
        }
    }

    /**
     * Converts a zoom value to an offset from 100: 150.4f rounds to 150 and gives 50, and
     * convertBack turns 50 into 150f. Null maps to 0 or 0.0f; convert expects a boxed Float and
     * convertBack a boxed Integer.
     */
    private static IValueConverter zoomToIntConverter = new IValueConverter() {
        @Override
        public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
            if (value == null)
                return 0;
            return Math.round((float) value) - 100;
        }

        @Override
        public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
            if (value == null)
                return 0.0f;
            return ((int) value) + 100f;
        }
    };
    /**
     * Divides the value by 100 and formats it with at most one decimal, using the default locale's
     * separator, plus an x suffix. So 150f gives "1.5x", 100f gives "1x" because the pattern drops
     * a zero fraction, and 125f gives "1.2x" because DecimalFormat rounds half-even by default.
     * Null gives the integer 0 rather than text, and convertBack always returns 0f.
     */
    private static IValueConverter zoomToPerConverter = new IValueConverter() {
        private DecimalFormat df = new DecimalFormat("0.#");

        @Override
        public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
            if (value == null)
                return 0;
            return df.format((float) value / 100f) + "x";
        }

        @Override
        public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
            return 0f;
        }
    };

    /**
     * Exact class checks choose the branch, and any type other than Duration or Instant falls back
     * to toString. Null shows "--", and convertBack always returns null.
     */
    private static IValueConverter timeToStringConverter = new IValueConverter() {
        @Override
        public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
            return null;
        }

        @Override
        public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
            String s;
            if (value == null)
                return "--";
            if (value.getClass() == Duration.class) {
                Duration dur = (Duration) value;
                // very long durations are absolute times counted from year 0, shown as a time of day
                if (dur.getStandardDays() > 150) {
                    // Subtracting the span from year 0 to 1970 turns a duration counted from year
                    // 0 into epoch milliseconds, which DateFormat then shows as a time of day in
                    // the default locale and time zone.
                    Instant yearZero = new DateTime(0, 1, 1, 0, 0, 0, 0, DateTimeZone.UTC).toInstant();
                    Instant epoch = new DateTime(1970, 1, 1, 0, 0, 0, 0, DateTimeZone.UTC).toInstant();
                    s = DateFormat.getTimeInstance().format(new Date(dur.getMillis() - new Duration(yearZero, epoch).getMillis()));
                } else {
                    // Shorter durations are shown as elapsed time in whole seconds, dropping the
                    // remainder: 3725000 ms is 3725 s and formats as 1:02:05, and 65000 ms formats
                    // as 01:05.
                    s = DateUtils.formatElapsedTime(dur.getMillis() / 1000);
                }
            } else if (value.getClass() == Instant.class) {
                Instant inst = (Instant) value;
                // Instants show the full date and time in the default locale.
                s = DateFormat.getDateTimeInstance().format(inst.toDate());
            } else {
                s = value.toString();
            }
            return s;
        }
    };

    /**
     * Same branches as the time converter, but durations and other values get a minus sign in
     * front while instants are shown without one. Null shows "--", and convertBack returns null.
     */
    private static IValueConverter negativeTimeToStringConverter = new IValueConverter() {
        @Override
        public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
            return null;
        }

        @Override
        public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
            String s;
            if (value == null)
                return "--";
            if (value.getClass() == Duration.class) {
                Duration dur = (Duration) value;
                if (dur.getStandardDays() > 150) {
                    Instant yearZero = new DateTime(0, 1, 1, 0, 0, 0, 0, DateTimeZone.UTC).toInstant();
                    Instant epoch = new DateTime(1970, 1, 1, 0, 0, 0, 0, DateTimeZone.UTC).toInstant();
                    s = "-" + DateFormat.getTimeInstance().format(new Date(dur.getMillis() - new Duration(yearZero, epoch).getMillis()));
                } else {
                    s = "-" + DateUtils.formatElapsedTime(dur.getMillis() / 1000);
                }
            } else if (value.getClass() == Instant.class) {
                Instant inst = (Instant) value;
                s = DateFormat.getDateTimeInstance().format(inst.toDate());
            } else {
                s = "-" + value.toString();
            }
            return s;
        }
    };

    /**
     * Rounds a boxed Float to the nearest int with Math.round, so 2.5f gives 3 and -2.5f gives -2;
     * convertBack widens an Integer back to float. Null maps to 0 or 0.0f.
     */
    private static IValueConverter floatToIntConverter = new IValueConverter() {
        @Override
        public Object convert(Object value, Class<?> targetType, Object parameter, Locale culture) {
            if (value == null)
                return 0;
            return Math.round((float) value);
        }

        @Override
        public Object convertBack(Object value, Class<?> targetType, Object parameter, Locale culture) {
            if (value == null)
                return 0.0f;
            return ((int) value) * 1f;
        }
    };

    /**
     * Reduces a player context to its start/end pair, so distinctUntilChanged lets only window
     * changes through.
     */
    private static Func<DivaPlayerContext<Instant>, Tuple.Pair<Instant, Instant>> startStopFromPlayerContext = new Func<DivaPlayerContext<Instant>, Tuple.Pair<Instant, Instant>>() {
        @Override
        public Tuple.Pair<Instant, Instant> invoke(DivaPlayerContext<Instant> obj) {
            return new Tuple.Pair<Instant, Instant>(obj.getStartPosition(), obj.getEndPosition());
        }
    };

    /**
     * Ignores the pair and emits a reset, so the filtered marker collection is rebuilt against the
     * new window.
     */
    private static Func<Tuple.Pair<Instant, Instant>, CollectionEvent<TimelineEntry>> dummyReset = new Func<Tuple.Pair<Instant, Instant>, CollectionEvent<TimelineEntry>>() {
        @Override
        public CollectionEvent<TimelineEntry> invoke(Tuple.Pair<Instant, Instant> obj) {
            return CollectionEvent.reset();
        }
    };

    private static Func<VideoData, Tuple.Pair<Integer, Integer>> videoTypeFromVideData = new Func<VideoData, Tuple.Pair<Integer, Integer>>() {
        @Override
        public Tuple.Pair<Integer, Integer> invoke(VideoData obj) {
            return new Tuple.Pair<Integer, Integer>(obj.assetState, obj.dvrType);
        }
    };

    /**
     * Null entries are rejected here and by each of the other entry predicates.
     */
    private Predicate<TimelineEntry> isTimelineEntryMarker = new Predicate<TimelineEntry>() {
        @Override
        public Boolean invoke(TimelineEntry obj) {
            return obj != null && obj.IsTimelineMarker;
        }
    };

    /**
     * Matches "home" ignoring case, so "Home" and "HOME" both qualify.
     */
    private Predicate<TimelineEntry> isTimelineEntryHome = new Predicate<TimelineEntry>() {
        @Override
        public Boolean invoke(TimelineEntry obj) {
            return obj != null && "home".equalsIgnoreCase(obj.HomeAway);
        }
    };
    private Predicate<TimelineEntry> isTimelineEntryAway = new Predicate<TimelineEntry>() {
        @Override
        public Boolean invoke(TimelineEntry obj) {
            return obj != null && "away".equalsIgnoreCase(obj.HomeAway);
        }
    };
    /**
     * Entries with no side, meaning a null or empty HomeAway, go to the both list.
     */
    private Predicate<TimelineEntry> isTimelineEntryBoth = new Predicate<TimelineEntry>() {
        @Override
        public Boolean invoke(TimelineEntry obj) {
            return obj != null && (obj.HomeAway == null || obj.HomeAway.equals(""));
        }
    };

    /**
     * An entry counts as multicam when its VideoReferences list is non-empty; the list must not be
     * null.
     */
    private Predicate<TimelineEntry> isMulticam = new Predicate<TimelineEntry>() {
        @Override
        public Boolean invoke(TimelineEntry obj) {
            return obj != null && obj.VideoReferences.size() > 0;
        }
    };

    /**
     * Reads the player's current context at transform time, not data from the entry, so a marker's
     * position reflects the window as of its last transform. The entry's time code is then mapped
     * into the 0..1 range between the window start and the chosen end.
     */
    private Func<TimelineEntry, TimelineMarker> timelineMarkerFromTimelineEntry = new Func<TimelineEntry, TimelineMarker>() {
        @Override
        public TimelineMarker invoke(TimelineEntry obj) {
            DivaPlayerContext<Instant> ctx = divaPlayer.getPlayerContext();
            // The extended end applies only when the player is live and the video end lies at or
            // before the context's end position; otherwise the expected end is used unchanged.
            boolean isAtALivePortion = divaPlayer.isLive() && ctx.getVideoEndPosition().getMillis() <= ctx.getEndPosition().getMillis();
            // while live, the timeline extends 5% beyond the expected end
            long dynamicOffset = (ctx.getExpectedEnd().getMillis() - ctx.getStartPosition().getMillis()) / 20l;
            // Start 0 and an expected end of 5400000 ms give an offset of 270000 ms, so positions
            // are mapped against an end of 5670000 ms.
            Instant durationEnd = isAtALivePortion ? ctx.getExpectedEnd().plus(dynamicOffset) : ctx.getExpectedEnd();
            float normalPos = timeValueResolver.getValueFromTime(new Instant(obj.TimeCode.getMillis()), ctx.getStartPosition(), durationEnd, 0f, 1f);

            // Both branches look up the small image for the lower-cased subtype, so "Goal" looks
            // up "goal_small"; the flag is true only for entries with video references.
            return (obj.VideoReferences.size() > 0)
                    ? new TimelineMarker(normalPos, imageResolver.findImages(obj.SubType.toLowerCase() + "_small"), true)
                    : new TimelineMarker(normalPos, imageResolver.findImages(obj.SubType.toLowerCase() + "_small"), false);
        }
    };

    /**
     * Uses the same window and live extension as the timeline marker transform, so multicam
     * markers line up with the other markers; it also carries the references, time code and id.
     */
    private Func<TimelineEntry, MulticamMarker> multicamMarkerFromTimelineEntry = new Func<TimelineEntry, MulticamMarker>() {
        @Override
        public MulticamMarker invoke(TimelineEntry obj) {
            DivaPlayerContext<Instant> ctx = divaPlayer.getPlayerContext();
            boolean isAtALivePortion = divaPlayer.isLive() && ctx.getVideoEndPosition().getMillis() <= ctx.getEndPosition().getMillis();
            long dynamicOffset = (ctx.getExpectedEnd().getMillis() - ctx.getStartPosition().getMillis()) / 20l;
            Instant durationEnd = isAtALivePortion ? ctx.getExpectedEnd().plus(dynamicOffset) : ctx.getExpectedEnd();
            float normalPos = timeValueResolver.getValueFromTime(new Instant(obj.TimeCode.getMillis()), ctx.getStartPosition(), durationEnd, 0f, 1f);
            return new MulticamMarker(normalPos, obj.VideoReferences, obj.TimeCode, obj.Id);
        }
    };

    /**
     * The seek time is the time code minus the click time span, so 10:00 minus 15 s gives 9:45.
     * The entry uses the "_big" image and carries video references only when multicam is enabled.
     */
    private Func<TimelineEntry, TimelineTapBarEntry> timelineTapBarFromTimelineEntry = new Func<TimelineEntry, TimelineTapBarEntry>() {
        @Override
        public TimelineTapBarEntry invoke(TimelineEntry obj) {
            return new TimelineTapBarEntry(obj.Text, 
                                            obj.GameTime, 
                                            new Instant(obj.TimeCode.minus(obj.ClickTimeSpan).getMillis()), 
                                            imageResolver.findImages(obj.SubType.toLowerCase() + "_big"), 
                                            obj.SubType, 
                                            (multicamSettings.enabled) ? obj.VideoReferences : null, 
                                            vocabulary);
        }
    };

    /**
     * Compares window lengths, end minus start, and narrows the long difference to int. A zero
     * result means equal lengths, so contexts whose length is unchanged are dropped even if start
     * and end moved.
     */
    private Comparator<DivaPlayerContext<Instant>> durationFromPlayerContext = new Comparator<DivaPlayerContext<Instant>>() {
        @Override
        public int compare(DivaPlayerContext<Instant> lhs,  DivaPlayerContext<Instant> rhs) {
            return (int)((lhs.getEndPosition().getMillis() - lhs.getStartPosition().getMillis()) - (rhs.getEndPosition().getMillis() - rhs.getStartPosition().getMillis()));
        }
    };

    /**
     * Builds one non-navigable "tick" seed entry at the window start, which the inflate step then
     * expands.
     */
    private Func<DivaPlayerContext<Instant>, CollectionEvent<TimelineEntry>> collectionEventFromPlayerContext = new Func<DivaPlayerContext<Instant>, CollectionEvent<TimelineEntry>>() {
        @Override
        public CollectionEvent<TimelineEntry> invoke(DivaPlayerContext<Instant> obj) {
            TimelineEntry ent = new TimelineEntry();
            ent.IsTimelineMarker = true;
            ent.TimeCode = new DateTime(obj.getStartPosition().getMillis());
            ent.SubType = "tick";
            ent.IsNavigable = false;
            return CollectionEvent.add(ent);
        }
    };

    /**
     * Expands each Add event into a reset followed by ticks from the seed time up to, but not
     * including, the current end position, spaced by period; other events pass through unchanged.
     * With seed 0, end 150000 and period 60000, the ticks fall at 0, 60000 and 120000. A seed at
     * or after the end yields only the reset, and period must be positive or the loop never ends.
     */
    private Func<CollectionEvent<TimelineEntry>, Iterable<CollectionEvent<TimelineEntry>>> recreateCollectionFromItem(final Duration period)
    {
        return new Func<CollectionEvent<TimelineEntry>, Iterable<CollectionEvent<TimelineEntry>>>() {

            @Override
            public Iterable<CollectionEvent<TimelineEntry>> invoke(CollectionEvent<TimelineEntry> obj) {
                DivaPlayerContext<Instant> ctx = divaPlayer.getPlayerContext();
                // The end comes from the player's current context, not from the context that
                // produced the seed.
                Instant durationEnd = ctx.getEndPosition();
                List<CollectionEvent<TimelineEntry>> retlist = new ArrayList<CollectionEvent<TimelineEntry>>();
                if (obj.action != ChangedAction.Add)
                {
                    retlist.add(obj);
                }
                else
                {
                    retlist.add(CollectionEvent.reset());
                    Instant curInstant = new Instant(obj.newItem.TimeCode.getMillis());
                    while(curInstant.isBefore(durationEnd))
                    {
                        TimelineEntry ent = new TimelineEntry();
                        ent.IsTimelineMarker = true;
                        ent.TimeCode = new DateTime(curInstant.getMillis());
                        ent.SubType = "tick";
                        ent.IsNavigable = false;
                        retlist.add(CollectionEvent.add(ent));
                        curInstant = curInstant.plus(period);
                    }
                }
                return retlist;
            }
        };
    }

    /**
     * Ends the approver subscription once false arrives, while isTrue lets only true values
     * through; both unbox their argument, so a null value would throw.
     */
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

}
