/*
 * Stores metadata values per action name on top of shared defaults, and builds a merged map for
 * one action on request.
 */
package com.renrovo.core;

import com.renrovo.core.interfaces.IActionMetadataRegistry;

import java.util.HashMap;
import java.util.Map;

public class ActionMetadataRegistry implements IActionMetadataRegistry {
    private final Map<String, Object> defaults = new HashMap<String, Object>();
    private final Map<String, Map<String, Object>> byAction = new HashMap<String, Map<String, Object>>();

    public void putDefault(String key, Object value) {
        defaults.put(key, value);
    }

    public void put(String actionName, String key, Object value) {
        // The per-action map is created on the first put for that action name.
        Map<String, Object> values = byAction.get(actionName);
        if (values == null) {
            values = new HashMap<String, Object>();
            byAction.put(actionName, values);
        }
        values.put(key, value);
    }

    /**
     * A new map each call: the defaults overwritten by the action's own values.
     */
    @Override
    public Map<String, Object> getAll(String actionName) {
        // Copying the defaults first lets per-action entries win on equal keys: default priority 5
        // and action priority 2 give 2. For an action with no entries, the result is just a copy
        // of the defaults.
        Map<String, Object> all = new HashMap<String, Object>(defaults);
        Map<String, Object> values = byAction.get(actionName);
        if (values != null)
            all.putAll(values);
        return all;
    }
}
