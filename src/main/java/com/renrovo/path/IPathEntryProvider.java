package com.renrovo.path;

import java.util.Map;

/** Gives the path entries of a data object. */
public interface IPathEntryProvider {
    Map<String, String> entriesFor(Object data);
}
