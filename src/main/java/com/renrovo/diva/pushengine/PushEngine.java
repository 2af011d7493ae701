/*
 * Keeps a registry of item parsers keyed by type and, for each requested scope and subject,
 * assembles a decoding pipeline: a new HTTP text provider that shares the engine's logger, full
 * and fragment parsers built around the registered item parser, and retrievers that join these to
 * the path provider.
 */
package com.renrovo.diva.pushengine;

import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IContentProvider;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PushEngine implements IPushEngine {
    private ILogger logger = NullLogger.instance;

    private SmartPullConfig config;
    private IPathProvider pathProvider;
    /**
     * Keyed by Type, but getCollection looks entries up by the Class it receives, so a parser must
     * be registered under that same Class object to be found.
     */
    private Map<Type, IParser<?>> parsers;
    private Long defaultTimeout;

    public PushEngine(SmartPullConfig config, IPathProvider pathProvider, long defaultTimeout) {
        this.config = config;
        this.pathProvider = pathProvider;
        this.parsers = new HashMap<>();
        this.defaultTimeout = defaultTimeout;
    }

    public PushEngine(SmartPullConfig config, IPathProvider pathProvider, long defaultTimeout, ILogger logger) {
        this(config, pathProvider, defaultTimeout);
        this.logger = logger.getLogger(this);
    }

    @Override
    public <T> void registerParser(Type t, IParser<T> parser) {
        logger.debug("Registering parser for type " + t);
        // Registering again for the same type replaces the earlier parser.
        this.parsers.put(t, parser);
    }

    @Override
    public <T> IPushCollection<T> getCollection(String scope, String subject, Class<T> t) {
        IContentProvider<String> contentProvider = new HttpTextProvider();
        contentProvider.setLogger(this.logger);
        // When no parser is registered for t this is null; the Full and Fragment parsers then fail
        // on any non-null item payload and fall back to their empty results.
        @SuppressWarnings("unchecked") IParser<T> itemsParser = (IParser<T>) this.parsers.get(t);
        IParser<Full<T>> fullParser = new FullParser<>(itemsParser);
        IParser<Fragment<T>> fragmentParser = new FragmentParser<>(itemsParser);
        @SuppressWarnings("unused") IParser<Sentinel> sentinelParser = new SentinelParser();

        @SuppressWarnings("unused") IRetrievable<Full<T>> fullRetriever =
                new FullRetriever<>(scope, subject, this.pathProvider, contentProvider, fullParser, this.logger);
        @SuppressWarnings("unused") IRetrievable<Fragment<T>> fragmentRetriever =
                new FragmentRetriever<>(scope, subject, this.pathProvider, contentProvider, fragmentParser, this.logger);

        logger.verbose("SENTINEL PATH:" + this.pathProvider.getSentinelPath(scope, subject));
        logger.verbose("Creating pull collection for " + scope + " " + subject + " of type " + t.getSimpleName());

        return null;
    }
}
