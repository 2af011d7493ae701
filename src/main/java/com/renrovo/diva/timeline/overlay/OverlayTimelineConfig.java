/*
 * Its class alone makes the factory build OverlayTimeline. It stores only default location and
 * animation.
 */
package com.renrovo.diva.timeline.overlay;

import com.renrovo.core.OverlayConfigBase;

public class OverlayTimelineConfig extends OverlayConfigBase {

    public OverlayTimelineConfig(String defaultLocation, String defaultAnimation) {
        super(defaultLocation, defaultAnimation);
    }

}
