/*
 * Wires up a playback module through the injector. The static provider method binds interfaces to
 * singleton implementations, and init() then uses those singletons: it pushes the configured video
 * data into the bound video-data provider, starts the video-data path provider, registers
 * view-binding converters and fills the path composer with settings-derived entries. initUI()
 * hands every registered overlay factory to the overlay manager. The injected context and config
 * must be present before init(), since the density calculation and the video-data and device
 * values come from them.
 */
package com.renrovo.playback.bootstrap;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.renrovo.analytics.AnalyticsEventCollector;
import com.renrovo.analytics.IAnalyticsEventCollector;
import com.renrovo.analytics.IAnalyticsEventFeeder;
import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.core.ActionItemStore;
import com.renrovo.core.AsStringConverter;
import com.renrovo.core.BooleanToVisibilityConverter;
import com.renrovo.core.InvertBooleanConverter;
import com.renrovo.core.LifeCycleManager;
import com.renrovo.core.OverlayManager;
import com.renrovo.core.OverlayNavigationManager;
import com.renrovo.core.PopoverManager;
import com.renrovo.core.ScreenManager;
import com.renrovo.core.ViewAnimator;
import com.renrovo.core.ViewManager;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayDataManager;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.core.interfaces.IPopoverManager;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.core.interfaces.IVideoDatasProvider;
import com.renrovo.core.interfaces.IViewAnimator;
import com.renrovo.core.interfaces.IViewManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.interactive.ViewBinder;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.CompositeDisposable;
import com.renrovo.multicam.IMulticamIdentifierProvider;
import com.renrovo.multicam.MulticamIdentifierProvider;
import com.renrovo.overlays.data.OverlayData;
import com.renrovo.overlays.data.OverlayDataManager;
import com.renrovo.overlays.data.OverlayEntry;
import com.renrovo.path.CustomSettingsPathProvider;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.OverlayDataPathProvider;
import com.renrovo.path.PathComposer;
import com.renrovo.path.PngEntryPathProvider;
import com.renrovo.path.PushEngineSettingsPathProvider;
import com.renrovo.path.VideoDataPathProvider;
import com.renrovo.settings.CustomSettings;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.PushEngineSettings;
import com.renrovo.vocabulary.Vocabulary;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.List;

public class ModuleMulticamDiva implements IModule{

	
	@IInjector.Inject
	private IInjector injector;
	
	@IInjector.Inject
	private ModuleDivaConfig config;
	
	public static boolean useRequestTimeServer = false;
	@IInjector.Inject
	private Context context;
	private String density;
	

	/**
	 * Binds each interface to an implementation as a singleton, so every getInstance for the same
	 * type returns one shared object. The analytics collector is bound under three interfaces at
	 * once, so collector, feeder and tracker lookups all get the same instance.
	 * IVideoDatasProvider maps to the static provider, which only replays data pushed in through
	 * setVideoData and starts no download.
	 */
	@IInjector.Provides
	public static void PROVIDES(IInjector injector)
	{
		injector.bind(CompositeDisposable.class).to(CompositeDisposable.class).asSingleton();
		injector.bind(IVideoDatasProvider.class).to(StaticVideoDataProvider.class).asSingleton();
		injector.bind(IPathComposer.class).to(PathComposer.class).asSingleton();
		injector.bind(ILifeCycleManager.class).to(LifeCycleManager.class).asSingleton();
		injector.bind(IVocabulary.class).to(Vocabulary.class).asSingleton();
		injector.bind(IViewBinder.class).to(ViewBinder.class).asSingleton();
		
		injector.bind(IViewAnimator.class).to(ViewAnimator.class).asSingleton();
		injector.bind(IViewManager.class).to(ViewManager.class).asSingleton();
		
		injector.bind(IAnalyticsEventCollector.class).and(IAnalyticsEventFeeder.class).and(IAnalyticsEventTracker.class)
		.to(AnalyticsEventCollector.class).asSingleton();
		injector.bind(IActionItemStore.class).to(ActionItemStore.class).asSingleton();
		injector.bind(IOverlayManager.class).to(OverlayManager.class).asSingleton();
		injector.bind(IOverlayNavigationManager.class).to(OverlayNavigationManager.class).asSingleton();
		injector.bind(IPopoverManager.class).to(PopoverManager.class).asSingleton();
		injector.bind(IScreenManager.class).to(ScreenManager.class).asSingleton();		
		injector.bind(VideoDataPathProvider.class).to(VideoDataPathProvider.class).asSingleton();
		
		injector.bind(IMulticamIdentifierProvider.class).to(MulticamIdentifierProvider.class).asSingleton();
		injector.bind(IOverlayDataManager.class).to(OverlayDataManager.class).asSingleton();
	}
	
	/**
	 * Fixed values written into path composer entries: the platform value is always set, and one
	 * of the two device values is chosen from config.tablet.
	 */
	private final static String platform = "Android";
	private final static String tablet = "Tablet";
	private final static String smartphone = "Smartphone";
	
	/**
	 * Entry names under which initializePathComposer stores the platform, device, culture and
	 * density values, and which it reads back through getEntry for logging.
	 */
	private final static String p_platform = "p.Platform";
	private final static String p_device = "p.Device";
	private final static String d_culture = "d.Culture";
	private final static String p_density = "p.Density";
	
