/*
 * Immutable description of one media track: a numeric id, whether it is audio, video or text, and
 * a name.
 */
package com.renrovo.playback;

public class TrackInfo {
	public enum TrackType { Audio, Video, Text }

	public final int id;
	public final TrackType type;
	public final String name;

	public TrackInfo(int id, TrackType type, String name) {
		this.id = id;
		this.type = type;
		this.name = name;
	}
}
