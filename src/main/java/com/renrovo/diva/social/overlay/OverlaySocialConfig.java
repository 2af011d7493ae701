/*
 * Overlay config type for the social overlay, carrying its sticky point and default animation.
 */
package com.renrovo.diva.social.overlay;

import com.renrovo.core.OverlayConfigBase;

public class OverlaySocialConfig extends OverlayConfigBase {
    public OverlaySocialConfig(final String pStickyPoint, final String defaultAnimation) {
        super(pStickyPoint, defaultAnimation);
    }
}
