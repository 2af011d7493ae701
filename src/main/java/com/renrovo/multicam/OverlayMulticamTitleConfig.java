/*
 * Overlay configuration for the multicam title, with just location and animation.
 */
package com.renrovo.multicam;

import com.renrovo.core.OverlayConfigBase;

public class OverlayMulticamTitleConfig extends OverlayConfigBase {
	public OverlayMulticamTitleConfig(String location, String animation) {
		super(location, animation);
	}
}
