/*
 * Recognises one nav2(trackid, position, positionRef, animation) call at the start of a command
 * string and turns it into an HtmlCommand. It also returns the unread rest of the input, so a
 * caller can go on to the next command. Input that does not start with such a call yields null
 * rather than an exception.
 */
package com.renrovo.overlay.html;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.regex.Matcher;
import com.renrovo.diva.regex.Pattern;
import com.renrovo.overlays.data.HtmlCommand;

public class HtmlCommandNav2Parser implements IHtmlCommandParser {

	/**
	 * Each of the four arguments is in single or double quotes and may not contain a quote or a
	 * closing parenthesis; matching ignores case, so NAV2(...) matches too.
	 */
	private static final Pattern parserPattern = Pattern.compile(
		"\\s*nav2\\s*\\(\\s*['\"](?<TRACKID>[^\"'\\)]*)['\"]" +
		"\\s*,\\s*['\"](?<POSITION>[^\"'\\)]*)['\"]" +
		"\\s*,\\s*['\"](?<POSITIONREF>[^\"'\\)]*)['\"]" +
		"\\s*,\\s*['\"](?<ANIMATION>[^\"'\\)]*)['\"]\\s*\\)", Pattern.CASE_INSENSITIVE);
	
	@IInjector.Inject
	private ILogger logger = NullLogger.instance;
	
	@Override
	public HtmlCommandParserResult parse(CharSequence s) {

		logger.verbose("starting parse, near [" + s.subSequence(0, s.length() <= 32 ? s.length() : 32 ) + "...]");
		
		Matcher matcher = parserPattern.matcher(s);
		final HtmlCommandParserResult result;
		// lookingAt anchors at the start but not the end, so "nav2('t','p','r','a');nav('x')"
		// matches and leaves ";nav('x')" as the remainder.
		if (!matcher.lookingAt())
			result = null;
		else {
			String trackid = matcher.group("TRACKID");
			String position = matcher.group("POSITION");
			String animation = matcher.group("ANIMATION");
			
			result = new HtmlCommandParserResult(
					createCommand(trackid, position, animation),
					s.subSequence(matcher.end(), s.length()));
		}
		return result;
	}

	private static HtmlCommand createCommand(String trackid, String position, String animation) {
		return HtmlCommand.nav2(trackid, position, animation);
	}
}
