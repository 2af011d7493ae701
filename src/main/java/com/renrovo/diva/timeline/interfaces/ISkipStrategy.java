/*
 * Picks which items remain to be drawn within a given bounding rectangle.
 */
package com.renrovo.diva.timeline.interfaces;

import android.graphics.Rect;

public interface ISkipStrategy<T> {
	Iterable<T> skipItemsFrom(Iterable<T> list, Rect r);
}
