/*
 * Turns an overlay name into a runnable action that marks itself running and shows the overlay,
 * and on cancel marks itself stopped and hides the overlay.
 */
package com.renrovo.core;

import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IPopoverManager;

/**
 * Action that shows a popover when run and hides it when cancelled.
 */
public class OverlayOpenerActionItem extends ActionItem {
    private final String overlayName;
    private final IPopoverManager popoverManager;
    /**
     * Not final because the second constructor sets it after delegating; once set, it takes
     * precedence over the popover manager in run and cancel.
     */
    private IOverlayManager overlayManager;

    public OverlayOpenerActionItem(String name, String title, String overlayName, String analyticTag, IPopoverManager popoverManager) {
        super(name, title, analyticTag);
        this.overlayName = overlayName;
        this.popoverManager = popoverManager;
    }

    /** Opens an overlay of the overlay manager instead of a popover. */
    public OverlayOpenerActionItem(String name, String title, String overlayName, String analyticTag, IOverlayManager overlayManager) {
        // The cast selects the popover constructor and leaves popoverManager null.
        this(name, title, overlayName, analyticTag, (IPopoverManager) null);
        this.overlayManager = overlayManager;
    }

    @Override
    public void run() {
        setRunning(true);
        // With a popover manager, showing this overlay also hides any popover shown before it.
        if (overlayManager != null) overlayManager.begin().show(overlayName).commit();
        else popoverManager.show(overlayName);
    }

    @Override
    public void cancel() {
        setRunning(false);
        if (overlayManager != null) overlayManager.begin().hide(overlayName).commit();
        else popoverManager.hide(overlayName);
    }
}
