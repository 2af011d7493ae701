/*
 * Holds one immutable timeline marker: a normalized position along the timeline, an image resource
 * id, and a video flag. Equality and hashing use all three fields.
 */
package com.renrovo.diva.timeline.models;

public class TimelineMarker {
	private final float normalPosition;
	private final int imageResource;
	private final boolean hasVideo;
	
	public TimelineMarker(float normalPosition, int imageResource, boolean hasVideo) {
		this.normalPosition = normalPosition; 
		this.imageResource = imageResource;
		this.hasVideo = hasVideo;
	}

	public Integer getImageResource() {
		return imageResource;
	}

	/**
	 * The position is a fraction of the timeline width, which TimelineMarkersDrawable multiplies
	 * by the bounds width.
	 */
	public Float getPosition() {
		return normalPosition;
	}
	
	public boolean hasVideo() {
		return hasVideo;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + imageResource;
		result = prime * result + (hasVideo ? 1231 : 1237);
		// Using float bits keeps hashCode consistent with equals, where NaN equals NaN but 0.0f
		// and -0.0f differ.
		result = prime * result + Float.floatToIntBits(normalPosition);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimelineMarker other = (TimelineMarker) obj;
		if (imageResource != other.imageResource)
			return false;
		if (hasVideo != other.hasVideo)
			return false;
		if (Float.floatToIntBits(normalPosition) != Float.floatToIntBits(other.normalPosition))
			return false;
		return true;
	}
	
}
