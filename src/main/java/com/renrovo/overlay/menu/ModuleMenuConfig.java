/*
 * Lists menu sections, each describing one menu overlay: its action prefix, location, animation,
 * item pattern and layout.
 */
package com.renrovo.overlay.menu;

import java.util.Arrays;
import java.util.List;

public class ModuleMenuConfig {
    /** A menu overlay; trackID stays null, so the section's actions also come from the overlay data. */
    public static class MenuSection {
        public final String overlayLocation;
        public final String overlayAnimation;
        public final String menuActionsPrefix;
        public final String actionItemsPattern;
        public final int menuLayout;
        /**
         * The only mutable field; no constructor argument sets it.
         */
        public String trackID;

        public MenuSection(String menuActionsPrefix, String overlayLocation, String overlayAnimation, String actionItemsPattern, int menuLayout) {
            this.overlayLocation = overlayLocation;
            this.overlayAnimation = overlayAnimation;
            this.menuActionsPrefix = menuActionsPrefix;
            this.actionItemsPattern = actionItemsPattern;
            this.menuLayout = menuLayout;
        }
    }

    public final List<MenuSection> menuSections;

    public ModuleMenuConfig(MenuSection... menuSections) {
        // Arrays.asList wraps the given array, so the list has a fixed size and entries cannot be
        // added or removed.
        this.menuSections = Arrays.asList(menuSections);
    }
}
