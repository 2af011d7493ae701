/*
 * Registers the playback module's services with a dependency injector and then starts them in a
 * fixed order. PROVIDES binds singleton implementations, including three one-item replay subjects
 * that carry video data, positions and player contexts. init resolves those singletons and sets
 * them up in this order: view converters, path entries, settings interpretation, downloads,
 * failure alerts, analytics, the spoiler-filtered timeline, trackers, end-of-playback handling and
 * entitlement closing. As its last step, init forwards player events into the shared subjects.
 * initUI attaches the video view and overlay factories, and hides the visual cue that init showed.
 */
package com.renrovo.playback.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.advertising.AdvertisingIdentifierProvider;
import com.renrovo.advertising.AdvertisingManager;
import com.renrovo.advertising.IAdvertisingIdentifierProvider;
import com.renrovo.advertising.IAdvertisingManager;
import com.renrovo.analytics.AnalyticsEventCollector;
import com.renrovo.analytics.IAnalyticsEventCollector;
import com.renrovo.analytics.IAnalyticsEventFeeder;
import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.VideoDataTracker;
import com.renrovo.core.ActionItem;
import com.renrovo.core.ActionItemStore;
import com.renrovo.core.AlertManager;
import com.renrovo.core.AsStringConverter;
import com.renrovo.core.BooleanToVisibilityConverter;
import com.renrovo.core.DataApprover;
import com.renrovo.core.InvertBooleanConverter;
import com.renrovo.core.IpProvider;
import com.renrovo.core.LifeCycleManager;
import com.renrovo.core.MulticamBaseActivity;
import com.renrovo.core.OverlayManager;
import com.renrovo.core.OverlayNavigationManager;
import com.renrovo.core.OverlayStatusManager;
import com.renrovo.core.PopoverManager;
import com.renrovo.core.ScreenManager;
import com.renrovo.core.ViewAnimator;
import com.renrovo.core.ViewManager;
import com.renrovo.core.VisualCueService;
import com.renrovo.core.WizardManager;
import com.renrovo.core.interfaces.GenericHttpRequestTimeProvider;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IAlertManager;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.IIpProvider;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.INotificationManager;
import com.renrovo.core.interfaces.IOverlayDataManager;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.core.interfaces.IOverlayStatusManager;
import com.renrovo.core.interfaces.IPopoverManager;
import com.renrovo.core.interfaces.IPushCollectionParser;
import com.renrovo.core.interfaces.IPushEngineProxy;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.core.interfaces.ITimeProvider;
import com.renrovo.core.interfaces.IVideoDatasProvider;
import com.renrovo.core.interfaces.IViewAnimator;
import com.renrovo.core.interfaces.IViewManager;
import com.renrovo.core.interfaces.IVisualCueService;
import com.renrovo.core.interfaces.IWizardManager;
import com.renrovo.core.interfaces.RequestTimeProvider;
import com.renrovo.data.MidRollEntryParser;
import com.renrovo.data.ScoreEntryParser;
import com.renrovo.data.TimelineEntry;
import com.renrovo.data.TimelineEntryParser;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ITimeParser;
import com.renrovo.diva.common.TimeSpanMillisecondsParser;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.interactive.ViewBinder;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.ioc.TypeName;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.Action;
import com.renrovo.diva.reactive.CompositeDisposable;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.ReplaySubject;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.diva.reactive.Tuple;
import com.renrovo.entitlement.interfaces.IEntitlementChecker;
import com.renrovo.failure.Failure;
import com.renrovo.failure.FailureManager;
import com.renrovo.failure.interfaces.IFailureCollector;
import com.renrovo.failure.interfaces.IFailureHandler;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.multicam.IMulticamIdentifierProvider;
import com.renrovo.multicam.MulticamIdentifierProvider;
import com.renrovo.multicam.NotificationManagerMulticam;
import com.renrovo.overlays.data.OverlayData;
import com.renrovo.overlays.data.OverlayDataManager;
import com.renrovo.overlays.data.OverlayEntry;
import com.renrovo.overlays.parsers.OverlayDataParser;
import com.renrovo.path.CustomSettingsPathProvider;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.OverlayDataPathProvider;
import com.renrovo.path.PathComposer;
import com.renrovo.path.PngEntryPathProvider;
import com.renrovo.path.PushEngineSettingsPathProvider;
import com.renrovo.path.VideoDataPathProvider;
import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.DivaPlayer;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.PlayerStatus;
import com.renrovo.playback.VideoPlayer;
import com.renrovo.playback.interfaces.IDivaPlayerBehaviorSelector;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeResolver;
import com.renrovo.playback.interfaces.IPushCollectionTransformer;
import com.renrovo.playback.interfaces.IVideoPlayer;
import com.renrovo.playback.interfaces.IVideoPlayerControl;
import com.renrovo.playback.viewmodels.PushEngineProxy;
import com.renrovo.playback.viewmodels.TransformableCollection;
import com.renrovo.settings.CustomSettings;
import com.renrovo.settings.DivaCoreSettings;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.PushEngineSettings;
import com.renrovo.settings.VideoDataSettings;
import com.renrovo.util.DivaUtil;
import com.renrovo.vocabulary.Vocabulary;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.List;

