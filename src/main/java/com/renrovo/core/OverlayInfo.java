/*
 * Records one created overlay: its name, location, animation, the overlay object and its view.
 */
package com.renrovo.core;

import android.view.View;

import com.renrovo.core.interfaces.IOverlay;

/**
 * A created overlay as the overlay manager lists it.
 */
public class OverlayInfo {
    public final String name;
    public final String location;
    public final String animation;
    public final IOverlay instance;
    public final View view;
    /**
     * The only mutable field; ScreenManager reads it to decide whether an overlay is visible.
     */
    public boolean visible;

    public OverlayInfo(String name, String location, String animation, IOverlay instance, View view) {
        this.name = name;
        this.location = location;
        this.animation = animation;
        this.instance = instance;
        this.view = view;
    }
}
