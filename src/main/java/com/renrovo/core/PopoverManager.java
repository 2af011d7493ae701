/*
 * Wraps the overlay manager: begin, create and commit pass straight through. show and hide each
 * open and commit their own transaction and keep track of the one popover currently shown.
 */
package com.renrovo.core;

import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IPopoverManager;
import com.renrovo.diva.ioc.IInjector;

/**
 * Creates popovers through the overlay manager and keeps at most one of them shown.
 */
public class PopoverManager implements IPopoverManager {
    @IInjector.Inject
    private IOverlayManager overlayManager;

    /**
     * Name of the popover shown last, or null; read and written only inside the synchronized show
     * and hide.
     */
    private String shown;

    @Override
    public IPopoverManager begin() {
        overlayManager.begin();
        return this;
    }

    @Override
    public IPopoverManager create(String overlayName, OverlayConfigBase config) {
        overlayManager.create(overlayName, config);
        return this;
    }

    @Override
    public void commit() {
        overlayManager.commit();
    }

    @Override
    public synchronized void show(String overlayName) {
        IOverlayManager transaction = overlayManager.begin();
        // Showing the popover that is already shown skips the hide, so it is not hidden and shown
        // again in the same transaction.
        if (shown != null && !shown.equals(overlayName))
            transaction.hide(shown);
        transaction.show(overlayName).commit();
        shown = overlayName;
    }

    @Override
    public synchronized void hide(String overlayName) {
        overlayManager.begin().hide(overlayName).commit();
        // Hiding any other name leaves shown unchanged.
        if (overlayName.equals(shown))
            shown = null;
    }
}
