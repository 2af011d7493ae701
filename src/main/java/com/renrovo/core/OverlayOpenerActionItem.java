package com.renrovo.core;

import com.renrovo.core.interfaces.IPopoverManager;

/**
 * Action that shows a popover when run and hides it when cancelled.
 */
public class OverlayOpenerActionItem extends ActionItem {
    private final String overlayName;
    private final IPopoverManager popoverManager;

    public OverlayOpenerActionItem(String name, String title, String overlayName, String analyticTag, IPopoverManager popoverManager) {
        super(name, title, analyticTag);
        this.overlayName = overlayName;
        this.popoverManager = popoverManager;
    }

    @Override
    public void run() {
        setRunning(true);
        popoverManager.show(overlayName);
    }

    @Override
    public void cancel() {
        setRunning(false);
        popoverManager.hide(overlayName);
    }
}
