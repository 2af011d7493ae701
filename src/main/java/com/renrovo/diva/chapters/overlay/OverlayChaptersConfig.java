/*
 * Config type that selects the chapters overlay; it only passes default location and animation to
 * its base.
 */
package com.renrovo.diva.chapters.overlay;

import com.renrovo.core.OverlayConfigBase;

public class OverlayChaptersConfig extends OverlayConfigBase {

    public OverlayChaptersConfig(String defaultLocation, String defaultAnimation) {
        super(defaultLocation, defaultAnimation);
    }
}