import org.joda.time.Instant;

/**
 * init reads the injected fields immediately, so the injector must fill them before init or initUI
 * is called.
 */
public class ModuleDiva implements IModule {
	/**
	 * Read only inside PROVIDES, so it must be set before PROVIDES runs. true binds ITimeProvider
	 * to RequestTimeProvider and false binds it to GenericHttpRequestTimeProvider.
	 */
	public static boolean useRequestTimeServer = true;
	@IInjector.Inject private IInjector injector;
	@IInjector.Inject private Context context;
	@IInjector.Inject private ModuleDivaConfig config;
	@IInjector.Inject private IVocabulary vocabulary;
	
	/**
	 * Set in init by DivaUtil.calculateDensity just before initializePathComposer stores it under
	 * p.Density. Calling initializePathComposer earlier would store null.
	 */
	private String density;
	
	/**
	 * Null until the first checkMulticamVideo call.
	 */
	private CompositeDisposable multicamSubscription;
	
	private static final String d_culture = "d.Culture";
	
	/**
	 * Keys and values written into the path composer by initializePathComposer, giving p.Device,
	 * p.Platform and p.Density.
	 */
	private static final String p_device = "p.Device";
	private static final String tablet = "Tablet";
	private static final String smartphone = "Smartphone";
    
    private static final String p_platform = "p.Platform";
	private static final String platform = "Android";
	private static final String p_density = "p.Density";

		
	/**
	 * Both predicates match the property name emitted by the player observable, ignoring case. A
	 * null name yields false instead of throwing.
	 */
	private static Predicate<String> stringIsPlayerContext = new Predicate<String>() {
		@Override
		public Boolean invoke(String obj) {
			return obj != null && obj.equalsIgnoreCase("playercontext");
		}
	};
	private static Predicate<String> stringIsPlayerStatus =  new Predicate<String>() {
		@Override
		public Boolean invoke(String obj) {
			return obj != null && obj.equalsIgnoreCase("playerstatus");
		}
	};

	// From DivaPlayerContext to Position
	private static Func<DivaPlayerContext<Instant>, Instant> currentPosition = new Func<DivaPlayerContext<Instant>,Instant>() {
		@Override public Instant invoke(DivaPlayerContext<Instant> obj) {
			return obj.getCurrentPosition();
		}
	};
	
	/**
	 * Feeds distinctUntilChanged in initializeSpoilerCollection, so a new window predicate is
	 * built only when this pair differs from the previous one by that operator's comparison.
	 */
	private static Func<DivaPlayerContext<Instant>, Tuple.Pair<Instant, Instant>> startStopFromPlayerContext = new Func<DivaPlayerContext<Instant>, Tuple.Pair<Instant,Instant>>() {
		@Override public Tuple.Pair<Instant, Instant> invoke(DivaPlayerContext<Instant> obj) {
			return new Tuple.Pair<Instant, Instant>(obj.getStartPosition(),obj.getEndPosition());
		}
	};
	
	/**
	 * Builds a predicate that keeps only entries strictly earlier than maxInstant and rejects null
	 * entries and null time codes. With a max of 60000 ms, an entry at 59999 passes and one at
	 * 60000 is dropped. After the spoiler action pushes Long.MAX_VALUE, every entry with a time
	 * code below that value passes.
	 */
	private static Func<Instant, Predicate<TimelineEntry>> thresholdPredicateFromInstant = new Func<Instant, Predicate<TimelineEntry>>() {
		@Override public Predicate<TimelineEntry> invoke(final Instant maxInstant) {
			return new Predicate<TimelineEntry>() {
				@Override public Boolean invoke(TimelineEntry obj) {
					return obj != null && obj.TimeCode != null && obj.TimeCode.getMillis() < maxInstant.getMillis();
				}
			};
		}
	};

