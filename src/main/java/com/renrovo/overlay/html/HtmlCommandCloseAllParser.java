/*
 * Recognises a close_all() command at the start of the input, matching case-insensitively with
 * optional whitespace. It returns a CloseAll command along with the text after it so further
 * commands can be parsed. It returns null when the input does not begin with this command.
 */
package com.renrovo.overlay.html;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.overlays.data.HtmlCommand;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlCommandCloseAllParser implements IHtmlCommandParser {
	
	// Fields //
	
	@IInjector.Inject
	private ILogger logger = NullLogger.instance;
	
	// Costructor //
	
	public HtmlCommandCloseAllParser() { }
	
	// Methods //
	
	@Override
	public HtmlCommandParserResult parse(CharSequence input) {
		// Logs at most the first 32 characters, so a 10-character input is logged whole.
		logger.verbose(String.format("starting parse, near [%s...]", input.subSequence(0, input.length() <= 32 ? input.length() : 32)));

		Matcher matcher = parserPattern.matcher(input);
		// lookingAt anchors only at the start. For "close_all() link('x')", the remaining text is
		// " link('x')".
		HtmlCommandParserResult result = !matcher.lookingAt() ? null :
			new HtmlCommandParserResult(createCommand(), input.subSequence(matcher.end(), input.length()));

		return result;
	}
	
	// Helpers //
	
	private static HtmlCommand createCommand() {
		return HtmlCommand.closeAll();
	}
	
	private static final Pattern parserPattern = Pattern.compile("\\s*close_all\\s*\\(\\s*\\)", Pattern.CASE_INSENSITIVE);

}
