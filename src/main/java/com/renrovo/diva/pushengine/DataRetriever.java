/*
 * Fetches text for a location from a content provider and turns it into a value with a parser,
 * returning either the parsed value or the provider's exception.
 */
package com.renrovo.diva.pushengine;

import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.IContentProvider;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;

public class DataRetriever<T> implements IRetrievable<T> {

    private ILogger logger = NullLogger.instance;
    private IContentProvider<String> provider;
    private IParser<T> parser;

    public DataRetriever(IContentProvider<String> provider, IParser<T> parser) {

        this.provider = provider;
        this.parser = parser;
    }

    public DataRetriever(IContentProvider<String> provider, IParser<T> parser, ILogger logger) {
        this(provider, parser);
        // The logger used is the one returned by logger.getLogger(this), not the instance passed
        // in.
        this.logger = logger.getLogger(this);
    }

    @Override
    public Exceptional<T> retrieve(String location) {
        logger.verbose("Retrieving item for location " + location);
        Exceptional<String> result = this.provider.getContent(location);
        logger.debug(result.hasValue() ? "Value retrieved is valid" : "Value retrieved has error " + result.exception());
        // The parser runs only when the provider returned content; when the provider fails, its
        // exception is passed on and the parser is never called.
        return result.hasValue() ? Exceptional.right(this.parser.parse(result.value())) : Exceptional.<T>wrong(result.exception());
    }
}
