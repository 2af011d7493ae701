/*
 * Turns JSON text into a Match using Gson and logs through an optional logger. Without a logger,
 * output goes to the null logger.
 */
package com.renrovo.data;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class MatchParser implements IParser<Match> {

	private Gson gson;
	private ILogger logger = NullLogger.instance;
	
	public MatchParser(){
		gson = new Gson();
	}
	
	public MatchParser(ILogger logger){
		// Uses the logger that the given logger returns for this parser.
		this.logger = logger.getLogger(this);
		gson = new Gson();
	}
	
	@Override
	public Match parse(String content) {
		logger.debug("Parse match content");
		Match match = Match.empty;
		try {
			// Only a JsonSyntaxException is caught; on that error parse returns Match.empty, and
			// other exceptions pass to the caller.
			match = gson.fromJson(content, Match.class);
		} catch (JsonSyntaxException e)
		{
			logger.warning("Parse failed with error " + e);
			match = Match.empty;
			return match;
		}
		logger.debug("Parse successful");
		return match;
	}

}
