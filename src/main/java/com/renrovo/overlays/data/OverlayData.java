package com.renrovo.overlays.data;

import org.joda.time.DateTime;

/** One item of the overlay push collection: which overlay shows on which track from when. */
public class OverlayData {
	public static final OverlayData Empty = new OverlayData();
	public static final OverlayData Invalid = new OverlayData();

	public String Id = "";
	public String TrackID = "";
	public DateTime TimeCode = new DateTime(0);
}
