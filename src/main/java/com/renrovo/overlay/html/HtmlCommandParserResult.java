package com.renrovo.overlay.html;

import com.renrovo.overlays.data.HtmlCommand;

/** A command read from the start of the input, and the input left after it. */
public class HtmlCommandParserResult {
	public final HtmlCommand command;
	public final CharSequence remaining;

	public HtmlCommandParserResult(HtmlCommand command, CharSequence remaining) {
		this.command = command;
		this.remaining = remaining;
	}
}
