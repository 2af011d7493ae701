package com.renrovo.playback.nexstreaming;

/**
 * A NexPlayer property code with its value (String or Integer).
 */
public class NexPlayerProperty {
	public static final NexPlayerProperty Empty = new NexPlayerProperty(-1, null);

	public final int property;
	public final Object value;

	public NexPlayerProperty(int property, Object value) {
		this.property = property;
		this.value = value;
	}
}
