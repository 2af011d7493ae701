/*
 * Injection supplies the overlay manager and the root view, and created installs the tap listener
 * only after that. The pinned list is used both from the tap path and by callers, so every access
 * to it locks the list.
 */
package com.renrovo.core;

import android.view.View;
import android.view.ViewGroup;

import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.diva.ioc.IInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers from the overlay manager's list which overlays are visible. A tap on the root view
 * hides the pinned overlays when one of them is visible, else shows them.
 */
public class ScreenManager implements IScreenManager {
    @IInjector.Inject
    private IOverlayManager overlayManager;
    @IInjector.Inject
    private ViewGroup rootView;

    /**
     * Keeps insertion order; pinOverlay checks for the name before adding, so no name appears
     * twice.
     */
    private final List<String> pinned = new ArrayList<String>();

    /**
     * Runs after injection, when rootView is set; taps toggle the pinned overlays only after this.
     */
    @IInjector.InjectCompleted
    protected void created() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePinned();
            }
        });
    }

    private void togglePinned() {
        List<String> names;
        synchronized (pinned) {
            // Copying under the lock lets the visibility checks and the transaction run without
            // holding it.
            names = new ArrayList<String>(pinned);
        }
        boolean anyVisible = false;
        // One visible pinned overlay is enough: with pinned A visible and B hidden, the tap hides
        // both.
        for (String name : names)
            anyVisible |= overlayVisible(name);
        IOverlayManager transaction = overlayManager.begin();
        for (String name : names) {
            if (anyVisible) transaction.hide(name);
            else transaction.show(name);
        }
        transaction.commit();
    }

    @Override
    public boolean overlayVisible(String overlayName) {
        // The first entry with a matching name decides; a name missing from the list counts as not
        // visible.
        for (OverlayInfo info : overlayManager.list())
            if (info.name.equals(overlayName))
                return info.visible;
        return false;
    }

    @Override
    public void pinOverlay(String overlayName) {
        synchronized (pinned) {
            if (!pinned.contains(overlayName))
                pinned.add(overlayName);
        }
    }

    @Override
    public boolean overlayPinnedVisibile(String overlayName) {
        // Only the membership test holds the lock; the visibility check reads the overlay
        // manager's list outside it.
        synchronized (pinned) {
            if (!pinned.contains(overlayName))
                return false;
        }
        return overlayVisible(overlayName);
    }
}
