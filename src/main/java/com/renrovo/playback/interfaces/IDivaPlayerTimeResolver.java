package com.renrovo.playback.interfaces;

/**
 * Converts player positions of type P to and from milliseconds.
 */
public interface IDivaPlayerTimeResolver<P> {
	long convertPositionToLong(P position);
	P convertLongToPosition(long value);
}
