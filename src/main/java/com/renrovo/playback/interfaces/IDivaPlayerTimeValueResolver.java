package com.renrovo.playback.interfaces;

/**
 * Maps a time between start and end onto a value between min and max, and back.
 */
public interface IDivaPlayerTimeValueResolver<P> {
	float getValueFromTime(P time, P start, P end, float min, float max);
	P getTimeFromValue(float value, P start, P end, float min, float max);
}
