/*
 * Holds the attribute names read by bindable views as string constants, grouped in nested classes
 * by view type.
 */
package com.renrovo.diva.binding.resources;

public final class BindingResources {
	public static final class attr {
		public static final class BindingBase {
			public static final String binding = "binding";
		}
		
		/**
		 * Keys for a list's item template, template selector and item sort order.
		 */
		public static final class BindableListView {
			public static final String itemTemplate = "itemTemplate";
			public static final String itemTemplateSelector = "itemTemplateSelector";
			public static final String itemSortBy = "itemSortBy";
		}
		
		public static final class ExtendedImageView {
			public static final String source = "source";
		}
	}
}
