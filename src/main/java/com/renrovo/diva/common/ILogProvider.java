/*
 * Logging sink with one method per severity; each call takes a tag, the message and a LoggingLevel
 * giving its importance.
 */
package com.renrovo.diva.common;

public interface ILogProvider{
	void logError(String tag, String message,
			LoggingLevel howImportantIsThis);

	void logWarning(String tag, String message,
			LoggingLevel howImportantIsThis);

	void logInfo(String tag, String message,
			LoggingLevel howImportantIsThis);

	void logDebug(String tag, String message,
			LoggingLevel howImportantIsThis);

	void logVerbose(String tag, String message,
			LoggingLevel howImportantIsThis);
}
