/*
 * Recognises close() or close_this() at the start of the input, case-insensitively and with
 * optional whitespace. It returns a Close command plus the unparsed remainder, or null when there
 * is no match.
 */
package com.renrovo.overlay.html;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.overlays.data.HtmlCommand;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlCommandCloseParser implements IHtmlCommandParser {

	// Costructor //
	
	public HtmlCommandCloseParser() { }
	
	// Methods //
	
	@Override
	public HtmlCommandParserResult parse(CharSequence input) {
		// Logs at most the first 32 characters of the input.
		logger.verbose(String.format("starting parse, near [%s...]", input.subSequence(0, input.length() <= 32 ? input.length() : 32)));

		Matcher matcher = parserPattern.matcher(input);
		HtmlCommandParserResult result = !matcher.lookingAt() ? null :
		new HtmlCommandParserResult(createCommand(), input.subSequence(matcher.end(), input.length()));

		return result;
	}
	
	// Helpers //
	
	private static HtmlCommand createCommand() {
		return HtmlCommand.close();
	}
	
	/**
	 * "close_all()" does not match: after "close", only "_this" or whitespace may come before the
	 * parenthesis. That leaves close_all to its own parser.
	 */
	private static final Pattern parserPattern = Pattern.compile("\\s*close(?:_this)?\\s*\\(\\s*\\)", Pattern.CASE_INSENSITIVE);
	@IInjector.Inject
	private ILogger logger = NullLogger.instance;

}
