/*
 * Its class alone makes the factory build OverlayThumbnails. It stores only default location and
 * animation.
 */
package com.renrovo.diva.timeline.overlay;

import com.renrovo.core.OverlayConfigBase;

public class OverlayThumbnailsConfig extends OverlayConfigBase {

    public OverlayThumbnailsConfig(String defaultLocation, String defaultAnimation) {
        super(defaultLocation, defaultAnimation);
    }
}
