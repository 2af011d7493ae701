/*
 * Immutable settings for the button overlay: the layout to inflate, the overlay location, whether
 * the button starts visible, and the button view's id inside that layout.
 */
package com.renrovo.chromecastbutton.overlay;

public class ModuleChromecastButtonConfig {
    public final int layoutResId;
    public final String location;
    public final boolean startVisible;
    public final int chromecastButtonLayoutId;

    public ModuleChromecastButtonConfig(int layoutResId, String location, boolean startVisible, int chromecastButtonLayoutId) {
        this.layoutResId = layoutResId;
        this.location = location;
        this.startVisible = startVisible;
        this.chromecastButtonLayoutId = chromecastButtonLayoutId;
    }
}
