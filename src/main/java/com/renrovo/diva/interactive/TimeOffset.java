/*
 * Stores a reference instant with start and stop periods measured from it, plus their difference
 * as a duration. offsetFor gives the period from that instant to any later one.
 */
package com.renrovo.diva.interactive;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.Period;

public class TimeOffset {

	// --- ivars ---
	private DateTime beginning;
	private Period start;
	private Period stop;
	private Period duration;

	public TimeOffset(DateTime beginning, Period start, Period stop) {
		this.beginning = beginning;
		this.start = start;
		this.stop = stop;
		// Period.minus works field by field: stop 3 min 30 s minus start 1 min gives 2 min 30 s,
		// without normalising.
		this.duration = stop.minus(start);
	}

	public TimeOffset(DateTime beginning, Period start) {
		// Start and stop are the same period, so the duration is zero.
		this(beginning, start, start);
	}

	public TimeOffset(DateTime beginning) {
		this(beginning, Period.ZERO, Period.ZERO);
	}

	// --- properties ---
	public Period getStart() {
		return start;
	}

	public Period getStop() {
		return stop;
	}

	public Period getDuration() {
		return duration;
	}

	// --- helpers ---
	public Period offsetFor(DateTime instant) {
		// A Joda Interval rejects an instant earlier than beginning with an
		// IllegalArgumentException.
		return new Interval(beginning, instant).toPeriod();
	}

}
