/*
 * Content provider whose requests can also carry request data of type F.
 */
package com.renrovo.diva.common;

public interface IContentRequester<F, T> extends IContentProvider<T> {
	public Exceptional<T> getContent(String url, F contentData);
}
