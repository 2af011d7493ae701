package com.renrovo.core;

/**
 * Base of every overlay configuration: the location and animation the overlay opens with.
 * copy() keeps the subclass and its fields, since factories are picked by the config's class.
 */
public class OverlayConfigBase implements Cloneable {
    private String defaultLocation;
    private String defaultAnimation;

    public OverlayConfigBase(String defaultLocation, String defaultAnimation) {
        this.defaultLocation = defaultLocation;
        this.defaultAnimation = defaultAnimation;
    }

    public String defaultLocation() {
        return defaultLocation;
    }

    public String defaultAnimation() {
        return defaultAnimation;
    }

    public void changeDefaultLocation(String location) {
        this.defaultLocation = location;
    }

    public void changeDefaultAnimation(String animation) {
        this.defaultAnimation = animation;
    }

    public OverlayConfigBase copy() {
        try {
            return (OverlayConfigBase) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
