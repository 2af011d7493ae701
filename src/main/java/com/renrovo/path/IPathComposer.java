package com.renrovo.path;

import java.util.Map;

/** Fills the {placeholders} of paths from entries and from data objects. */
public interface IPathComposer {
    void registerProvider(Class<?> type, IPathEntryProvider provider);
    void setEntriesForData(Object data);
    void setEntry(String key, String value);
    String getEntry(String key);
    Map<String, String> getEntries();
    String compose(String original, Object... datas);
}
