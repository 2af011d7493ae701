package com.renrovo.diva.common;

public interface ITimeParser {
	/**
	 * The result is a boxed Integer; canBeZero tells the parser whether zero is acceptable.
	 */
	public Integer parseTime (String timeCode, boolean canBeZero);
}
