/*
 * Maps between Joda Instants and a float scale by linear interpolation in both directions,
 * guarding each direction against division by zero.
 */
package com.renrovo.playback.bootstrap;

import com.renrovo.playback.interfaces.IDivaPlayerTimeValueResolver;

import org.joda.time.Instant;

/**
 * Linear mapping; an empty time range maps to min.
 */
public class DefaultTimeValueResolver implements IDivaPlayerTimeValueResolver<Instant> {
	@Override
	public float getValueFromTime(Instant time, Instant start, Instant end, float min, float max) {
		long range = end.getMillis() - start.getMillis();
		if (range <= 0)
			return min;
		// Example: start 0, end 10000 ms, time 2500, min 0, max 100 gives 25; times outside the
		// range are not clamped.
		return min + (max - min) * (time.getMillis() - start.getMillis()) / (float) range;
	}

	@Override
	public Instant getTimeFromValue(float value, Instant start, Instant end, float min, float max) {
		// A zero-width value scale maps every value to start.
		if (max == min)
			return start;
		return new Instant(start.getMillis() + (long) ((end.getMillis() - start.getMillis()) * ((value - min) / (max - min))));
	}
}
