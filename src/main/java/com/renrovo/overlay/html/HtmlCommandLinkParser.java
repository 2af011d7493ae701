/*
 * Recognises link('location') at the start of the input, case-insensitively and with optional
 * whitespace. It returns a Link command for the quoted location plus the unparsed remainder, or
 * null when the input does not start with a link call.
 */
package com.renrovo.overlay.html;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.regex.Matcher;
import com.renrovo.diva.regex.Pattern;
import com.renrovo.overlays.data.HtmlCommand;

public class HtmlCommandLinkParser implements IHtmlCommandParser {

	public HtmlCommandLinkParser() { }
	@Override
	public HtmlCommandParserResult parse(CharSequence input) {
		// Logs at most the first 32 characters of the input.
		logger.verbose("starting parse, near [" + input.subSequence(0, input.length() <= 32 ? input.length() : 32) + "...]");

		final Matcher matcher = parserPattern.matcher(input);
		final HtmlCommandParserResult result;
		if (!matcher.lookingAt()) {
			result = null;
		} else {
			// The location may be empty, as in link(''). It cannot contain quotes or ')', and
			// either quote character is accepted at each end, so link('x") also matches with
			// location x.
			final String location = matcher.group("LOCATION");
			final CharSequence remaining = input.subSequence(matcher.end(), input.length());
			final HtmlCommand command = createCommand(location);
			result = new HtmlCommandParserResult(command, remaining);
		}
		return result;
	}
	private static HtmlCommand createCommand(String location) {
		return HtmlCommand.link(location);
	}

	/**
	 * Uses the diva regex classes, which provide the named LOCATION group read above.
	 */
	private static final Pattern parserPattern = Pattern.compile("\\s*link\\s*\\(\\s*['\"](?<LOCATION>[^\"'\\)]*)['\"]\\s*\\)", Pattern.CASE_INSENSITIVE);
	@IInjector.Inject
	private ILogger logger = NullLogger.instance;

}
