/*
 * Config type handled by OverlayChromecastButtonFactory, passing location and animation straight
 * to the base class.
 */
package com.renrovo.chromecastbutton.overlay;

import com.renrovo.core.OverlayConfigBase;

public class OverlayChromecastButtonConfigBase extends OverlayConfigBase {
    public OverlayChromecastButtonConfigBase(String defaultLocation, String defaultAnimation) {
        super(defaultLocation, defaultAnimation);
    }
}
