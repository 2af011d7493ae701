/*
 * Holds a full snapshot of a collection: the progressive number it was taken at plus its items,
 * each with a source, key and timestamp. The item list is the live list that the parser appends
 * to.
 */
package com.renrovo.diva.pushengine;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class Full<T> {

    /**
     * Set to -1 when the document gave no progressive or parsing failed.
     */
    private long progressive;
    private List<Item> items;

    public Full(long progressive) {
        this.progressive = progressive;
        items = new ArrayList<>();
    }

    public long getProgressive() {
        return this.progressive;
    }

    public List<Item> getItems() {
        return this.items;
    }

    /**
     * Non-static inner class, built as full.new Item(...).
     */
    public class Item {

        public DateTime getTimestamp() {
            return timestamp;
        }

        public String getSource() {
            return source;
        }

        public String getKey() {
            return key;
        }

        public T getItem() {
            return item;
        }

        private String source;
        private String key;
        private DateTime timestamp;
        private T item;

        public Item(String source, String key, DateTime timestamp, T item) {
            this.source = source;
            this.key = key;
            this.timestamp = timestamp;
            this.item = item;
        }
    }
}
