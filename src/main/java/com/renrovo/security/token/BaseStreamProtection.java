/*
 * Base for protectors that rewrite a video source URL into a tokenised one. After injection it
 * loads the streaming protection settings and parses the token window; on each request it gathers
 * the client IP and a reference time, splits the source URL into a base and a path, and then calls
 * the subclass's generateToken, which reads those protected fields. Each call overwrites the
 * fields, and any exception falls back to the unmodified source.
 */
package com.renrovo.security.token;

import android.content.Context;

import com.renrovo.core.interfaces.IIpProvider;
import com.renrovo.core.interfaces.ITimeProvider;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.ITimeParser;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IVideoSourceProtector;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.StreamingProtectionSettings;

public abstract class BaseStreamProtection implements IVideoSourceProtector {

	@IInjector.Inject
	protected Context context;

	@IInjector.Inject
	protected IProductLogger divaLogger;
	
	@IInjector.Inject
	protected ModuleProtectionConfig config;
	
	@IInjector.Inject
	protected ISettingsProvider settingsProvider; 
	@IInjector.Inject
	protected ITimeParser timeParser;
	@IInjector.Inject
	protected IFailureManager failureManager;
	@IInjector.Inject
	protected IPathComposer pathComposer;
	@IInjector.Inject
	protected ITimeProvider timeProvider;
	@IInjector.Inject
	protected IIpProvider ipProvider;
	
	protected int window; 

	protected String type = "unknown";
    
	protected StreamingProtectionSettings settings;
	protected long currentTime = 0;
	protected String ip = "";
	protected String urlToToken = "";
    protected String basePath = "";

	@IInjector.InjectCompleted
	private void created() {
		// Runs after injection, so the settings provider is already set.
		settings = settingsProvider.pull(StreamingProtectionSettings.class);
		
		// If the configured window can't be parsed, 45 is used and the problem is logged rather
		// than thrown.
		try {
			window = timeParser.parseTime(this.settings.window, false);
		} 
		catch(IllegalArgumentException e) {
			window = 45;
			divaLogger.deliverLog(
				LoggingLevel.STANDARD, 
				"Settings file: error parsing time value: " + this.settings.window + "." +
				"Using 45 secs as default.\\nSection: stream. Parameter: window",
				"error",
				"StreamProtection"
			);
		}
	}

	@Override
	public String videoSourceFor(VideoData vd) {
		String s;
		try {
			divaLogger.deliverLog(LoggingLevel.DEBUG, "tokenizing VideoData source '" + vd.videosource + "'", "info", "StreamProtection");
			// The IP is refreshed only when the IP service is enabled; otherwise the value from an
			// earlier call, initially empty, is kept. A null result is normalised to an empty
			// string.
			if(this.settings.useIpService) {
				this.ipProvider.setIpServiceUrl(this.pathComposer.compose(this.settings.ipServiceUrl));
				this.ip = this.ipProvider.ip();
				if(this.ip == null || this.ip.equals("")) {
					ip = "";
				}
			}
			if(this.settings.useTimeService) {
				this.timeProvider.setTimeServiceUrl(this.pathComposer.compose(this.settings.timeServiceUrl));
				this.currentTime = this.timeProvider.currentTimeMillis();
			}
			else {
				this.currentTime = System.currentTimeMillis();
			}
			// Converts to seconds and moves back by a third of the window in whole units, for
			// example a window of 90000 gives 90000/1000/3 = 30.
			this.currentTime = this.currentTime/1000 - (this.window/1000)/3;

			// Determine URL to be Tokenized
            urlToToken = vd.videosource;
            basePath = "";
            int limitSplit = vd.videosource.indexOf('/', vd.videosource.indexOf("//") + 2);
            if (limitSplit >= 0) {
                urlToToken = vd.videosource.substring(limitSplit);
                basePath = vd.videosource.substring(0, limitSplit);
            }
			s = generateToken(vd);
			divaLogger.deliverLog(LoggingLevel.STANDARD, "Player-side URL tokenisation call succeeded (" + type + " type)", "info", "StreamProtection");
			divaLogger.deliverLog(LoggingLevel.VERBOSE, "Player-side returned URL: " + s, "info", "StreamProtection");
		} 
		catch (Exception e) {
			// Any failure, including one inside generateToken, leaves playback using the original
			// source.
			divaLogger.deliverLog(LoggingLevel.STANDARD, "failed tokenizing VideoData source '" + vd.videosource + "', exception: " + e, "error", "StreamProtection");
			s = vd.videosource;
		}
		return s;
	}
	
	/**
	 * Called only after currentTime, ip, urlToToken and basePath have been set for this request.
	 */
	public abstract String generateToken(VideoData vd);
}