	/**
	 * Builds an inclusive window predicate from the context's start and end positions. With start
	 * 1000 ms and end 5000 ms, entries at 1000 and 5000 pass and an entry at 5001 is dropped.
	 */
	private static Func<Tuple.Pair<Instant, Instant>, Predicate<TimelineEntry>> windowPredicateFromStartStop = new Func<Tuple.Pair<Instant, Instant>, Predicate<TimelineEntry>>(){
		@Override public Predicate<TimelineEntry> invoke(final Tuple.Pair<Instant, Instant> startStop) {
			return new Predicate<TimelineEntry>() {
				@Override public Boolean invoke(TimelineEntry obj) {
					return obj != null && obj.TimeCode != null && obj.TimeCode.getMillis() >= startStop.getFirstValue().getMillis() && obj.TimeCode.getMillis() <= startStop.getSecondValue().getMillis();
				}
			};
		}
	};

	/**
	 * Each binding is a singleton. Interfaces chained with and() share one binding to the same
	 * implementation. TypeName anonymous subclasses carry generic type arguments that a plain
	 * class literal cannot express.
	 */
	@IInjector.Provides
	public static void PROVIDES(IInjector injector) {
		
		injector.bind(CompositeDisposable.class)
		.to(CompositeDisposable.class)
		.asSingleton();
	
		injector.bind(IVideoDatasProvider.class)
			.to(VideoDatasProvider.class)
			.asSingleton();
		
		injector.bind(IPathComposer.class)
			.to(PathComposer.class)
			.asSingleton();
		
		injector.bind(IIpProvider.class)
			.to(IpProvider.class)
			.asSingleton();
		
		// The time provider choice is fixed when bindings are made. Changing useRequestTimeServer
		// afterwards has no effect on this injector.
		if (useRequestTimeServer) {
			injector.bind(ITimeProvider.class)
				.to(RequestTimeProvider.class)
				.asSingleton();
		} else {
			injector.bind(ITimeProvider.class)
				.to(GenericHttpRequestTimeProvider.class)
				.asSingleton();
		}
		
		injector.bind(ITimeParser.class)
			.to(TimeSpanMillisecondsParser.class)
			.asSingleton();

		injector.bind(IDataApprover.class)
			.to(DataApprover.class)
			.asSingleton();
		
		injector.bind(ILifeCycleManager.class)
			.to(LifeCycleManager.class)
			.asSingleton();
		
		injector.bind(IActionItemStore.class)
			.to(ActionItemStore.class)
			.asSingleton();

		
		// One binding serves both failure interfaces. initializeDefaultFailureHandlers registers
		// its handlers through the IFailureManager side.
		injector.bind(IFailureManager.class)
		.and(IFailureCollector.class)
		.to(FailureManager.class)
		.asSingleton();
		
		injector.bind(IVisualCueService.class)
		.to(VisualCueService.class)
		.asSingleton();
		
		injector.bind(IOverlayStatusManager.class)
		.to(OverlayStatusManager.class)
		.asSingleton();

		injector.bind(INotificationManager.class)
		.to(NotificationManagerMulticam.class)	
		.asSingleton();
		
		injector.bind(IViewBinder.class)
		.to(ViewBinder.class)
		.asSingleton();
		
		injector.bind(IViewAnimator.class)
		.to(ViewAnimator.class)
		.asSingleton();
		
		injector.bind(IViewManager.class)
		.to(ViewManager.class)
		.asSingleton();
		
		injector.bind(IAlertManager.class)
		.to(AlertManager.class)
		.asSingleton();

		
		// The collector, feeder and tracker views all map to AnalyticsEventCollector. The generic
		// arguments set in initializeAnalytics go to this binding.
		injector.bind(IAnalyticsEventCollector.class)
		.and(IAnalyticsEventFeeder.class)
		.and(IAnalyticsEventTracker.class)
		.to(AnalyticsEventCollector.class).asSingleton();

		injector.bind(IVocabulary.class).to(Vocabulary.class).asSingleton();
		injector.bind(IOverlayManager.class).to(OverlayManager.class).asSingleton();
		injector.bind(IOverlayNavigationManager.class).to(OverlayNavigationManager.class).asSingleton();
		injector.bind(IPopoverManager.class).to(PopoverManager.class).asSingleton();
		injector.bind(IScreenManager.class).to(ScreenManager.class).asSingleton();
		injector.bind(IWizardManager.class).to(WizardManager.class).asSingleton();

		injector.bind(VideoDataTracker.class).to(VideoDataTracker.class).asSingleton();
		injector.bind(VideoDataPathProvider.class).to(VideoDataPathProvider.class).asSingleton();
		
		injector.bind(IVideoPlayer.class)
		.and(IVideoPlayerControl.class)
		.to(VideoPlayer.class)
		.asSingleton();

		injector.bind(IAdvertisingIdentifierProvider.class)
		.to(AdvertisingIdentifierProvider.class)
		.asSingleton();
		
		injector.bind(IMulticamIdentifierProvider.class)
		.to(MulticamIdentifierProvider.class)
		.asSingleton();
		
		injector.bind(IAdvertisingManager.class)
		.to(AdvertisingManager.class)
		.asSingleton();
		
		injector.bind(IOverlayDataManager.class)
		.to(OverlayDataManager.class)
		.asSingleton();
		
		injector.bind(IPushCollectionParser.class)
		.to(TimelineEntryParser.class)
		.asSingleton();
		
		injector.bind(IPushCollectionParser.class)
		.to(ScoreEntryParser.class)
		.asSingleton();
		
		injector.bind(IPushCollectionParser.class)
		.to(OverlayDataParser.class)
		.asSingleton();
		
		injector.bind(IPushCollectionParser.class)
		.to(MidRollEntryParser.class)
		.asSingleton();
		
		injector.bind(IPushEngineProxy.class)
		.to(PushEngineProxy.class)
		.asSingleton();


		// DivaPlayer is bound as the player control. Both the observable wiring and initUI fetch
		// it by this exact generic TypeName.
		injector.bind(new TypeName<IDivaPlayerControl<Instant>>(){})
		.to(DivaPlayer.class)
		.asSingleton();
		
		// Buffer size 1 means a late subscriber receives the most recent video data on subscribe.
		// connectObservables pushes values through the ISubject view and consumers read through
		// the IObservable view. Only this subject is given ThreadPoolScheduler.instance.
		injector.bind(new TypeName<IObservable<VideoData>>(){})
		.and(new TypeName<ISubject<VideoData>>(){})
		.to(new ReplaySubject<VideoData>(1,ThreadPoolScheduler.instance))
		.asSingleton();

		injector.bind(new TypeName<IObservable<Instant>>(){})
		.and(new TypeName<ISubject<Instant>>(){})
		.to(new ReplaySubject<Instant>(1))
		.asSingleton();

		// initializeSpoilerCollection subscribes to this subject before connectObservables starts
		// feeding it. The one-item replay buffer hands any later-arriving context to subscribers.
		injector.bind(new TypeName<IObservable<DivaPlayerContext<Instant>>>(){})
		.and(new TypeName<ISubject<DivaPlayerContext<Instant>>>(){})
		.to(new ReplaySubject<DivaPlayerContext<Instant>>(1))
		.asSingleton();
		
		injector.bind(new TypeName<IDivaPlayerBehaviorSelector<Instant>>(){})
		.to(DefaultBehaviorSelector.class)
		.asSingleton();
		
		injector.bind(new TypeName<IDivaPlayerTimeResolver<Instant>>(){})
		.to(DefaultTimeResolver.class)
		.asSingleton();

	}
	
