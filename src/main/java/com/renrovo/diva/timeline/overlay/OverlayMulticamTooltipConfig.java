/*
 * Its class alone sends the factory to OverlayMulticamTooltip. It adds only default location and
 * animation.
 */
package com.renrovo.diva.timeline.overlay;

import com.renrovo.core.OverlayConfigBase;

public class OverlayMulticamTooltipConfig extends OverlayConfigBase {
    public OverlayMulticamTooltipConfig(String defaultLocation, String defaultAnimation) {
        super(defaultLocation, defaultAnimation);
    }
}
