/*
 * Serializable content entry inside a Section. Its public fields default to empty strings, empty
 * arrays, an empty extension map and a fresh Category, so lookups rarely meet null, though
 * DateTime stays null unless set. The helpers scan the arrays linearly with exact, case-sensitive
 * equals: imageFor needs both name and size to match and otherwise falls back to the shared
 * Image.empty, and hasTag checks States before Behaviors.
 */
package com.renrovo.diva.tdmf;

import com.renrovo.diva.reactive.Func;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class Item implements Serializable {
    private static final long serialVersionUID = -6397721676196567485L;

    /**
     * Grouping key function: a null item and an item with a null Category_2 both map to
     * Category.empty, so the result is never null.
     */
    public static final Func<Item, Category> ByCategory = new Func<Item, Category>() {

        @Override
        public Category invoke(Item obj) {
            if (obj == null)
                return Category.empty;

            if (obj.Category_2 == null)
                return Category.empty;

            return obj.Category_2;
        }

    };

    public static final Item empty = new Item();

    public String[] States = new String[0];
    public String[] Behaviors = new String[0];
    public Image[] Images = new Image[0];
    public Map<String, Object> Extensions = new HashMap<String, Object>();

    public String ID = "";
    public String Title = "";
    public String Subtitle = "";
    public String Description = "";
    public Category Category_2 = new Category();

    public String Url = "";
    public String ContentType = "";
    public String LinkTitle = "";
    public String StateLabel = "";

    public DateTime DateTime;

    public Image imageFor(String forName, String forSize) {
        for (Image item : Images) {
            if (item.Name.equals(forName) && item.Size.equals(forSize)) {
                return item;
            }
        }

        return Image.empty;
    }

    public boolean hasState(String state) {
        for (String item : States) {
            if (item.equals(state))
                return true;
        }

        return false;
    }

    public boolean hasBehavior(String behavior) {
        for (String item : Behaviors) {
            if (item.equals(behavior))
                return true;
        }

        return false;
    }

    public boolean hasTag(String tag) {
        return this.hasState(tag) || this.hasBehavior(tag);
    }

    /**
     * Returns null both when the key is absent and when it maps to null, which TDMFMessageParser
     * stores for JSON null extension values.
     */
    public Object getExtension(String name) {
        if (Extensions.containsKey(name)) {
            return Extensions.get(name);
        }

        return null;
    }

    @Override
    public String toString() {
        return "Item [Category=" + Category_2 + ", Title=" + Title + ", Description=" + Description + "]";
    }
}