	@Override
	public void init() {
		// Converters are registered by name first, so bindings created during later steps can
		// resolve them.
		initializeViewBinder();
		
		density = DivaUtil.calculateDensity(context);
		
		initializePathComposer();
		
		// Interprets config.configuration and then copies the video id from VideoDataSettings into
		// the path composer as V.ID. This happens before either download starts.
		registerConfiguratorInterpreterCore(); 
		
		// Both downloads start here, but their results reach the shared subjects only once
		// connectObservables runs at the end of init.
		initVideoDatasProviderToDownload();
		
		initPushEngineProxyToDownload();
	
		initializeDefaultFailureHandlers(); 
		
		initializeAnalytics();
		
		// Must run before connectObservables, which looks up and runs the spoiler action this step
		// registers.
		initializeSpoilerCollection(); 
		
		initializeAutomaticStuff();
		
		initializePlayerClose();
		
		initEntitlementChecker();

		connectObservables();

		// The cue shown here stays visible until initUI hides it.
		showCue(true);
	}
	
	@Override
	public void initUI() {
		// Needs a ViewGroup bound in the injector that contains the view with config.videoViewId.
		// findViewById returns null when no such child exists, and that null is passed on to
		// registerView.
		IDivaPlayerControl<Instant> divaPlayer = injector.getInstance(new TypeName<IDivaPlayerControl<Instant>>(){});
		ViewGroup rootView = injector.getInstance(ViewGroup.class); 
		
		IOverlayManager overlayManager = injector.getInstance(IOverlayManager.class);
		List<IOverlayManager.IOverlayFactory> overlayFactories = injector.getAllInstances(IOverlayManager.IOverlayFactory.class);
			
		View videoView = rootView.findViewById(config.videoViewId);		
		
		divaPlayer.registerView(videoView);
		overlayManager.registerOverlayFactories(overlayFactories);
		showCue(false);
	}
	
