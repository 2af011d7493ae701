/*
 * Executes command strings sent by HTML overlays. The injected parser turns a string into
 * HtmlCommand objects, and doCommands dispatches each one by name: close the sender, end all
 * navigation, replace or push an HTML overlay, or open a link in an external activity.
 * getCommandActions wraps the same dispatch in an ActionItem that opens a navigation session
 * before running and ends it when cancelled. created must run after injection, because link
 * handling depends on the base path it composes.
 */
package com.renrovo.overlay.html;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.IOverlayDataManager;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.overlays.data.HtmlCommand;
import com.renrovo.overlays.data.HtmlItem;
import com.renrovo.path.IPathComposer;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.OverlaySettings;

import java.util.List;

public class HtmlCommandInterpreter implements IHtmlCommandInterpreter {
	
	@IInjector.InjectCompleted
	public void created() {
		// Settings are read once here. basePathLinkCommand comes from them through the path
		// composer.
		settings = settingsProvider.pull(OverlaySettings.class);
		basePathLinkCommand = pathComposer.compose(settings.basePathLinkCommand);
	}
	
	// IHtmlCommandInterpreter //
	
	@Override 
	public void doCommands(String senderOverlayName, String commands) {
		logger.info("receiving commands '" + commands + "' from '" + senderOverlayName + "'");

		// Commands run in the order the parser returns them, and one string may hold several.
		List<HtmlCommand> parsedCommands = commanParser.parse(commands);
		for (HtmlCommand cmd : parsedCommands) {
			//do actions
			
			if (cmd.name.equals("Close")) {
				performClose(senderOverlayName, cmd);
				eventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsDataOverlayInternalNavigation(cmd.trackId, cmd.name));
				continue;
			}
			if (cmd.name.equals("CloseAll")) {
				performCloseAll(senderOverlayName, cmd);
                eventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsDataOverlayInternalNavigation(cmd.trackId, cmd.name));
                continue;
			}
			if (cmd.name.equals("Nav")) {
				performNav(senderOverlayName, cmd);
                eventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsDataOverlayInternalNavigation(cmd.trackId, cmd.name));
                continue;
			}
			if (cmd.name.equals("Nav2")) {
				performNav2(senderOverlayName, cmd);
                eventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsDataOverlayInternalNavigation(cmd.trackId, cmd.name));
                continue;
			}
			// Link commands are not reported to the event tracker, unlike the four navigation
			// commands.
			if (cmd.name.equals("Link")) {
				performLink(cmd);
				continue;
			}
			
			logger.error("cannot execute unknown command '" + cmd.name + "'");
		}
	}
	
	@Override
	public ActionItem getCommandActions(final String senderOverlayName, final String commands) {
		return getCommandActions(senderOverlayName, commands, false);
	}
	
	@Override
	public ActionItem getCommandActions(final String senderOverlayName, final String commands, final boolean forceClose) {
		logger.info("creating action items for commands '" + commands + "' from '" + senderOverlayName + "' forceClose '" + forceClose + "'");
		
		// The running flag is set in run and cleared either by the session listener's onEnd or by
		// cancel.
		return new ActionItem() {
			private IOverlayNavigationManager.IOverlayNavigationListener listener = new IOverlayNavigationManager.IOverlayNavigationListener() {
				@Override
				public void onOverlayOpened(String overlayName) { }

				@Override
				public void onOverlayClosed(String overlayName) { }

				@Override
				public void onEnd() {
					setRunning(false);
				}
			};

			@Override
			public void run() {
				setRunning(true);

				// With forceClose, any session already open is ended before the new one begins.
				if (forceClose)
					navigationManager.end();

				// The session starts before the commands execute, so their navigation happens
				// inside it and its end is reported to this listener.
				navigationManager.begin(this.listener);
				doCommands(senderOverlayName, commands);
			}

			@Override
			public void cancel() {
				// Cancel has an effect only while running. It ends the session the action started.
				if (isRunning()) {
					navigationManager.end();
					setRunning(false);
				}
			}
		};
	}

	// Helpers //
	
	private void performLink(HtmlCommand cmd) {

		// Plain concatenation with no separator added: base B and location L give B followed by L.
		// Any separator must already be in the base path or the location.
		String url = basePathLinkCommand.concat(cmd.location);
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
		
	}

	private void performClose(String sender, HtmlCommand command) {
		logger.info("executing command 'Close'");
		// Closes only the overlay that sent the command.
		navigationManager.close(sender);
	}

	private void performCloseAll(String sender, HtmlCommand command) {
		logger.info("executing command 'CloseAll'");
		// Ends the whole navigation session, which is the same call cancel makes.
		navigationManager.end();
	}

	private void performNav(String sender, HtmlCommand command) {
		logger.info("executing command 'Nav', trackId '" + command.trackId + "'");
		// Only when both sender and location are empty is the location looked up asynchronously by
		// track id. An empty sender with a non-empty location still goes to navigateReplace.
		if (sender.equals("") && command.location.equals("")) {
			performNavAsync(sender, command);
		} else {
			OverlayHtmlConfig cfg = new OverlayHtmlConfig(command.location, command.animation, command.trackId);
			navigationManager.navigateReplace(command.trackId, cfg, sender);
		}
	}

	private void performNav2(String sender, HtmlCommand command) {
		logger.info("executing command 'Nav2', trackId '" + command.trackId + "', location '" + command.location + "', animation '" + command.animation + "'");
		// Nav2 always pushes a new overlay without replacing the sender and never looks up a
		// location.
		OverlayHtmlConfig cfg = new OverlayHtmlConfig(command.location, command.animation, command.trackId);
		navigationManager.navigate(command.trackId, cfg);
	}

	private void performNavAsync(final String sender, final HtmlCommand command) {
		logger.info("posting async command 'Nav', trackId '" + command.trackId + "'");
		// The data lookup runs on the thread pool, then navigation is posted back through
		// UiThreadScheduler.
		ThreadPoolScheduler.instance.schedule(new Runnable() {
			@Override
			public void run() {
				logger.info("executing async command 'Nav/Nav2', trackId '" + command.trackId + "'");
				HtmlItem htmlItem = overlayDataManager.immediateHtmlItemForTrackId(command.trackId);
				// This path is entered only with an empty command location, so from performNav it
				// always takes htmlItem.location.
				final String location = command.location.equals("") ? htmlItem.location : command.location;
				final OverlayHtmlConfig cfg = new OverlayHtmlConfig(location, command.animation, command.trackId);
				// Uses navigate, not navigateReplace, since there is no sender to replace here.
				UiThreadScheduler.instance.schedule(new Runnable() { @Override public void run() { navigationManager.navigate(command.trackId, cfg); } });
			}
		});
	}

	// Fields //
	
	@IInjector.Inject
	private Context context;
	@IInjector.Inject
    private IAnalyticsEventTracker eventTracker;
	@IInjector.Inject
    private IPathComposer pathComposer;
    /**
     * Set in created from the overlay settings.
     */
    private String basePathLinkCommand;
    @IInjector.Inject
	private ILogger logger = NullLogger.instance;
	private String menuItemNameForTracking;
	@IInjector.Inject
	private ISettingsProvider settingsProvider;
	private OverlaySettings settings;
	@IInjector.Inject
	private IParser<List<HtmlCommand>> commanParser;
	@IInjector.Inject
	private ModuleHtmlConfig config;
	@IInjector.Inject 
	private IOverlayDataManager overlayDataManager;
	@IInjector.Inject
	private IOverlayNavigationManager navigationManager;

}
