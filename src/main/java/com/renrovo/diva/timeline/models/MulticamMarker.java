/*
 * Holds one immutable marker: a position on the bar, the multicam video references, the event time
 * and an id. All of them are given to the constructor and returned as passed.
 */
package com.renrovo.diva.timeline.models;

import com.renrovo.data.TimelineEntry;

import org.joda.time.DateTime;

import java.util.List;

/** A timeline event with multicam videos: where it sits on the bar (0 to 1) and when. */
public class MulticamMarker {
	private final float position;
	private final List<TimelineEntry.VideoReference> videoReferences;
	private final DateTime time;
	private final String id;

	public MulticamMarker(float position, List<TimelineEntry.VideoReference> videoReferences, DateTime time, String id) {
		this.position = position;
		this.videoReferences = videoReferences;
		this.time = time;
		this.id = id;
	}

	public float getPosition() {
		return position;
	}

	/**
	 * Returns the list that was passed in, not a copy, so changes made through it show in this
	 * marker.
	 */
	public List<TimelineEntry.VideoReference> getVideoReferences() {
		return videoReferences;
	}

	public DateTime getTime() {
		return time;
	}

	public String getId() {
		return id;
	}
}
