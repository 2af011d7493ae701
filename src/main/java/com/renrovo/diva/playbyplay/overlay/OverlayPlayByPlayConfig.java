/*
 * Marks the overlay config type this factory accepts, passing only default location and animation
 * up.
 */
package com.renrovo.diva.playbyplay.overlay;

import com.renrovo.core.OverlayConfigBase;

public class OverlayPlayByPlayConfig extends OverlayConfigBase
{
    public OverlayPlayByPlayConfig(String defaultLocation, String defaultAnimation)
    {
        super(defaultLocation, defaultAnimation);
    }
}
