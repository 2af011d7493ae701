package com.renrovo.diva.tdmf;

import com.renrovo.diva.common.ILoggable;

/**
 * the {@see ICache} interface describe a cache. A cache is an object that stores generated objects
 * to avoid queries for the same resource
 */
public interface ICache extends ILoggable {
	/**
	 * Retrieve a generic object from the cache.
	 * @param url is the path of the object to retrieve
	 * @return the cached object
	 */
	public Object retrieve(String url);
	
	/**
	 * Invalidate the cache data, removing all elements
	 */
	public void invalidate();
	
	/**
	 * Store a generic object in the cache
	 * @param url describe the url of the object to store
	 * @param dm is the object to store
	 */
	public void store(String url, Object dm);
}
