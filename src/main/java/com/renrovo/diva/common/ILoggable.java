/*
 * Lets a component be handed the ILogger it should write to.
 */
package com.renrovo.diva.common;

public interface ILoggable {
	void setLogger(ILogger logger);
}
