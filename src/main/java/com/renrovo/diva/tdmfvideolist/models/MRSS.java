/*
 * Holds the items read from a media RSS feed. Each Item is a plain set of string fields that
 * VideoParserMRSS fills and then maps to a Video.
 */
package com.renrovo.diva.tdmfvideolist.models;

import java.util.ArrayList;
import java.util.List;

public class MRSS {
    public static final String empty_string = "";
    /**
     * The items list is final but can still be changed, so adding to this shared instance changes
     * it for every user.
     */
    public static final MRSS empty = new MRSS();

    public final List<Item> items = new ArrayList<Item>();


    public static class Item {
        /**
         * These empty-string defaults are always overwritten by the constructor, including with
         * null if null is passed.
         */
        public String title = empty_string;
        public String url = empty_string;
        public String id = empty_string;
        public String videoThumbnail = empty_string;
        public String label = empty_string;

        public Item(String title, String url, String id, String videoThumbnail, String label) {
            this.title = title;
            this.url = url;
            this.id = id;
            this.videoThumbnail = videoThumbnail;
            this.label = label;
        }
    }
}
