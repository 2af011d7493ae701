/*
 * Builds change notices for an observed collection, pairing a ChangedAction with the affected
 * items; each factory method sets only the item fields that its action uses.
 */
package com.renrovo.diva.pushengine;

/**
 * Fields are public and mutable, so any receiver can alter an event after it has been created.
 */
public class CollectionEvent<T> {
    public ChangedAction action;
    /**
     * Set for Add and Update; it stays null for Remove, Reset and None.
     */
    public T newItem;
    /**
     * Set for Update, where it holds the replaced value, and for Remove; null otherwise.
     */
    public T oldItem;

    public static <T> CollectionEvent<T> add(T item) {
        CollectionEvent<T> result = new CollectionEvent<>();
        result.action = ChangedAction.Add;
        result.newItem = item;
        return result;
    }

    public static <T> CollectionEvent<T> update(T oldItem, T newItem) {
        CollectionEvent<T> result = new CollectionEvent<>();
        result.action = ChangedAction.Update;
        result.newItem = newItem;
        result.oldItem = oldItem;
        return result;
    }

    public static <T> CollectionEvent<T> remove(T item) {
        CollectionEvent<T> result = new CollectionEvent<>();
        result.action = ChangedAction.Remove;
        result.oldItem = item;
        return result;
    }

    public static <T> CollectionEvent<T> reset() {
        CollectionEvent<T> result = new CollectionEvent<>();
        result.action = ChangedAction.Reset;
        return result;
    }

    public static <T> CollectionEvent<T> none() {
        CollectionEvent<T> result = new CollectionEvent<>();
        result.action = ChangedAction.None;
        return result;
    }
}
