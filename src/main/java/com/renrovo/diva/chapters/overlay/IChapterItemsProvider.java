/*
 * Exposes the chapter list and the current chapter as change streams, and lets callers jump to a
 * chapter.
 */
package com.renrovo.diva.chapters.overlay;

import com.renrovo.diva.chapters.data.ChapterItem;
import com.renrovo.diva.reactive.IObservable;

import java.util.List;

public interface IChapterItemsProvider {
	IObservable<List<ChapterItem>> onChapterItemChanges();
	IObservable<ChapterItem> onSelectedChapterItemChanges();
	void selectChapter(ChapterItem item);
}
