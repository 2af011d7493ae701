/*
 * Interface for a store of ActionItem objects: put adds an item, and get, remove, getAll and
 * execute each take a track id string.
 */
package com.renrovo.core.interfaces;

import com.renrovo.core.ActionItem;
import com.renrovo.diva.pushengine.IPushCollection;

public interface IActionItemStore {
    void put(ActionItem actionItem);
    ActionItem get(String trackId);
    ActionItem remove(String trackId);
    IPushCollection<ActionItem> getAll(String trackId);
    void execute(String trackId);

}
