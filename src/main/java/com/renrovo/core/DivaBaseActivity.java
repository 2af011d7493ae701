/*
 * Base activity for a screen that builds its own dependency injector in onCreate, has the subclass
 * register components into it, then resolves logging settings, lifecycle manager, analytics
 * collector, vocabulary and plugin modules from it. Platform lifecycle callbacks are forwarded to
 * the lifecycle manager as Created, Foreground, Background or Buried, and Destroyed, and the
 * injector is disposed on the first onDestroy. Intent extras or restored state are copied into
 * savePoint, which is merged back into every saved state so subclasses can keep values across
 * recreation. onRegisterComponents must bind everything onCreate resolves afterwards, because
 * those lookups only happen once it returns.
 */
package com.renrovo.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.renrovo.analytics.IAnalyticsEventCollector;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.diva.common.AndroidLogger;
import com.renrovo.diva.common.ILogProvider;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.common.ProductLogger;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.ioc.TypeName;
import com.renrovo.diva.reactive.CompositeDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.diva.ui.BindableImageView;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterAnalytics;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterCore;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterLogging;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterMulticam;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterPathResolverOverrides;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterStreamingProtection;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterTranslations;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.LoggingSettings;
import com.renrovo.util.DivaUtil;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

@SuppressWarnings("unused")
public abstract class DivaBaseActivity extends Activity {
	/**
	 * Public string constants for subclasses and other code; none of them is read within this
	 * class.
	 */
	public final static String  d_culture      =    "d.Culture",
			p_platform =    "p.Platform",
			platform   =    "Android",
			p_density  =    "p.Density",
			p_device   =    "p.Device",
			smartphone =    "Smartphone",
			tabletPlaceHolder = "Tablet";
	/**
	 * Protected string keys for subclasses; not read within this class.
	 */
	protected static final String ADVERTISEMENT = "advertisement";
	protected static final String CHAPTERS = "chapters";
	protected static final String TRACKING = "tracking";

	/**
	 * Intent extra keys for deeplinks; these are mutable statics, so reassigning one changes it
	 * for every instance.
	 */
	public static String
	EXTRA_DEEPLINK_ABSOLUTE = "deeplinkAbsolute",	
	EXTRA_DEEPLINK_RELATIVE = "deeplinkRelative",
	EXTRA_DEEPLINK = "deeplink" ;

	/**
	 * Tags launches made through startDivaActivityForResult so that onActivityResult can recognise
	 * their results.
	 */
	private static int REQUEST_CODE_START_DIVA = 123456;

	/**
	 * Timestamp pattern with no zone suffix; not read within this class.
	 */
	private static DateFormat deeplinkDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

	static
	{
		// Pins the formatter to UTC so text it produces or parses does not depend on the device
		// time zone.
		deeplinkDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}   

	protected Injector injector;
	/**
	 * Starts as the null logger and is replaced in the constructor, so a logger already exists
	 * when the injector is created.
	 */
	protected ILogger logger = NullLogger.instance;
	protected ILifeCycleManager lifeCycleManager;
	protected IProductLogger divaLogger;
	protected ILogProvider logCatProvider;
	protected ILogProvider logSinatra;
	protected LoggingSettings loggingSettings;
	/**
	 * Set by startDivaActivityForResult, read by onPause to report Buried instead of Background,
	 * and cleared again in onResume.
	 */
	protected boolean startingAnotherDiva;
	/**
	 * Never null after onCreate; its contents are merged into each saved state in
	 * onSaveInstanceState.
	 */
	protected Bundle savePoint;
	/**
	 * Guards onDestroy so the Destroyed state and injector disposal happen only once.
	 */
	protected boolean destroyed;
	protected IAnalyticsEventCollector analyticsCollector;
	protected IVocabulary vocabulary;
	/**
	 * Latest VideoData from the injected observable, assigned on the UI thread by the subscription
	 * set up in onCreate.
	 */
	protected VideoData currentVd;
	protected boolean debug;

	/**
	 * Set by startActivity; not read within this class.
	 */
	protected boolean isFromIntentAfterDiva = false;
	protected boolean tablet = true;
	/**
	 * Emits true when back is pressed while the wizard overlay is visible, instead of closing the
	 * screen.
	 */
	protected ISubject<Boolean> subjectBack = new Subject<Boolean>();

	private ConfiguratorInterpreterCore configuratorCore;
	private ConfiguratorInterpreterLogging configuratorLogging;
	private ConfiguratorInterpreterPathResolverOverrides configuratorPathResolver;             
	private ConfiguratorInterpreterStreamingProtection configuratorStreamingProtection;
	private ConfiguratorInterpreterMulticam configuratorMulticam;
	private ConfiguratorInterpreterAnalytics configuratorAnalytics;
	private ConfiguratorInterpreterTranslations configuratorTranslations;

