/*
 * A path provider that appends a culture suffix to every scope before the usual alias lookup,
 * character replacement and splitting.
 */
package com.renrovo.diva.pushengine;

import java.util.Map;

public class LanguageAwarePathProvider extends PathProvider {

    private String cultureExt = "";

    public LanguageAwarePathProvider(String root) {
        super(root);
    }

    public LanguageAwarePathProvider(String root, Map<String, String> aliases) {
        super(root, aliases);
    }

    public LanguageAwarePathProvider(String root, Map<String, String> aliases, String splits) {
        super(root, aliases, splits);
    }

    public LanguageAwarePathProvider(String root, Map<String, String> aliases, String splits, String culture) {
        super(root, aliases, splits);
        // An empty culture leaves the suffix empty, so paths come out the same as from the plain
        // PathProvider.
        if (!"".equals(culture)) {
            this.cultureExt = "." + culture;
        }
    }

    @Override
    protected String buildScope(String scopeString) {

        // The suffix is added before the alias lookup, so with culture "it" an alias for scope
        // "news" must be keyed "news.it".
        return super.buildScope(scopeString + this.cultureExt);
    }
}
