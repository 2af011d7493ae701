/*
 * Joda Instants already hold epoch milliseconds, so each conversion is a direct getMillis or new
 * Instant with no rounding.
 */
package com.renrovo.playback.bootstrap;

import com.renrovo.playback.interfaces.IDivaPlayerTimeResolver;

import org.joda.time.Instant;

public class DefaultTimeResolver implements IDivaPlayerTimeResolver<Instant> {
	@Override
	public long convertPositionToLong(Instant position) {
		return position.getMillis();
	}

	@Override
	public Instant convertLongToPosition(long value) {
		return new Instant(value);
	}
}
