/*
 * Log hub: providers are registered, messages carry a level, context and tag, and are delivered
 * directly or added to a bucket for later delivery.
 */
package com.renrovo.diva.common;

public interface IProductLogger {
	void registerLogProvider(ILogProvider provider);
	
	void deliverLog(LoggingLevel currentLevel, String productContext,
			String message, String tag);
	
	void addOnBucket(LoggingLevel currentLevel, String productContext,
			String message, String tag);

	void setLoggingSettingsLevel(String level);
	
	void deliverLogFromBucket();
}
