/*
 * Action item that opens a named, already created overlay in a fresh navigation session and
 * registers itself as that session's listener, so its running state follows whether the overlay is
 * open.
 */
package com.renrovo.core;

import com.renrovo.core.interfaces.IOverlayNavigationManager;

/**
 * Allows to open overlays
 */
public class OverlayNavigationOpenerActionItem extends ActionItem implements IOverlayNavigationManager.IOverlayNavigationListener {

    private String overlayName;
    private IOverlayNavigationManager navigationManager;
    private boolean started;

    public OverlayNavigationOpenerActionItem(String name, String title, String overlayName, String analyticTag, IOverlayNavigationManager navigationManager) {
        super(name, title, analyticTag);
        this.overlayName = overlayName;
        this.navigationManager = navigationManager;
    }

    @Override
    public void run() {
        this.setRunning(true);
        // Any current session ends first. started is set only after that end, because if this item
        // listened to that session, its onEnd would reset the flag.
        this.navigationManager.end();
        this.started = true;
        this.navigationManager.begin(this);
        this.navigationManager.navigate(this.overlayName);
    }

    @Override
    public void cancel() {
        this.setRunning(false);
        // Ending the session reports the overlay closed and calls onEnd, which clears started.
        if (this.started) {
            this.navigationManager.end();
            this.started = false;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void onEnd() {
        this.started = false;
    }

    @Override
    public void onOverlayOpened(String overlayName) {
        if (overlayName.equals(this.overlayName))
            this.setRunning(true);
    }

    @Override
    public void onOverlayClosed(String overlayName) {
        if (overlayName.equals(this.overlayName))
            this.setRunning(false);
    }
}
