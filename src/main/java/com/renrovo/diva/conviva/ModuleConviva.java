/*
 * Turns the first media-tracking entry whose type is "conviva" (in any case) into a
 * ConvivaSettings object once injection completes, logging each empty field it finds. Only when
 * that entry exists and has a non-empty customer key does it push the settings to the settings
 * provider and bind the player lifecycle watcher as a singleton, so without a key Conviva tracking
 * is never wired in. The lifecycle methods do nothing.
 */
package com.renrovo.diva.conviva;

import com.renrovo.core.interfaces.IModule;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.playback.interfaces.IMediaPlayerLifecycleWatcher;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.MediaTrackingSettings;

import java.util.List;

/**
 * Module pushing Conviva settings and injecting internal strategy
 *
 */
public class ModuleConviva implements IModule{
	@IInjector.Inject
	private ISettingsProvider settingsProvider;
	
	@IInjector.Inject
	private IInjector injector;
	
	@IInjector.Provides
	public static void PROVIDES(IInjector injector){
		
	}
	

	
	@IInjector.Inject
	private IProductLogger divaLogger;
	
	private ConvivaSettings convivaSettings;
	private List<MediaTrackingSettings> listMediaSettings;
	
	/**
	 * Runs after the injected fields are set, because it needs settingsProvider, divaLogger and
	 * injector.
	 */
	@IInjector.InjectCompleted    
	protected void created() 
	{
		//Retrieve configuration 
		listMediaSettings = settingsProvider.pullList(MediaTrackingSettings.class);
		for (MediaTrackingSettings media: listMediaSettings)
		{
			// Only the first matching entry is used, because the break at the end of the loop body
			// skips any later Conviva entries.
			if(!(media.type.equalsIgnoreCase("conviva"))) continue;
			
			convivaSettings = new ConvivaSettings();
			convivaSettings.customerKey = media.setting5;
			convivaSettings.cdnName = media.setting4;
			
			// An empty value is only logged, and cdnName keeps the empty string.
			if(media.setting4.equals(""))
			{
				divaLogger.deliverLog(LoggingLevel.DEBUG, "Media tracking parameter missing or empty 'cdnName'. Tracking provider: CONVIVA, configuration section: mediaTracking, parameter in items: setting4.", "error", "media tracking");
			}
			
			if(media.setting6.equals(""))
			{
				divaLogger.deliverLog(LoggingLevel.DEBUG, "Media tracking parameter missing or empty 'playerName'. Tracking provider: CONVIVA, configuration section: mediaTracking, parameter in items: setting6.", "error", "media tracking");
			}
			
			if(media.setting7.equals(""))
			{
				divaLogger.deliverLog(LoggingLevel.DEBUG, "Media tracking parameter missing or empty 'viewerId'. Tracking provider: CONVIVA, configuration section: mediaTracking, parameter in items: setting7.", "error", "media tracking");
			}
			
			// An empty setting6 or setting7 keeps the class defaults, so setting6 "" leaves
			// playerName as "{p.Platform} - {p.Device}" and setting7 "" leaves viewerId as
			// "DivaUser".
			convivaSettings.playerName = media.setting6.equals("") ? convivaSettings.playerName : media.setting6;
			convivaSettings.viewerId = media.setting7.equals("") ? convivaSettings.viewerId : media.setting7;
			
			if(convivaSettings.customerKey.equals(""))
			{
				divaLogger.deliverLog(LoggingLevel.STANDARD, "Media tracking parameter missing or empty 'customerKey'. Tracking provider: CONVIVA, configuration section: mediaTracking, parameter in items: setting5.", "error", "media tracking");
			}
			break;
		}
		// Covers both the case of no Conviva entry, where the settings are still null, and an
		// entry with an empty setting5; in either case nothing is pushed or bound.
		if (convivaSettings == null || convivaSettings.customerKey.equals(""))
		{
			return;
		}
		settingsProvider.push(convivaSettings);
		injector.bind(IMediaPlayerLifecycleWatcher.class).to(ConvivaMediaPlayerLifecycleWatcher.class).asSingleton();
		divaLogger.deliverLog(LoggingLevel.DEBUG, "init Conviva", "info", "media tracking");
	}
	
	@Override
	public void init() {
	}

	@Override
	public void initUI() {
		
	}
	
	@Override
	public void dispose() {
	}
}