	public DivaBaseActivity()
	{		
		logger = new AndroidLogger("diva", AndroidLogger.LoggingLevel.NORMAL);	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Restored state takes precedence over the launching intent's extras, so values put into
		// savePoint survive recreation.
		Bundle oldBundle;
		if (savedInstanceState != null)
			oldBundle = savedInstanceState;
		else
			oldBundle = getIntent().getExtras();

		// Copies the source bundle so later writes to savePoint leave it untouched; an empty
		// bundle is used when neither source exists.
		if (oldBundle != null)
			savePoint = new Bundle(oldBundle);
		else
			savePoint = new Bundle();

		ViewGroup rootLayout = createRootLayout();
		setContentView(rootLayout);

		// Created with the constructor's logger, so injector messages are logged before any
		// settings have been read.
		injector = new Injector(logger);
		injector.setDisposeSingletons(true);

		// A DEBUG build-config value that is missing yields false instead of a null unboxing.
		debug = DivaUtil.getBuildConfigValue(this, "DEBUG") == null ? false : (Boolean)DivaUtil.getBuildConfigValue(this, "DEBUG");
		divaLogger = new ProductLogger(debug, "standard");
		logCatProvider = new LogCatProductLogger();
		divaLogger.registerLogProvider(logCatProvider);
		// These core bindings come before onRegisterComponents so that registered components can
		// depend on the product logger, the context and activity, the logger and the root view.
		injector.bind(IProductLogger.class).to(divaLogger).asSingleton();
		injector.bind(Context.class).and(Activity.class).to(this).asSingleton();
		injector.bind(ILogger.class).to(logger).asSingleton();	
		injector.bind(View.class).and(ViewGroup.class).to(rootLayout).asSingleton();

		onRegisterComponents(injector);

		// Read only after subclass registration, because the settings provider is bound there; the
		// general level is applied to the product logger.
		loggingSettings = injector.getInstance(ISettingsProvider.class).pull(LoggingSettings.class);
		divaLogger.setLoggingSettingsLevel(loggingSettings.generalLevel);
		// A second log provider is added only in debug builds with a non-empty debugService,
		// tagged with a fresh random UUID per activity.
		if(debug && !loggingSettings.debugService.equals("")){
			logSinatra = new SinatraLogger(loggingSettings.debugService, UUID.randomUUID().toString());
			divaLogger.registerLogProvider(logSinatra);
		}
		// Runs after every log provider is registered, so whatever it delivers reaches all of
		// them.
		injector.getInstance(IProductLogger.class).deliverLogFromBucket();

		lifeCycleManager = injector.getInstance(ILifeCycleManager.class);
		analyticsCollector = injector.getInstance(IAnalyticsEventCollector.class);
		// Created is reported before modules are initialised, so modules observe it during init.
		lifeCycleManager.setCurrentState(ILifeCycleManager.State.Created);

		CompositeDisposable disposable = injector.getInstance(CompositeDisposable.class);
		IObservable<VideoData> vds = injector.getInstance(new TypeName<IObservable<VideoData>>() {});	

		// Every module's init runs before the vocabulary loads and before any initUI call.
		for(IModule plugin : injector.getAllInstances(IModule.class))
		{
			plugin.init();
		}

		vocabulary = injector.getInstance(IVocabulary.class);
		vocabulary.loadData();

		IDataApprover dataApprover = injector.getInstance(IDataApprover.class);

		// take(1) makes initUI run once per module on the UI thread, on the approver's first
		// value, whatever that value is.
		disposable.add(Observables.from(dataApprover).observeOn(UiThreadScheduler.instance)											
				.take(1)
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onNext(Boolean value) {
						for(IModule module : injector.getAllInstances(IModule.class))
						{   
							module.initUI();
						}
					}
				})
				);

		// Keeps currentVd up to date for as long as the injected CompositeDisposable stays alive.
		disposable.add(
				Observables.from(vds).observeOn(UiThreadScheduler.instance)
				.subscribe(new Observer<VideoData>()
				{
					@Override
					public void onNext(VideoData vd)
					{
						currentVd = vd;
					}
				})
				);    	

		// trackingReady precedes startSession, and both happen after modules are initialised.
		analyticsCollector.trackingReady();
		divaLogger.deliverLog(LoggingLevel.DEBUG, "tracking ready", "info", "analytics");
		analyticsCollector.startSession();      	

		// Clears the image cache on each activity creation.
		BindableImageView.clearImagesCache();
	}  

	/**
	 * A close-window event is sent on every pause; Buried marks a pause caused by
	 * startDivaActivityForResult, otherwise Background.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		analyticsCollector.trackEvent(new AnalyticsCoreEvents.AnalyticsCloseWindow());
		if (startingAnotherDiva)
			lifeCycleManager.setCurrentState(ILifeCycleManager.State.Buried);
		else
			lifeCycleManager.setCurrentState(ILifeCycleManager.State.Background);
	}
	
	/**
	 * Resets startingAnotherDiva so that a later ordinary pause reports Background.
	 */
	@Override
	protected void onResume()	
	{
		super.onResume();
		DivaUtil.setDefaultCookieManager();
			
		analyticsCollector.trackEvent(new AnalyticsCoreEvents.AnalyticsOpenWindow());
		lifeCycleManager.setCurrentState(ILifeCycleManager.State.Foreground);
		startingAnotherDiva = false;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if ( !destroyed )
		{
			destroyed = true;
			lifeCycleManager.setCurrentState(ILifeCycleManager.State.Destroyed);
			injector.dispose();
		}
	}

	/**
	 * Flags ordinary launches; startDivaActivityForResult does not pass through here.
	 */
	@Override
	public void startActivity(Intent intent) {
		isFromIntentAfterDiva = true;
		super.startActivity(intent);
	}

	public void startDivaActivityForResult(Intent intent)
	{
		startingAnotherDiva = true;
		startActivityForResult(intent,REQUEST_CODE_START_DIVA);
	}

	/**
	 * Example: a child started with this request code returns extras holding PropagateClose=true,
	 * so instead of the default handling lifeCycleManager.close receives the result code and those
	 * extras, closing this screen too; other request codes always take the default path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean continueDefaultBehavior = true;
		if (requestCode == REQUEST_CODE_START_DIVA)
		{
			if (data != null && data.getExtras() != null && data.getExtras().getBoolean("PropagateClose", false))
				continueDefaultBehavior = false;

			if (continueDefaultBehavior)
				super.onActivityResult(requestCode, resultCode, data);
			else
				lifeCycleManager.close(resultCode, data != null ? data.getExtras() : new Bundle());
		}
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Merged after super, so savePoint keys replace any same-named keys the platform has written.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putAll(savePoint);
	}

	/**
	 * Must bind at least the settings provider, lifecycle manager, analytics collector,
	 * vocabulary, data approver, CompositeDisposable and the VideoData observable that onCreate
	 * resolves.
	 */
	protected abstract void onRegisterComponents(IInjector injector);

	/**
	 * With the wizard overlay visible, back is passed to subjectBack listeners; otherwise,
	 * including when no screen manager resolves, the lifecycle manager closes the screen.
	 */
	@Override
	public void onBackPressed()
	{
		if ( injector.getInstance(IScreenManager.class) != null
				&& injector.getInstance(IScreenManager.class).overlayVisible("wizard.overlay") )
			subjectBack.onNext(true);
		else
			lifeCycleManager.close();
	}

	/**
	 * Applies one configuration through six interpreters in a fixed order; it needs the injector,
	 * so call it from onRegisterComponents or later.
	 */
	protected void registerSettings(Configuration conf)
	{
		configuratorCore = injector.getInstance(ConfiguratorInterpreterCore.class);
		configuratorCore.settingsInterpreter(conf);

		configuratorLogging = injector.getInstance(ConfiguratorInterpreterLogging.class);
		configuratorLogging.settingsInterpreter(conf);

		configuratorStreamingProtection = injector.getInstance(ConfiguratorInterpreterStreamingProtection.class);
		configuratorStreamingProtection.settingsInterpreter(conf);

		configuratorMulticam = injector.getInstance(ConfiguratorInterpreterMulticam.class);
		configuratorMulticam.settingsInterpreter(conf);

		configuratorAnalytics = injector.getInstance(ConfiguratorInterpreterAnalytics.class);
		configuratorAnalytics.settingsInterpreter(conf);		

		configuratorTranslations = injector.getInstance(ConfiguratorInterpreterTranslations.class);
		configuratorTranslations.settingsInterpreter(conf);				
	}

	/**
	 * Override to supply a different root; whatever is returned becomes the content view and is
	 * bound as View and ViewGroup.
	 */
	protected ViewGroup createRootLayout()
	{
		return new FrameLayout(this);
	}

	/**
	 * Buckets by densityDpi using inclusive upper bounds: 120 gives ldpi, 160 gives mdpi, 213
	 * gives hdpi, and anything above 240, such as 480, gives xhdpi.
	 */
	protected String getImageSizeIdentifier()
	{
		final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.densityDpi <= 120 ? "ldpi"
				: dm.densityDpi <= 160 ? "mdpi"
						: dm.densityDpi <= 240 ? "hdpi"
								: "xhdpi";
	}

	/**
	 * Toggles the window flag that keeps the display on while this activity is visible.
	 */
	protected void setScreenAlwaysOn(boolean on)
	{
		if (on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
