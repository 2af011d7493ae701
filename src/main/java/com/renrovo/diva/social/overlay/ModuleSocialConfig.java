/*
 * Holds the injected settings for the social module: the layout, the overlay placement and
 * animation, the menu item name, and lists of share-client activity names.
 */
package com.renrovo.diva.social.overlay;

import java.util.List;

public class ModuleSocialConfig {
    public final int layoutId;
    public final String overlayLocation;
    public final String overlayAnimation;
    public final String menuActionItemName;
    /**
     * Each list holds activity class names that are matched exactly against the apps able to
     * receive a plain-text share.
     */
    public final List<String> clientTwitter;
    public final List<String> clientFacebook;


    public ModuleSocialConfig(int layoutId, String menuActionItemName, String overlayLocation, String overlayAnimation, List<String> clientTwitter, List<String> clientFacebook) {
        this.layoutId = layoutId;
        this.menuActionItemName = menuActionItemName;
        this.overlayAnimation = overlayAnimation;
        this.overlayLocation = overlayLocation;
        this.clientTwitter = clientTwitter;
        this.clientFacebook = clientFacebook;
    }
}
