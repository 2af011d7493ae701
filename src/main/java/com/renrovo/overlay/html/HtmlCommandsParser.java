/*
 * Splits a command string into HtmlCommands by repeatedly skipping whitespace and semicolons and
 * offering the rest to each injected IHtmlCommandParser. The first parser that returns a result
 * supplies the command and the new remainder. Parsing stops at the end of input or at the first
 * text no parser accepts, and returns the commands read so far.
 */
package com.renrovo.overlay.html;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.overlays.data.HtmlCommand;

import java.util.ArrayList;
import java.util.List;

public class HtmlCommandsParser implements IParser<List<HtmlCommand>> {

	
	@IInjector.Inject(listInjection=true)
	private List<IHtmlCommandParser> parsers;
	
	@IInjector.Inject
	private ILogger logger = NullLogger.instance;
	
	@Override
	public List<HtmlCommand> parse(String toParse)
	{
		logger.verbose("starting parse, near [" + toParse.subSequence(0, toParse.length() <= 64 ? toParse.length() : 64) + "...]");
		
		CharSequence remaining = toParse;
		final List<HtmlCommand> result = new ArrayList<HtmlCommand>();
		
		while (remaining.length() > 0) {
			remaining = consumeSpaceAndSeparators(remaining);
			boolean didParse = false;
			// The order of the parsers decides which one wins when more than one could match.
			// Example: "nav('a'); nav('b')" yields two nav commands, the second read after "; " is
			// skipped.
			for (IHtmlCommandParser parser : parsers) {
				HtmlCommandParserResult parserResult = parser.parse(remaining);
				if (parserResult != null) {
					didParse = true;
					remaining = parserResult.remaining;
					result.add(parserResult.command);
					break;
				}
			}
			
			if (!didParse) {
				logger.warning("cannot continue parsing");
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the sequence that follows its leading run of whitespace and ';' characters; null or
	 * empty input comes back unchanged.
	 */
	private CharSequence consumeSpaceAndSeparators(CharSequence toConsume) {
		if (toConsume == null || toConsume.length() < 1)
			return toConsume;
		
		int i = 0;
		for (; i < toConsume.length(); ++i) {
			char next = toConsume.charAt(i);
			if (Character.isWhitespace(next) || next == ';')
				continue;
			break;
		}
		
		if (i != 0)
			toConsume = toConsume.subSequence(i, toConsume.length());
		
		return toConsume;
	}
}
