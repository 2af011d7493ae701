/*
 * Holds an ad template as nested plain objects: the root keeps a list of templates, each template
 * a list of targets with a language and culture, and each target a list of items. Every field is
 * final, so after construction only the lists can change.
 */
package com.renrovo.advertising;

import java.util.ArrayList;
import java.util.List;

/** An ad template file: templates > template > target > items > item. */
public class AdTemplate {
	/**
	 * One shared instance; every reference to empty sees the same templates list, which starts out
	 * empty.
	 */
	public static final AdTemplate empty = new AdTemplate();

	public final List<Template> templates = new ArrayList<Template>();

	public static class Template {
		public final String name;
		public final String key;
		public final String displayName;
		public final String typeName;
		public final String typeKey;
		public final List<Target> targets = new ArrayList<Target>();

		public Template(String name, String key, String displayName, String typeName, String typeKey) {
			this.name = name;
			this.key = key;
			this.displayName = displayName;
			this.typeName = typeName;
			this.typeKey = typeKey;
		}
	}

	public static class Target {
		public final String name;
		public final String key;
		public final String displayName;
		public final String language;
		public final String culture;
		public final List<Item> items = new ArrayList<Item>();

		public Target(String name, String key, String displayName, String language, String culture) {
			this.name = name;
			this.key = key;
			this.displayName = displayName;
			this.language = language;
			this.culture = culture;
		}
	}

	/**
	 * Duration and attributes stay raw strings; nothing in this class parses them.
	 */
	public static class Item {
		public final String duration;
		public final String attributes;

		public Item(String duration, String attributes) {
			this.duration = duration;
			this.attributes = attributes;
		}
	}
}
