/*
 * Overlay configuration for the multicam view, with location and animation only.
 */
package com.renrovo.multicam;

import com.renrovo.core.OverlayConfigBase;

public class OverlayMulticamConfig extends OverlayConfigBase {
	public OverlayMulticamConfig(String location, String animation) {
		super(location, animation);
	}
}
