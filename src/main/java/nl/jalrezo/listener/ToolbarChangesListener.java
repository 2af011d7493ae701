/*
 * Receives a new title for the toolbar.
 */
package nl.jalrezo.listener;

public interface ToolbarChangesListener {
    void setToolbarTitle(String title);
}
