/*
 * Its class alone makes the factory build OverlayZoom. It stores only default location and
 * animation.
 */
package com.renrovo.diva.timeline.overlay;

import com.renrovo.core.OverlayConfigBase;

public class OverlayZoomConfig extends OverlayConfigBase {

    public OverlayZoomConfig(String defaultLocation, String defaultAnimation) {
        super(defaultLocation, defaultAnimation);
    }
}
