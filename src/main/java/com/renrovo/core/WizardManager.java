/*
 * Opens and closes the wizard overlay, reports each open and close to analytics, and can open it
 * automatically when the player becomes ready. created reads WizardSettings and resolves the
 * preference key through the path composer. When the wizard is enabled, it also watches player
 * property changes. open and close show or hide the overlay, push true or false to wizardOpen, and
 * time how long the wizard stayed open.
 */
package com.renrovo.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IWizardManager;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.PlayerStatus;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.WizardSettings;

import org.joda.time.Instant;

public class WizardManager implements IWizardManager {

	@IInjector.Inject
	private IOverlayManager overlayManager;

	@IInjector.Inject
	private IProductLogger logger;

	@IInjector.Inject
	private IDivaPlayerControl<Instant> player;

	@IInjector.Inject
	private ISettingsProvider settingsProvider;

	@IInjector.Inject
	private IAnalyticsEventTracker eventTracker;

	@IInjector.Inject
	private Context context;

	@IInjector.Inject
	private IPathComposer pathComposer;

	private ISubject<Boolean> wizardOpen;
	private static final String PREFS_NAME = "com.renrovo.diva.core";
	private SharedPreferences settings;
	private WizardSettings wizardSettings;
	private String cookieName;
	private long startTime;
	private long elapsedTime;

	@IInjector.InjectCompleted
	private void created() {
		wizardSettings = settingsProvider.pull(WizardSettings.class);
		cookieName = pathComposer.compose(wizardSettings.cookieName);
		logger.deliverLog(LoggingLevel.DEBUG, "cookieName passed through path resolver : " + cookieName, "warning", "discoverywizard");
		
		if (wizardSettings.enabled){
			{
				Observables.from(player)
				.where(new Predicate<String>() {
					@Override
					public Boolean invoke(String prop) {
						// Only changes to the property named playerstatus, in any letter case,
						// reach the observer, which is delivered on the thread-pool scheduler.
						return (prop.equalsIgnoreCase("playerstatus"));
					}
				}).observeOn(ThreadPoolScheduler.instance)
				.subscribe(new Observer<String>() {
					@Override
					public void onNext(String obj) {
						// Opening automatically needs three things: a player ready for playback,
						// automatic mode on, and a true stored flag for cookieName. The flag
						// defaults to true when never written, and open(true) writes false, so
						// later status changes no longer open it automatically.
						if ( (player.getPlayerStatus().isPreparedForPlayback()) && (wizardSettings.automaticEnabled) && (settings.getBoolean(cookieName, true)) ) {
								open(true);
						}
					}
				});
			}
		}
		
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		wizardOpen = new Subject<Boolean>();
	}

	@Override
	public void open(boolean automatic) {
		startTime = System.currentTimeMillis();
		if (automatic) {
			eventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsWizardOpen("auto", cookieName));
			// Only automatic opens clear the flag; opens by the user leave automatic opening
			// possible.
			settings.edit().putBoolean(cookieName, false).commit();
		}
		else {
			eventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsWizardOpen("user", cookieName));
		}
		// Observers of getSubjectWizardOpen receive true before the overlay show is committed.
		wizardOpen.onNext(true);
		overlayManager.begin().show("wizard.overlay").commit();
	}
	
	@Override
	public void close() {
		// The duration is measured from the most recent open, which set startTime.
		elapsedTime = System.currentTimeMillis() - startTime;
		wizardOpen.onNext(false);
		eventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsWizardClose(cookieName));
		// Elapsed milliseconds are truncated to whole seconds by integer division: 12750 ms is
		// reported as 12.
		eventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsWizardShowTime((int)(elapsedTime / 1000), cookieName));
		overlayManager.begin().hide("wizard.overlay").commit();
	}

	@Override
	public IObservable<Boolean> getSubjectWizardOpen() {
		return wizardOpen;
	}
}
