package com.renrovo.core.interfaces;

import com.renrovo.core.OverlayConfigBase;

/**
 * Overlays shown one at a time: showing a popover hides the one shown before.
 */
public interface IPopoverManager {
    IPopoverManager begin();
    IPopoverManager create(String overlayName, OverlayConfigBase config);
    void commit();
    void show(String overlayName);
    void hide(String overlayName);
}
