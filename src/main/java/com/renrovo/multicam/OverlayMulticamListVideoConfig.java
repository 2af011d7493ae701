package com.renrovo.multicam;

import com.renrovo.core.OverlayConfigBase;

/** The multicam video list, with the MRSS list it shows and where the thumbnails come from. */
public class OverlayMulticamListVideoConfig extends OverlayConfigBase {
	public final String mrssVideoListPath;
	public final String pathThumbnails;

	public OverlayMulticamListVideoConfig(String location, String animation, String mrssVideoListPath, String pathThumbnails) {
		super(location, animation);
		this.mrssVideoListPath = mrssVideoListPath;
		this.pathThumbnails = pathThumbnails;
	}
}