	@Override
	public void dispose() {
	}
	
	/**
	 * The entitlement checker is looked up when the Destroyed state arrives, not at init time.
	 * When one is bound, close runs on the thread pool rather than on the thread that reports the
	 * state change.
	 */
	private void initEntitlementChecker() {	
		ILifeCycleManager mediator = injector.tryGetInstance(ILifeCycleManager.class);
		mediator.addListener(new ILifeCycleManager.ILifeCycleListener() {
			@Override
			public void onStatuChanged(ILifeCycleManager.State oldState, ILifeCycleManager.State newState) {
				if(newState == ILifeCycleManager.State.Destroyed){
					final IEntitlementChecker checker = injector.tryGetInstance(IEntitlementChecker.class);
					if (checker != null)
						ThreadPoolScheduler.instance.schedule(new Runnable() {					
							@Override
							public void run() {
								checker.close();	
							}
						});
					
				}
			}
		});
	}
	
	private void initializeViewBinder() {
		IViewBinder viewBinder = injector.getInstance(IViewBinder.class);
		// The string keys are the names under which view bindings refer to these converters.
		viewBinder.registerConverter("ToVisibility", injector.getInstance(BooleanToVisibilityConverter.class));
		viewBinder.registerConverter("InverseVisibility", injector.getInstance(InvertBooleanConverter.class));
		viewBinder.registerConverter("AsString", injector.getInstance(AsStringConverter.class));			
	}

	private void initializeAnalytics() {
		CustomSettings customInfo = injector.getInstance(ISettingsProvider.class).pull(CustomSettings.class);
		IAnalyticsEventCollector analyticsCollector = injector.getInstance(IAnalyticsEventCollector.class);
		// displayMode becomes "modal" or "full" from config.modal. CS1 to CS6 are copied unchanged
		// from CustomSettings as generic arguments.
		analyticsCollector.setGenerigArgument("displayMode", config.modal ? "modal" : "full");
		analyticsCollector.setGenerigArgument("CS1", customInfo.CS1);
		analyticsCollector.setGenerigArgument("CS2", customInfo.CS2);
		analyticsCollector.setGenerigArgument("CS3", customInfo.CS3);
		analyticsCollector.setGenerigArgument("CS4", customInfo.CS4);
		analyticsCollector.setGenerigArgument("CS5", customInfo.CS5);
		analyticsCollector.setGenerigArgument("CS6", customInfo.CS6);
	}
	
	private void initPushEngineProxyToDownload() {
		IPushEngineProxy proxy = injector.getInstance(IPushEngineProxy.class);
		proxy.startToDownload();
	}
	
	private void initVideoDatasProviderToDownload() {
		IVideoDatasProvider videoDatasProvider = injector.getInstance(IVideoDatasProvider.class);
		videoDatasProvider.startDownloadVideoData();
	}
	
	private void registerConfiguratorInterpreterCore() {
		// Applies config.configuration through the path resolver overrides before
		// VideoDataSettings is pulled for the video id.
		injector.getInstance(ConfiguratorInterpreterPathResolverOverrides.class).settingsInterpreter(config.configuration);
        VideoDataSettings videoDataInfo = injector.getInstance(ISettingsProvider.class).pull(VideoDataSettings.class);
        injector.getInstance(IPathComposer.class).setEntry("V.ID", videoDataInfo.videoId);	
	}
		
	private void initializePathComposer() {
		PushEngineSettings pushEngineInfo = injector.getInstance(ISettingsProvider.class).pull(PushEngineSettings.class);
		CustomSettings customInfo = injector.getInstance(ISettingsProvider.class).pull(CustomSettings.class);
		IPathComposer pathComposer = injector.getInstance(IPathComposer.class);
		
		// Providers are registered per data type, then the push engine and custom settings are
		// written as entries. After that the fixed device, platform and density entries are added.
		pathComposer.registerProvider(CustomSettings.class, new CustomSettingsPathProvider());
		pathComposer.registerProvider(PushEngineSettings.class, new PushEngineSettingsPathProvider());
		pathComposer.registerProvider(OverlayData.class, new OverlayDataPathProvider());
		pathComposer.registerProvider(OverlayEntry.PngEntry.class, new PngEntryPathProvider());
		
		pathComposer.setEntriesForData(pushEngineInfo);
		pathComposer.setEntriesForData(customInfo);
	
		// config.tablet selects between the two device values, so p.Device is always either Tablet
		// or Smartphone.
		if(config.tablet)
		{
			pathComposer.setEntry(p_device, tablet);
			Log.e("DIVA", "pDevice : " + pathComposer.getEntry(p_device));
		}
		else
		{
			pathComposer.setEntry(p_device, smartphone);
			Log.e("DIVA", "pDevice : " + pathComposer.getEntry(p_device));
		}

		pathComposer.setEntry(p_platform, platform);
		pathComposer.setEntry(p_density, density);
		Log.e("DIVA", "pPlatform : " + pathComposer.getEntry(p_platform));	
	}
	
