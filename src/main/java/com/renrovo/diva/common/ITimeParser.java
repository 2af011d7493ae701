package com.renrovo.diva.common;

public interface ITimeParser {
	/**
	 * The result is a boxed Integer; acceptNegative tells the parser whether a leading minus is
	 * acceptable.
	 */
	public Integer parseTime (String timeCode, boolean acceptNegative);
}
