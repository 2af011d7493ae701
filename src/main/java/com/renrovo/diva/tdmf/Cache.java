/*
 * Keeps objects in a HashMap keyed by URL, each wrapped in a CachedMessage along with the time it
 * was stored. store replaces any earlier entry for the key and adds the new one only when it is
 * non-null. As a result, retrieve returns null both for an unknown URL and for one last stored
 * with null, and invalidate empties the whole map.
 */
package com.renrovo.diva.tdmf;

import android.util.Log;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Cache implements ICache {
    private Map<String, CachedMessage> cache;
    private int cacheTimeout;
    Object dm = null;

    public Cache(int timeout) {
        cache = new HashMap<String, CachedMessage>();
        cacheTimeout = timeout;
    }

    private class CachedMessage {
        public Object message;
        public Date date;

        public CachedMessage(Object message, Date date) {
            this.message = message;
            this.date = date;
        }
    }


    @Override
    public Object retrieve(String url) {
        Date now = new Date();
        if (cache.containsKey(url)) {
            CachedMessage dmc = cache.get(url);
            dm = dmc.message;
            Log.e("CACHE", "Retrieve from cache : " + url + " bitmap: " + dm);
        } else {
            dm = null;
        }
        return dm;
    }


    @Override
    public void invalidate() {
        cache.clear();
    }

    @Override
    public void store(String url, Object dm) {
        // Removing first means that storing null under a URL drops its old entry instead of
        // leaving a stale object behind.
        cache.remove(url);
        if(dm!=null) {
            cache.put(url, new CachedMessage(dm, new Date()));
            Log.e("CACHE", "Retrieve from cache : " + cache.size());

        }
    }




    private ILogger logger =  NullLogger.instance;

    @Override
    public void setLogger(ILogger logger) {
        this.logger = logger.getLogger(this);
    }

}
