/*
 * Registers one analytics receiver for each settings entry of type "ga", compared ignoring case. A
 * receiver builds a Google Analytics tracker from the config's raw resource, sets the tracking id
 * from setting1, and downloads and parses its event mapping on the thread pool. Events that arrive
 * before the mapping is loaded, or that it does not translate, are dropped; the others are sent as
 * one hit each.
 */
package com.renrovo.diva.googleAnalytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.renrovo.analytics.AnalyticsEvent;
import com.renrovo.analytics.IAnalyticsEventFeeder;
import com.renrovo.analytics.IAnalyticsEventReceiver;
import com.renrovo.analytics.generic.ITranslator;
import com.renrovo.analytics.generic.MappedEvent;
import com.renrovo.analytics.generic.TranslatorParser;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.path.IPathComposer;
import com.renrovo.settings.AnalyticsSettings;
import com.renrovo.settings.ISettingsProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * For each "ga" tracking entry: downloads its mapping (configurationURL), and sends each event
 * that the mapping knows to a tracker with the entry's tracking id (setting1).
 */
public class ModuleGoogleAnalytics implements IModule {
	@IInjector.Inject
	private Context context;
	@IInjector.Inject
	private IAnalyticsEventFeeder eventFeeder;
	@IInjector.Inject
	private ISettingsProvider settingsProvider;
	@IInjector.Inject
	private IPathComposer pathComposer;
	@IInjector.Inject
	private IProductLogger logger;
	@IInjector.Inject
	private ModuleGoogleAnalyticsConfig config;

	@Override
	public void init() {
		for (AnalyticsSettings setting : settingsProvider.pullList(AnalyticsSettings.class)) {
			if (setting.type.equalsIgnoreCase("ga")) {
				eventFeeder.registerReceiver(new Receiver(setting));
			}
		}
	}

	@Override
	public void initUI() {
	}

	@Override
	public void dispose() {
	}

	private class Receiver implements IAnalyticsEventReceiver {
		private final Tracker tracker;
		/**
		 * Written by the download task and read by trackEvent on other threads, hence volatile; it
		 * stays null if the download fails.
		 */
		private volatile ITranslator translator;

		Receiver(final AnalyticsSettings setting) {
			tracker = GoogleAnalytics.getInstance(context).newTracker(config.rawId);
			// &tid is the Measurement Protocol key for the tracking id.
			tracker.set("&tid", setting.setting1);
			ThreadPoolScheduler.instance.schedule(new Runnable() {
				@Override
				public void run() {
					// The configured URL is passed through the path composer before it is fetched.
					Exceptional<String> content = new HttpTextProvider().getContent(pathComposer.compose(setting.configurationURL));
					if (content.hasValue()) {
						translator = new TranslatorParser(logger).parse(content.value());
					} else {
						logger.deliverLog(LoggingLevel.STANDARD, "Error downloading the tracking configuration '" + setting.configurationURL + "'", "error", "tracking");
					}
				}
			});
		}

		@Override
		public void trackEvent(AnalyticsEvent event) {
			MappedEvent mapped = translator == null ? null : translator.translate(event);
			if (mapped != null) {
				// Starts from the mapped parameters, then adds dimension n as &cdn and metric n as
				// &cmn, e.g. dimension 3 as &cd3; these keys overwrite a parameter of the same
				// name.
				Map<String, String> hit = new HashMap<String, String>(mapped.parameters);
				for (Map.Entry<Integer, String> e : mapped.dimensions.entrySet()) {
					hit.put("&cd" + e.getKey(), e.getValue());
				}
				for (Map.Entry<Integer, String> e : mapped.metrics.entrySet()) {
					hit.put("&cm" + e.getKey(), e.getValue());
				}
				tracker.send(hit);
			}
		}

		@Override
		public void isFinished() {
		}

		@Override
		public void startSession() {
		}

		@Override
		public void stopSession() {
		}
	}
}
