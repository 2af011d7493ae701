/*
 * Immutable overlay configuration that adds an action-items pattern string and an integer layout
 * id to the location and animation the base class keeps; all four are fixed in the constructor.
 */
package com.renrovo.overlay.menu;

import com.renrovo.core.OverlayConfigBase;

public class OverlayMenuConfig extends OverlayConfigBase {
    private final String actionItemsPattern;
    private final int layoutId;

    public OverlayMenuConfig(String location, String animation, String actionItemsPattern, int layoutId) {
        super(location, animation);
        this.actionItemsPattern = actionItemsPattern;
        this.layoutId = layoutId;
    }

    public String getActionItemsPattern() {
        return actionItemsPattern;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
