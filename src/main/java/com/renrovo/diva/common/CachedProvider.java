/*
 * Memoizes another content provider by location. Only successful results are stored, so a failed
 * lookup reaches the source again on the next call for that location.
 */
package com.renrovo.diva.common;

import java.util.HashMap;
import java.util.Map;

public class CachedProvider<T> implements IContentProvider<T> {
    private IContentProvider<T> source;
    private Map<String, Exceptional<T>> cache = new HashMap<String, Exceptional<T>>();
    
    public CachedProvider(IContentProvider<T> source) {
        this.source = source;
    }

    @Override
    public Exceptional<T> getContent(String location) {
        if (!cache.containsKey(location)) {
            Exceptional<T> content = source.getContent(location);
            if (content.hasValue()) {
                cache.put(location, content);
            }
            return content;
        }
        
        // Returns the cached successful result for this location.
        return cache.get(location);
    }

    /**
     * Logging is delegated to the source; this wrapper logs nothing itself.
     */
    @Override
    public void setLogger(ILogger logger) {
        source.setLogger(logger);
    }

    /**
     * Clears only this map, not any cache the source may hold.
     */
    @Override
    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }        
    }
}
