package com.renrovo.settings;

import java.util.List;

/** Holds one settings object per class, and lists of them. */
public interface ISettingsProvider {
    <T> T pull(Class<T> type);
    <T> void push(T settings);
    <T> List<T> pullList(Class<T> type);
    <T> void pushList(List<T> settings);
    void dump();
}
