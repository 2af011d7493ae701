/*
 * Supplies content for a URL wrapped in Exceptional, and can clear its cache.
 */
package com.renrovo.diva.common;

public interface IContentProvider<T> extends ILoggable {
	public Exceptional<T> getContent(String url);
	public void clearCache();
}