	/**
	 * Positions from the player contexts are merged with the spoiler subject, and isPeakInstant
	 * passes only new maxima. The timeline is therefore revealed up to the furthest position
	 * reached, and seeking back hides nothing. For positions 10 s, 30 s, 20 s, thresholds are
	 * emitted for 10 s and 30 s only, and 30 s stays in force. replay(1).refCount() gives every
	 * subscriber the latest threshold. The transformer registered here filters the push engine
	 * timeline collection by both the threshold and the start-to-end window, and publishes the
	 * result under the spoiling collection name.
	 */
	private void initializeSpoilerCollection() {
		PushEngineSettings pushEngineInfo = injector.getInstance(ISettingsProvider.class).pull(PushEngineSettings.class);
		IObservable<DivaPlayerContext<Instant>> contexts = injector.getInstance(new TypeName<IObservable<DivaPlayerContext<Instant>>>(){});

		IPushEngineProxy proxy = injector.getInstance(IPushEngineProxy.class);
		IActionItemStore actionItemStore = injector.getInstance(IActionItemStore.class);
		
		// A local subject that lets the spoiler action inject an instant alongside real playback
		// positions.
		final ISubject<Instant> spoileringSubject = new ReplaySubject<Instant>(1);
		
		final IObservable<Predicate<TimelineEntry>> timelineThresholds = 
				Observables.from(contexts).select(currentPosition)
				.merge(spoileringSubject)
				.where(isPeakInstant())
				.select(thresholdPredicateFromInstant)
				.replay(1).refCount();
		
		final IObservable<Predicate<TimelineEntry>> timelineWindows = 
				Observables.from(contexts)
				.select(startStopFromPlayerContext)
				.distinctUntilChanged()
				.select(windowPredicateFromStartStop);
				
		proxy.registerTransformer(new IPushCollectionTransformer<TimelineEntry,TimelineEntry>() {
			@Override
			public IPushCollection<TimelineEntry> transform(IPushCollection<TimelineEntry> from) {
				return TransformableCollection
						.from(from)
						.where(timelineThresholds)
						.where(timelineWindows);				
			}			
		}, pushEngineInfo.timelineCollectionName, config.spoileringTimelineCollectionName, TimelineEntry.class, TimelineEntry.class);
		
		// run pushes Long.MAX_VALUE, which beats any earlier maximum, so every timed entry is
		// revealed. Later positions can never exceed it. cancel only clears the running flag and
		// does not lower the threshold, because isPeakInstant keeps its maximum.
		actionItemStore.put(new ActionItem(config.spoileringTimelineActionName, "", "") {
			@Override public void run() {
				setRunning(true);
				spoileringSubject.onNext(new Instant(Long.MAX_VALUE));
			}
			@Override public void cancel() {
				setRunning(false);
			}
		});
	}
	
	/**
	 * Each failure definition gets a handler for its error class at Severe severity. The handler
	 * builds an alert from vocabulary words. Its action button dismisses the alert and closes the
	 * lifecycle with the definition's result code and an empty Bundle.
	 */
	private void initializeDefaultFailureHandlers() {
		final IFailureManager failureManager = injector.getInstance(IFailureManager.class);
		for (final ModuleDivaConfig.DivaFailureDef def : config.failureDefinitions) {
			failureManager.registerFailureHandlerLoosely(def.errorClass, new IFailureHandler<Failure>() {
				@Override public void onFailure(Failure failure) {
					IAlertManager alertManager = injector.getInstance(IAlertManager.class);
					final ILifeCycleManager mediator = injector.getInstance(ILifeCycleManager.class);
					IAlertManager.IAlertBuilder builder = alertManager.build();
					builder.setTitle(vocabulary.getWord(def.titleResWordTag));
					builder.setMessage(vocabulary.getWord(def.messageResWordTag));
					builder.setActionButton(vocabulary.getWord(def.actionClickResWordTag), new Action<IAlertManager.IAlert>() {
						@Override public void invoke(IAlertManager.IAlert obj) {
							obj.dismiss();
							mediator.close(def.actionClickResultCode, new Bundle());
						}
					});
					// A dismiss button is added only when actionCancelResId is positive. With 0 or
					// a negative value the alert offers just the action button.
					if (def.actionCancelResId > 0)
						builder.setDismissButton(def.actionCancelResId);
					builder.create().show();
				}	
			}, Failure.Severity.Severe);
		}
	}
	
