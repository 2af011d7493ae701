package com.renrovo.diva.tdmf;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;

import java.util.Map;

public class CachingTDMFMessageFactory implements ITDMFMessageFactory {

    private ITDMFMessageFactory baseFactory;
    private ICache cache;
    private ILogger logger = NullLogger.instance;

    /**
     * Create a CachingTDMFMessageFactory. A CachingTDMFMessageFactory is a TDMFMessageFactory decorator which adds
     * cache support to the decorated TDMFMessageFactory.
     * @param baseFactory is the decorated TDMFMessageFactory
     * @param cache is the {@see ICache}
     */
    public CachingTDMFMessageFactory(ITDMFMessageFactory baseFactory, ICache cache) {
        this.baseFactory = baseFactory;
        this.cache = cache;
    }

    /**
     * Creates a {@see TDMFMessage} from an URL. This method first look up in the cache storage, searching for a {@see TDMFMessage} in cache.
     * If such object exists, it is returned, otherwise the baseFactory is called, the result is stored in the cache and then it is returned to the caller
     * @param url is the url of the {@see TDMFMessage} to load
     * @return the {@see TDMFMessage} described by <code>url</code>
     */
    @Override
    public TDMFMessage fromUrl(String url) {
        TDMFMessage dm = (TDMFMessage) cache.retrieve(url);
        // A null from the cache counts as a miss, so a URL whose load failed is fetched from the
        // base factory again on every call.
        if (dm == null) {
            try {
                dm = baseFactory.fromUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
                dm = null;
            }

            // With Cache, storing null only removes the entry, so failed loads are never cached.
            // TDMFMessage.empty is not null and does get cached.
            cache.store(url, dm);
            logger.debug("Cache miss for url " + url);
        }
        return dm;
    }

    /**
     * Creates a {@see TDMFMessage} from an {@see Item}. This method is just a proxy for the decorated factory
     * @param item is the {@see Item} describing the {@see TDMFMessage} to load
     * @return the {@see TDMFMessage described by <code>item</code>}
     */
    @Override
    public TDMFMessage fromItem(Item item) {
        return baseFactory.fromItem(item);
    }

    @Override
    public void setPlaceholders(Map<String, String> placeholders) {
        baseFactory.setPlaceholders(placeholders);
    }

    @Override
    public void setLogger(ILogger logger) {
        // The base factory gets the same logger before this instance derives its own from it.
        baseFactory.setLogger(logger);
        this.logger =  logger.getLogger(this);
    }

    /**
     *  Get the reference to the cache
     * @return the cache instance used by the factory
     */
    public ICache getCache(){
        return cache;
    }
}
