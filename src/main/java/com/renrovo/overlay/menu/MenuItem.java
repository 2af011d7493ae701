package com.renrovo.overlay.menu;

import com.renrovo.core.ActionItem;

import java.util.Map;

/** A menu entry: an action with the metadata registered for it. */
public class MenuItem {
    private final Map<String, Object> metadata;
    private final ActionItem action;

    public MenuItem(Map<String, Object> metadata, ActionItem action) {
        this.metadata = metadata;
        this.action = action;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public ActionItem getAction() {
        return action;
    }
}
