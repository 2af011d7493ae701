package com.renrovo.diva.common;

import java.util.ArrayList;

/** The items of one group, with the group's key. */
public class GroupedList<TKey, T> extends ArrayList<T> {
    public TKey Key;

    public GroupedList(TKey key) {
        this.Key = key;
    }
}
