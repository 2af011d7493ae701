/*
 * Recognises a one-argument nav call at the start of a command string and returns the resulting
 * command with the unread remainder, or null when the input does not start with one.
 */
package com.renrovo.overlay.html;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.regex.Matcher;
import com.renrovo.diva.regex.Pattern;
import com.renrovo.overlays.data.HtmlCommand;

public class HtmlCommandNavParser implements IHtmlCommandParser {

	/**
	 * The optional 2 lets "nav2('t')" also map to a nav command, but a four-argument nav2 call
	 * fails here because a closing parenthesis must follow the first quoted argument.
	 */
	private static final Pattern parserPattern = Pattern.compile(
			"\\s*nav[2]?\\s*\\(\\s*['\"](?<TRACKID>[^\"'\\)]*)['\"]\\s*\\)", Pattern.CASE_INSENSITIVE);
	
	@IInjector.Inject
	private ILogger logger = NullLogger.instance;
	
	@Override
	public HtmlCommandParserResult parse(CharSequence s) {

		logger.verbose("starting parse, near [" + s.subSequence(0, s.length() <= 32 ? s.length() : 32 ) + "...]");
		
		Matcher matcher = parserPattern.matcher(s);
		final HtmlCommandParserResult result;
		if (!matcher.lookingAt())
			result = null;
		else {
			String trackid = matcher.group("TRACKID");
			
			result = new HtmlCommandParserResult(
					createCommand(trackid),
					s.subSequence(matcher.end(), s.length()));
		}
		return result;
	}

	private static HtmlCommand createCommand(String trackid) {
		return HtmlCommand.nav(trackid);
	}
}
