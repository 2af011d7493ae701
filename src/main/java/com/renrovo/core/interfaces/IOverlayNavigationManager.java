/*
 * Interface for moving between overlays by id, within a navigation opened by begin and closed by
 * end. A listener can be passed to begin to hear each opened and closed overlay and the end of
 * navigation.
 */
package com.renrovo.core.interfaces;

import com.renrovo.core.OverlayConfigBase;

public interface IOverlayNavigationManager{
    void begin();
    void begin(IOverlayNavigationListener listener);
    void navigate(String overlayId);
    void navigate(String overlayId, OverlayConfigBase configBase);
    void navigateReplace(String newOverlayId, OverlayConfigBase newOverlayConfigBase, String oldOverlayId);
    void close(String overlayId);
    void end();

    boolean isNavigationBegun();

    interface IOverlayNavigationListener {
        void onOverlayOpened(String overlayId);
        void onOverlayClosed(String overlayId);
        void onEnd();
    }
}
