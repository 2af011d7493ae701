package com.renrovo.core.interfaces;

import java.util.Map;

/**
 * Metadata (e.g. "MenuPriority") per action name, over defaults shared by every action.
 */
public interface IActionMetadataRegistry {
    Map<String, Object> getAll(String actionName);
}
