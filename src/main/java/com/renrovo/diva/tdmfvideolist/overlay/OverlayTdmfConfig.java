/*
 * Holds the settings for one overlay, built from one settings entry: the feed URL, behavior,
 * vocabulary tag, feed format, analytics tag and index, on top of the base location and animation.
 */
package com.renrovo.diva.tdmfvideolist.overlay;

import com.renrovo.core.OverlayConfigBase;

public class OverlayTdmfConfig extends OverlayConfigBase {

	public final String url;
	public final String behavior;
	public final String wordTag;
	public final String feedFormat;
	public final String analyticTag;
	/**
	 * The position of the settings entry this overlay came from, starting at zero.
	 */
	public final int id;

	public OverlayTdmfConfig(String defaultLocation, String defaultAnimation, String url, String wordTag,
			String behavior, String feedFormat, String analyticTag, int id) {
		super(defaultLocation, defaultAnimation);
		this.url = url;
		this.behavior = behavior;
		this.wordTag = wordTag;
		this.feedFormat = feedFormat;
		this.analyticTag = analyticTag;
		this.id = id;
	}

}
