/*
 * Defines the analytics event sent when a chapter is clicked. The event type and the argument key
 * are string constants in Chapter. AnalyticsChapterClick stores the chapter name under that key,
 * and getChapterName reads it back with a cast to String.
 */
package com.renrovo.diva.chapters.analytics;

import com.renrovo.analytics.AnalyticsEvent;

public class AnalyticsChapterEvents {
	public static class Chapter {
		public static final String chapterClick = "chapter.click";
		public static final String chapterclick_arg_chapterName = "chapterName";
	}

	// chapter.click: {chapterName:""}
	public static class AnalyticsChapterEvent extends AnalyticsEvent {
		public AnalyticsChapterEvent(String eventType) {
			super(eventType);
		}
	}
	
	public static class AnalyticsChapterClick extends AnalyticsChapterEvent {
		public AnalyticsChapterClick(String chapterName) {
			super(Chapter.chapterClick);
			set(Chapter.chapterclick_arg_chapterName, chapterName);
		}
		
		public String getChapterName() {
			return (String) get(Chapter.chapterclick_arg_chapterName);
		}
	}
}