	@Override
	public void init() {
		
		initializeAutomaticStuff();
		initializeViewBinder();
		
		density = calculateDensity();
		initializePathComposer();

	}
	/**
	 * Pulls push-engine and custom settings from the settings provider and registers one path
	 * provider per data class on the shared composer. setEntriesForData is then called with
	 * objects of two of those registered classes, PushEngineSettings and CustomSettings, before
	 * culture, device, platform and density are added as explicit entries.
	 */
	private void initializePathComposer() {
		PushEngineSettings pushInfo = injector.getInstance(ISettingsProvider.class).pull(PushEngineSettings.class);
		CustomSettings customInfo = injector.getInstance(ISettingsProvider.class).pull(CustomSettings.class);
		
		IPathComposer pathComposer = injector.getInstance(IPathComposer.class);
		
		// Path Provider
		pathComposer.registerProvider(PushEngineSettings.class, new PushEngineSettingsPathProvider());
		pathComposer.registerProvider(OverlayData.class, new OverlayDataPathProvider());
		pathComposer.registerProvider(OverlayEntry.PngEntry.class, new PngEntryPathProvider());
		
		pathComposer.registerProvider(CustomSettings.class, new CustomSettingsPathProvider());
		
		// Registering Entries
		pathComposer.setEntriesForData(pushInfo);
		pathComposer.setEntriesForData(customInfo);
		// Culture comes straight from the push-engine settings and is read back through getEntry
		// so the log shows the stored value.
		pathComposer.setEntry(d_culture, pushInfo.culture);
		Log.e("DIVA", d_culture+" : "+pathComposer.getEntry(d_culture));
		
		// config.tablet selects the p.Device value: true stores "Tablet", false stores
		// "Smartphone"; both branches log what was stored.
		if (this.config.tablet)
		{
			pathComposer.setEntry(p_device, tablet);
			Log.e("DIVA", "pDevice : "+pathComposer.getEntry(p_device));
		}
		else
		{
			pathComposer.setEntry(p_device, smartphone);
			Log.e("DIVA", "pDevice : "+pathComposer.getEntry(p_device));
		}
		
		pathComposer.setEntry(p_platform, platform);
		// Holds the bucket name from calculateDensity, for example "xhdpi" on a display with a
		// scale factor of 2.0.
		pathComposer.setEntry(p_density, density);
		Log.e("DIVA", "pPlatform : "+pathComposer.getEntry(p_platform));
	}
	/**
	 * Maps the display scale factor to an Android density bucket name by testing thresholds from
	 * highest to lowest, so the first match wins. A factor of 2.625 fails 4.0 and 3.0 and passes
	 * 2.0, giving "xhdpi"; 0.75 fails every threshold down to 1.0 and gives "ldpi".
	 */
	private String calculateDensity() {
		float density = this.context.getResources().getDisplayMetrics().density;
		
		if(density >= 4.0)
		    return "xxxhdpi";
		if(density >= 3.0)
		    return "xxhdpi";
		if(density >= 2.0)
		    return "xhdpi";
		if(density >= 1.5)
		    return "hdpi";
		if(density >= 1.0)
		    return "mdpi";
		if(density < 1.0)
		    return "ldpi";
		
		// Reached only when density is NaN, because every comparison with NaN is false.
		return "";
	
	}
	/**
	 * Pushes config.vd into the bound video-data provider, which with the binding above is
	 * replayed to later subscribers. It then starts the VideoDataPathProvider singleton and adds
	 * it to the shared CompositeDisposable singleton.
	 */
	private void initializeAutomaticStuff()
	{
		IVideoDatasProvider providerVideoDatas = injector.getInstance(IVideoDatasProvider.class);
		providerVideoDatas.setVideoData(config.vd);
		
		// Starting services
		CompositeDisposable disposable = injector.getInstance(CompositeDisposable.class);
		VideoDataPathProvider provider = injector.getInstance(VideoDataPathProvider.class);
		provider.start();
		disposable.add(provider);
		
	}

	@Override
	public void dispose() {
		}

	/**
	 * Collects every IOverlayFactory instance the injector can supply and registers the whole list
	 * with the overlay manager singleton bound in PROVIDES.
	 */
	@Override
	public void initUI() {
		ViewGroup overlayContainer = injector.getInstance(ViewGroup.class);
		IOverlayManager overlayManager = injector.getInstance(IOverlayManager.class);
		List<IOverlayManager.IOverlayFactory> overlays = injector.getAllInstances(IOverlayManager.IOverlayFactory.class);
		overlayManager.registerOverlayFactories(overlays);
	}
	

	/**
	 * Registers three converters on the shared view binder under fixed string keys, each converter
	 * instance obtained from the injector.
	 */
	private void initializeViewBinder() {
		IViewBinder viewBinder = injector.getInstance(IViewBinder.class);
		viewBinder.registerConverter("ToVisibility", injector.getInstance(BooleanToVisibilityConverter.class));
		viewBinder.registerConverter("InverseVisibility", injector.getInstance(InvertBooleanConverter.class));
		viewBinder.registerConverter("AsString", injector.getInstance(AsStringConverter.class));
	}
		
}
