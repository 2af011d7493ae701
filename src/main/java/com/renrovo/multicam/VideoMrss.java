/*
 * Holds a list of items, each carrying id, title, thumbnail, label and description strings.
 */
package com.renrovo.multicam;

import java.util.ArrayList;
import java.util.List;

public class VideoMrss {

	/**
	 * Shared instance with no items. Its list is still mutable, so callers must not add to it.
	 */
	public final static VideoMrss empty = new VideoMrss();

	public static class Item {
		/**
		 * These defaults are overwritten by the constructor, which stores its arguments as given,
		 * nulls included.
		 */
		public String id                = empty_string;
		public String title             = empty_string;
		public String videoThumbnail    = empty_string;
		public String label             = empty_string;
		public String description       = empty_string;
		public Item(String id, String title, String videoThumbnail, String label, String description) {
			this.id = id;
			this.title = title;
			this.videoThumbnail = videoThumbnail;
			this.label = label;
			this.description = description;
		}
	}

	public final List<Item> items   = new ArrayList<>();

	public final static String empty_string = "";
}
