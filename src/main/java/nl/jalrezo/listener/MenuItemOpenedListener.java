/*
 * Callbacks from the side menu: an item was opened, or home was asked for.
 */
package nl.jalrezo.listener;

import nl.jalrezo.ui.SideMenuItem;

public interface MenuItemOpenedListener {
    void onMenuItemOpened(SideMenuItem menuItem);

    void goHome();
}
