/*
 * Fragment version of the base activity that rebuilds its dependency injector on every
 * onCreateView, has the subclass register components, then resolves settings, vocabulary,
 * lifecycle manager, analytics and modules from it. It takes its initial state from fragment
 * arguments, gets its view from the subclass's inflate, and feeds the vocabulary from
 * vocabularyStringXml. Pause and resume send close- and open-window analytics events, except
 * around a return from startActivity. The previous injector is disposed whenever a new view is
 * created, and onDestroy disposes the current one once.
 */
package com.renrovo.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrovo.analytics.IAnalyticsEventCollector;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.diva.common.AndroidLogger;
import com.renrovo.diva.common.ILogProvider;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.common.ProductLogger;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.reactive.CompositeDisposable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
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
public abstract class DivaBaseFragment extends Fragment
{
	public static String
	EXTRA_DEEPLINK_ABSOLUTE = "deeplinkAbsolute",	
	EXTRA_DEEPLINK_RELATIVE = "deeplinkRelative",	  	
	EXTRA_DEEPLINK = "deeplink" ;

	/**
	 * Tags launches from startDivaActivityForResult; this value differs from the one the base
	 * activity uses.
	 */
	private static int REQUEST_CODE_START_DIVA = 12345;

	private static DateFormat deeplinkDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

	static
	{
		deeplinkDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}  

	protected Injector injector;
	protected ILogger logger = NullLogger.instance;
	protected ILifeCycleManager lifeCycleManager;
	protected IProductLogger divaLogger;	
	protected ILogProvider loggerSinatra;
	protected LoggingSettings loggingSettings;
	protected boolean startingAnotherDiva;
	protected Bundle savePoint;
	protected boolean destroyed;
	protected IAnalyticsEventCollector analyticsCollector;
	protected IVocabulary vocabulary;
	/**
	 * Set by the subclass before the view is created; handed to the vocabulary through setWordsXml
	 * in onCreateView.
	 */
	protected String vocabularyStringXml;
	protected boolean debug;
	/**
	 * Set by startActivity so that the next pause and resume skip their analytics window events;
	 * onResume clears it.
	 */
	protected boolean isFromIntentAfterDiva = false;
	protected boolean tablet = true;

	private ConfiguratorInterpreterCore configuratorCore;
	private ConfiguratorInterpreterLogging configuratorLogging;
	private ConfiguratorInterpreterPathResolverOverrides configuratorPathResolver;             
	private ConfiguratorInterpreterStreamingProtection configuratorStreamingProtection;
	private ConfiguratorInterpreterMulticam configuratorMulticam;
	private ConfiguratorInterpreterAnalytics configuratorAnalytics;
	private ConfiguratorInterpreterTranslations configuratorTranslations;

	public DivaBaseFragment()
	{		
		logger = new AndroidLogger("diva", AndroidLogger.LoggingLevel.NORMAL);	
	}

	// configurations
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Restored state wins over fragment arguments; savePoint is always a copy, or an empty
		// bundle when neither exists.
		Bundle oldBundle;
		if (savedInstanceState != null)
			oldBundle = savedInstanceState;
		else
			oldBundle = getArguments();

		if (oldBundle != null)
			savePoint = new Bundle(oldBundle);
		else
			savePoint = new Bundle();

		ViewGroup rootLayout = createRootLayout();
		// The subclass inflates its view before the new injector is created.
		View topView = inflate(inflater, rootLayout);

		DivaUtil.setDefaultCookieManager();

		// onCreateView can run several times for one fragment instance, so the injector from the
		// previous view is disposed before it is replaced.
		if (injector != null)
			injector.dispose();
		injector = new Injector(logger);
		injector.setDisposeSingletons(true);