	/**
	 * Starts the video data tracker and the path provider, then adds both to the singleton
	 * CompositeDisposable so that disposing it also disposes them.
	 */
	private void initializeAutomaticStuff() {
		CompositeDisposable disposable = injector.getInstance(CompositeDisposable.class);
		VideoDataTracker tracker = injector.getInstance(VideoDataTracker.class);
		VideoDataPathProvider provider = injector.getInstance(VideoDataPathProvider.class);
		
		tracker.start();
		provider.start();
		
		disposable.add(tracker);
		disposable.add(provider);
	}
	
	/**
	 * Reacts to playerstatus property changes on the thread pool. On PlaybackCompleted it starts
	 * the postroll and then either checks the multicam video or closes the lifecycle. On Error it
	 * acts only when multicam is enabled.
	 */
	private void initializePlayerClose() {
		final IDivaPlayerControl<Instant> player = injector.getInstance(new TypeName<IDivaPlayerControl<Instant>>(){});
		
		Observables.from(player)
			.where(new Predicate<String>() {
				@Override
				public Boolean invoke( String prop )
				{
					return prop.equalsIgnoreCase("playerstatus");
				}
			})
			.observeOn(ThreadPoolScheduler.instance)
			.subscribe(new Observer<String>() {
				@Override
				public void onNext(String obj)
				{
					// Reads the player's status at handling time rather than taking it from the
					// event, so the status observed is whatever the player reports when the thread
					// pool runs this.
					if(player.getPlayerStatus().equals(PlayerStatus.PlaybackCompleted))
					{
						injector.getInstance(IAdvertisingManager.class).startPostroll();
						if(config.multicam)
						{
							checkMulticamVideo(player);
						}
						else
						{
							injector.getInstance(ILifeCycleManager.class).close();
						}
					}
					else if(player.getPlayerStatus().equals(PlayerStatus.Error) && config.multicam)
					{
						checkMulticamVideo(player);
					}
				}
			});
	}
	
	/**
	 * Every call replaces the previous subscription to the video data stream.
	 */
	private void checkMulticamVideo(final IDivaPlayerControl<Instant> player)
	{
		IObservable<VideoData> videoDatas = injector.getInstance(IVideoDatasProvider.class);
		if (multicamSubscription != null)
			multicamSubscription.dispose();
		multicamSubscription = new CompositeDisposable();
		multicamSubscription.add(Observables.from(videoDatas)
		.subscribe(new Observer<VideoData>()
		{
			@Override
			public void onNext(VideoData vd)
			{
				// Casts the bound Activity to MulticamBaseActivity, so in multicam mode the bound
				// activity must be of that type. When checkVideoId rejects the id and the player
				// supports background persistence, playback seeks 100 ms past the start position;
				// a start of 0 ms gives a seek to 100 ms.
				MulticamBaseActivity activity = (MulticamBaseActivity) injector.getInstance(Activity.class);
				if(!activity.checkVideoId(vd.videoid))
				{
					if(player.askCapabilityVideoPlugin(CapabilityVideoPlugin.backgroungPersistence))
					{
						player.seek(player.getPlayerContext().getStartPosition().plus(100L));
					}
				}
			}
		}));
	}

