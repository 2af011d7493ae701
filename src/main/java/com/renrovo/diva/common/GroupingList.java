/*
 * List of keyed groups with linear key lookups: get returns the first group whose Key equals the
 * key, or null, and indexOfKey returns its index, or -1.
 */
package com.renrovo.diva.common;

import java.util.ArrayList;

public class GroupingList<TKey, T> extends ArrayList<GroupedList<TKey, T>>
{
    private static final long serialVersionUID = 4585190351916572431L;

    public GroupedList<TKey, T> get(TKey key)
    {
        for (GroupedList<TKey, T> item:this)
        {
            if (item.Key.equals(key))
            {
                return item;
            }
        }

        return null;
    }

    public int indexOfKey(final TKey key)
    {
        for (int i = 0; i < size(); i++)
            if (get(i).Key.equals(key))
                return i;

        return -1;
    }
}
