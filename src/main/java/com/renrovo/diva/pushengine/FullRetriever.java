/*
 * Retrieves a full snapshot for a fixed scope and subject; the location passed in is a guid, which
 * the path provider places in the version query of the full path before the inherited
 * fetch-and-parse runs.
 */
package com.renrovo.diva.pushengine;

import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.IContentProvider;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;

public class FullRetriever<T> extends DataRetriever<Full<T>> {
    private String scope;
    private String subject;

    private IPathProvider pathProvider;

    public FullRetriever(String scope, String subject, IPathProvider pathProvider, IContentProvider<String> provider, IParser<Full<T>> parser) {
        super(provider, parser);
        this.scope = scope;
        this.subject = subject;
        this.pathProvider = pathProvider;
    }

    public FullRetriever(String scope, String subject, IPathProvider pathProvider, IContentProvider<String> provider, IParser<Full<T>> parser, ILogger logger) {
        super(provider, parser, logger);
        this.scope = scope;
        this.subject = subject;
        this.pathProvider = pathProvider;
    }

    @Override
    public Exceptional<Full<T>> retrieve(String location) {
        // Unlike the fragment retriever, the location is passed on as text without conversion, so
        // any string is accepted.
        return super.retrieve(this.pathProvider.getFullPath(this.scope, this.subject, location));
    }
}