	/**
	 * Player property events named playercontext become fresh contexts read from the player, and
	 * positions are derived from those contexts. Status events pass only while the player reports
	 * Preparing. The video data stream is then wrapped with an optional entitlement gate, a
	 * preroll start and a one-time spoiler decision. Finally, the three streams are forwarded into
	 * the singleton subjects.
	 */
	private void connectObservables() {
		final IDivaPlayerControl<Instant> player = injector.getInstance(new TypeName<IDivaPlayerControl<Instant>>(){});
		CompositeDisposable disposable = injector.getInstance(CompositeDisposable.class);
		ISubject<DivaPlayerContext<Instant>> connectContexts = injector.getInstance(new TypeName<ISubject<DivaPlayerContext<Instant>>>(){});
		ISubject<Instant> connectInstants = injector.getInstance(new TypeName<ISubject<Instant>>(){});
		ISubject<VideoData> connectVideoDatas = injector.getInstance(new TypeName<ISubject<VideoData>>(){});

		IObservable<VideoData> videoDatas = injector.getInstance(IVideoDatasProvider.class);
		
		IObservable<DivaPlayerContext<Instant>> contexts = Observables.from(player)
			.where(stringIsPlayerContext)
			.select(playerContext(player));
		
		IObservable<Instant> instants = Observables.from(contexts)
				.select(currentPosition);
		
		IObservable<String> statuses = Observables.from(player)
				.where(stringIsPlayerStatus)
				.where(playerStatusIsPreparing(player));
		
		final DivaCoreSettings divaCoreSettings = injector.getInstance(ISettingsProvider.class).pull(DivaCoreSettings.class);
		final IEntitlementChecker checker = injector.tryGetInstance(IEntitlementChecker.class);
		final IAlertManager alertManager = injector.getInstance(IAlertManager.class);
		
		// The entitlement gate exists only when an IEntitlementChecker is bound. It calls open
		// only when the AssetID differs from the last one seen, and replaces the item with
		// VideoData.Empty when open returns false.
		if (checker != null) {
			videoDatas = Observables.from(videoDatas)
			.select(new Func<VideoData, VideoData>() {
				private String lastAssetId = "";
				@Override
				public VideoData invoke(VideoData currentVideoData) {
					if (!lastAssetId.equals(currentVideoData.AssetID)) {
						lastAssetId = currentVideoData.AssetID;
						if (!checker.open(currentVideoData))
							currentVideoData = VideoData.Empty;
					}
					return currentVideoData;
				}
			});
		}
		
		// startPreroll runs for every video data item that reaches this stage, including
		// VideoData.Empty from the entitlement gate.
		videoDatas = Observables.from(videoDatas)
			.select(new Func<VideoData, VideoData>() {
				@Override
				public VideoData invoke(VideoData currentVideoData) {
					injector.getInstance(IAdvertisingManager.class).startPreroll(currentVideoData);
					return currentVideoData;
				}
			}
			)
			.select(new Func<VideoData, VideoData>() {
				// Only the first item is examined. If it is not live and vodVideoStartsSpoiled is
				// set, the spoiler action registered in initializeSpoilerCollection is run.
				// jobDone becomes true after the first item whatever the outcome.
				private boolean jobDone = false;
				@Override
				public VideoData invoke(VideoData currentVideoData) {
					if (!jobDone) {
						if (currentVideoData.assetState != VideoData.LIVE && divaCoreSettings.vodVideoStartsSpoiled)
							injector.getInstance(IActionItemStore.class).get(config.spoileringTimelineActionName).run();
						jobDone = true;
					}
					return currentVideoData;
				}
			});
		
		// Forward the player-derived streams into the shared subjects
		disposable.add(contexts.subscribe(connectContexts));
		// The subscriptions are added to the singleton CompositeDisposable, so disposing it stops
		// forwarding into the shared subjects.
		disposable.add(instants.subscribe(connectInstants));
		disposable.add(videoDatas.subscribe(connectVideoDatas));
		// Each time the player reports Preparing, all open alerts are cleared, such as those
		// raised by the failure handlers.
		disposable.add(statuses.subscribe(new Observer<String>() {
			@Override public void onNext(String obj) {
				alertManager.clearAllAlerts();
			}
		}));
	}
	
	private void showCue(boolean show) {
		IVisualCueService visualCue = injector.getInstance(IVisualCueService.class);
		if (show)
			visualCue.showCue();
		else
			visualCue.hideCue();
	}

	/**
	 * Each call returns a predicate with its own running maximum, which starts at Long.MIN_VALUE.
	 * Only instants strictly after the maximum pass: with 5 s, 5 s, 8 s, the second 5 s is
	 * rejected and 8 s passes.
	 */
	private static Predicate<Instant> isPeakInstant() {
		return new Predicate<Instant>() {
			private Instant currentMax = new Instant(Long.MIN_VALUE);
			@Override public Boolean invoke(Instant inst) {
				if (inst.isAfter(currentMax)) {
					currentMax = inst;
					return true;
				}
				else {
					return false;
				}
			}
		};		
	}	
	
	
	/**
	 * Ignores the property name and returns the player's context as it is when the event is
	 * handled.
	 */
	private static Func<String, DivaPlayerContext<Instant>> playerContext(final IDivaPlayerControl<Instant> divaPlayer) {
		return new Func<String, DivaPlayerContext<Instant>>() {
			@Override	
			public DivaPlayerContext<Instant> invoke(String obj) {
				return divaPlayer.getPlayerContext();
			}
		};
	}
	
	/**
	 * Ignores the property name and compares the player's current status with Preparing using ==.
	 */
	private static Predicate<String> playerStatusIsPreparing(final IDivaPlayerControl<Instant> divaPlayer) {
		return new Predicate<String>() {
			@Override
			public Boolean invoke(String obj) {
				return divaPlayer.getPlayerStatus() == PlayerStatus.Preparing;
			}
		};
	}
}