		// A missing DEBUG build-config value counts as false.
		debug = DivaUtil.getBuildConfigValue(getActivity(), "DEBUG") == null ? false : (Boolean)DivaUtil.getBuildConfigValue(getActivity(), "DEBUG");
		divaLogger = new ProductLogger(debug, "standard");
		injector.bind(IProductLogger.class).to(divaLogger).asSingleton();
		injector.getInstance(IProductLogger.class).deliverLog(LoggingLevel.STANDARD, "DivaLogger injected", "info", "Diva");		
		injector.bind(Context.class).and(Activity.class).to(getActivity()).asSingleton();
		injector.bind(ILogger.class).to(logger).asSingleton();
		injector.bind(View.class).and(ViewGroup.class).to(rootLayout).asSingleton();
		injector.bind(IVocabulary.class).to(vocabulary).asSingleton();

		// Subclass bindings come after the core ones, so they can depend on the logger, context,
		// activity, root view and product logger.
		onRegisterComponents(injector);

		loggingSettings = injector.getInstance(ISettingsProvider.class).pull(LoggingSettings.class);
		divaLogger.setLoggingSettingsLevel(loggingSettings.generalLevel);
		// A second log provider is added only in debug builds with a non-empty debugService.
		if(debug && !loggingSettings.debugService.equals("")){
			loggerSinatra = new SinatraLogger(loggingSettings.debugService, UUID.randomUUID().toString());
			divaLogger.registerLogProvider(loggerSinatra);
		}

		// Resolved after registration and given the subclass's XML; setWordsXml takes the place of
		// the loadData call the activity makes.
		vocabulary = injector.getInstance(IVocabulary.class);
		vocabulary.setWordsXml(vocabularyStringXml);

		lifeCycleManager = injector.getInstance(ILifeCycleManager.class);
		analyticsCollector = injector.getInstance(IAnalyticsEventCollector.class);
		lifeCycleManager.setCurrentState(ILifeCycleManager.State.Created);

		CompositeDisposable disposable = injector.getInstance(CompositeDisposable.class);

		// Each module's init runs before the single deferred initUI pass below.
		for(IModule plugin : injector.getAllInstances(IModule.class))
		{
			plugin.init();
		}

		IDataApprover dataApprover = injector.getInstance(IDataApprover.class);

		// initUI runs once per module on the UI thread, on the approver's first value, whatever
		// that value is.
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

		// Sends an open-window event at view creation, in addition to the one onResume may send.
		analyticsCollector.trackingReady();
		analyticsCollector.startSession();
		analyticsCollector.trackEvent(new AnalyticsCoreEvents.AnalyticsOpenWindow());

		return topView;
	}


	protected abstract View inflate(LayoutInflater inflater, ViewGroup container);
	protected abstract void onRegisterComponents(IInjector injector);  

	protected void registerSettings(Configuration conf){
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

	// life cycle
	@Override
	public void onPause()
	{
		super.onPause();
		if (!isFromIntentAfterDiva) {
			analyticsCollector.trackEvent(new AnalyticsCoreEvents.AnalyticsCloseWindow());
		}

		lifeCycleManager.setCurrentState(ILifeCycleManager.State.Background);
	}

	@Override
	public void onResume()
	{
		// The flag is cleared after the check, so only the first resume after startActivity skips
		// the open-window event.
		super.onResume();

		if (!isFromIntentAfterDiva) {
			analyticsCollector.trackEvent(new AnalyticsCoreEvents.AnalyticsOpenWindow());
		}
		isFromIntentAfterDiva = false;
		lifeCycleManager.setCurrentState(ILifeCycleManager.State.Foreground);
		startingAnotherDiva = false;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Runs once per instance; it disposes only the latest injector, since earlier ones were
		// disposed in onCreateView.
		if ( !destroyed )
		{
			destroyed = true;    		
			lifeCycleManager.setCurrentState(ILifeCycleManager.State.Destroyed);
			injector.dispose();
		}
	}

	@Override
	public void onStop(){
		super.onStop();
	}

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
	 * savePoint keys replace any same-named keys written by super.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putAll(savePoint);
	}

	protected ViewGroup createRootLayout()
	{
		return new FrameLayout(getActivity());
	}
}
