/*
 * Overlay configuration for the multicam error display, with location and animation only.
 */
package com.renrovo.multicam;

import com.renrovo.core.OverlayConfigBase;

public class OverlayMulticamErrorConfig extends OverlayConfigBase {
	public OverlayMulticamErrorConfig(String location, String animation) {
		super(location, animation);
	}
}
