/*
 * Retrieves a fragment for a fixed scope and subject; the location passed in is the fragment
 * number as decimal text, which is turned into a path before the inherited fetch-and-parse runs.
 */
package com.renrovo.diva.pushengine;

import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.IContentProvider;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;

public class FragmentRetriever<T> extends DataRetriever<Fragment<T>> {

    private String scope;
    private String subject;

    private IPathProvider pathProvider;

    public FragmentRetriever(String scope, String subject, IPathProvider pathProvider, IContentProvider<String> provider, IParser<Fragment<T>> parser) {
        super(provider, parser);
        this.scope = scope;
        this.subject = subject;
        this.pathProvider = pathProvider;
    }

    public FragmentRetriever(String scope, String subject, IPathProvider pathProvider, IContentProvider<String> provider, IParser<Fragment<T>> parser, ILogger logger) {
        super(provider, parser, logger);
        this.scope = scope;
        this.subject = subject;
        this.pathProvider = pathProvider;
    }

    @Override
    public Exceptional<Fragment<T>> retrieve(String location) {
        // Long.parseLong throws NumberFormatException for non-numeric text such as "abc", and that
        // exception reaches the caller instead of coming back as an Exceptional failure.
        return super.retrieve(this.pathProvider.getFragmentPath(this.scope, this.subject, Long.parseLong(location)));
    }
}
