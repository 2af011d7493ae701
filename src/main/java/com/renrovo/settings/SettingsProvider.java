/*
 * In-memory store of settings objects keyed by exact class, plus separate lists keyed by item
 * class; every public method synchronizes on the instance, so pushes and pulls from several
 * threads do not interleave. dump logs all stored objects through reflection.
 */
package com.renrovo.settings;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** pull gives the pushed object of a class, or a new one with the defaults. */
public class SettingsProvider implements ISettingsProvider {
    private final Context context;
    private final Map<Class<?>, Object> settings = new HashMap<Class<?>, Object>();
    private final Map<Class<?>, List<?>> lists = new HashMap<Class<?>, List<?>>();

    public SettingsProvider(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T pull(Class<T> type) {
        Object o = settings.get(type);
        // When nothing was pushed, a new default instance is made on each call and not kept, so
        // changes to it are lost unless it is pushed.
        return o != null ? (T) o : newInstance(type);
    }

    @Override
    public synchronized <T> void push(T value) {
        // Keyed by runtime class, so a subclass instance is found only by pulling that subclass;
        // pushing the same class again replaces the earlier object.
        settings.put(value.getClass(), value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> pullList(Class<T> type) {
        List<?> l = lists.get(type);
        // Returns a copy, so callers may change the list without touching the stored one; the
        // items themselves are shared.
        return l != null ? new ArrayList<T>((List<T>) l) : new ArrayList<T>();
    }

    /** Kept under the class of the items; an empty list has none and is not kept. */
    @Override
    public synchronized <T> void pushList(List<T> values) {
        // The key is the first item's class, so a mixed list is filed under that class alone; a
        // new list of that class replaces the old one, and an empty push leaves any earlier list
        // in place.
        if (!values.isEmpty()) lists.put(values.get(0).getClass(), new ArrayList<T>(values));
    }

    /** Writes every kept settings field to logcat. */
    @Override
    public synchronized void dump() {
        for (Object o : settings.values()) Log.d("DivaSettings", describe(o));
        for (List<?> l : lists.values()) for (Object o : l) Log.d("DivaSettings", describe(o));
    }

    private static String describe(Object o) {
        StringBuilder sb = new StringBuilder(o.getClass().getSimpleName());
        // Lists only public fields, inherited ones included, in reflection order.
        for (Field f : o.getClass().getFields()) {
            try {
                sb.append(' ').append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException ignored) {
            }
        }
        return sb.toString();
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("settings class without a public no-argument constructor: " + type, e);
        }
    }
}
