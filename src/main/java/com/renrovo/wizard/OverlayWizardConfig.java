/*
 * Overlay configuration for the wizard; adds nothing to the location and animation held by the
 * base class.
 */
package com.renrovo.wizard;

import com.renrovo.core.OverlayConfigBase;

public class OverlayWizardConfig extends OverlayConfigBase {
	public OverlayWizardConfig(String location, String animation) {
		super(location, animation);
	}
}
