package com.renrovo.core.interfaces;

/**
 * Knows which overlays are visible. Pinned overlays come and go together with a tap on the screen.
 */
public interface IScreenManager {
    boolean overlayVisible(String overlayName);
    void pinOverlay(String overlayName);
    boolean overlayPinnedVisibile(String overlayName);
}
