/*
 * Serializable group of Items with an ID and title, offering linear lookups over the Items array.
 * Searches by ID or by state return the first match, or Item.empty or -1 when nothing matches.
 * forCategory collects every item whose category ID equals the argument into a new list, which is
 * empty when none match.
 */
package com.renrovo.diva.tdmf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Section implements Serializable {
    private static final long serialVersionUID = -6816812771201638374L;

    public static final Section empty = new Section();

    public Item[] Items = new Item[0];
    public String ID = "";
    public String Title = "";

    public Item getItem(String forId) {
        for (Item item : Items) {
            if (item.ID.equals(forId)) {
                return item;
            }
        }

        return Item.empty;
    }

    public int indexForState(String state) {
        for (int i = 0; i < Items.length; i++) {
            if (Items[i].hasState(state))
                return i;
        }

        return -1;
    }

    public int indexForID(String ID) {
        for (int i = 0; i < Items.length; i++) {
            if (Items[i].ID.equals(ID))
                return i;
        }

        return -1;
    }

    public List<Item> forCategory(String cat) {
        List<Item> result = new ArrayList<Item>();
        for (Item item : Items) {
            if (item.Category_2.ID.equals(cat)) {
                result.add(item);
            }
        }
        return result;
    }

    public List<Item> getItems() {
        // Arrays.asList returns a fixed-size view backed by Items, so setting an element writes
        // through to the array, while adding or removing throws.
        return Arrays.asList(Items);
    }

    public String getTitle() {
        return Title;
    }

    public String getID() {
        return ID;
    }
}
