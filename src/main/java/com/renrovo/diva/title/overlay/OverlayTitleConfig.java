/*
 * Passes location and animation to the base config, and adds a flag that makes the factory attach
 * a score view model.
 */
package com.renrovo.diva.title.overlay;

import com.renrovo.core.OverlayConfigBase;

public class OverlayTitleConfig extends OverlayConfigBase{
	public final boolean titleWithScore;
	public OverlayTitleConfig(String location, String animation, boolean titleWithScore) {
		super(location,animation);
		this.titleWithScore = titleWithScore;
	}
}
