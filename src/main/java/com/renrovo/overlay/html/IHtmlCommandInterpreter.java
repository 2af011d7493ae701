/*
 * Runs an overlay's command text directly or returns it as an ActionItem, optionally with
 * forceClose.
 */
package com.renrovo.overlay.html;

import com.renrovo.core.ActionItem;

public interface IHtmlCommandInterpreter {
	void doCommands(String senderOverlayName, String commands);

	ActionItem getCommandActions(String senderOverlayName, String commands);

	ActionItem getCommandActions(String senderOverlayName, String commands, boolean forceClose);
}
