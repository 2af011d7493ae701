/*
 * Holds one batch of change events decoded from a fragment document; parsers fill the list
 * returned by getEvents, because that list is the live field and not a copy.
 */
package com.renrovo.diva.pushengine;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class Fragment<T> {
    /**
     * Integer event codes as read from the e key; their values differ from the ChangedAction
     * ordinals, so they cannot be converted by ordinal.
     */
    public static final int RESET = 0, REMOVE = 1, ADD = 2, UPDATE = 3;

    private List<Event> events = new ArrayList<>();

    public List<Event> getEvents() {
        return this.events;
    }

    /**
     * Non-static inner class, so each Event is built as fragment.new Event(...) and is tied to its
     * Fragment.
     */
    public class Event {

        public DateTime getTimestamp() {
            return timestamp;
        }

        public String getSource() {
            return source;
        }

        public String getKey() {
            return key;
        }

        public T getNew() {
            return newItem;
        }

        public T getOld() {
            return oldItem;
        }

        public int getEventType() {
            return eventType;
        }

        private int eventType;
        private String source;
        private String key;
        private DateTime timestamp;
        private T newItem;
        private T oldItem;

        public Event(int eventType, String source, String key, DateTime timestamp, T newItem, T oldItem) {
            this.eventType = eventType;
            this.source = source;
            this.key = key;
            this.timestamp = timestamp;
            this.newItem = newItem;
            this.oldItem = oldItem;
        }
    }
}
