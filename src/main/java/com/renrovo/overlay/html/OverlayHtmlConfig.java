package com.renrovo.overlay.html;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.overlays.data.OverlayEntry;

/** An HTML overlay following the overlay data of one track. */
public class OverlayHtmlConfig extends OverlayConfigBase {
	private final String trackId;
	private OverlayEntry.PngEntry initialPngEntry;

	public OverlayHtmlConfig(String location, String animation, String trackId) {
		super(location, animation);
		this.trackId = trackId;
	}

	public String getTrackId() {
		return trackId;
	}

	/** The entry whose size the overlay opens with; null for none. */
	public OverlayEntry.PngEntry getInitialPngEntry() {
		return initialPngEntry;
	}
}
