/*
 * HTTP provider whose content is the response body as a String, read by the two Streams helpers,
 * with the read-all path decoding as UTF-8.
 */
package com.renrovo.diva.common;

import java.io.InputStream;

public class HttpTextProvider extends HttpProvider<String> {
    @Override
    protected String getContentFromStream(InputStream stream) throws Exception {
        return Streams.readAllText(stream);
    }

    @Override
    protected String getContentFromStreamReadingAll(InputStream stream) throws Exception {
        return Streams.readAllTextButReallyAll(stream, "UTF-8");
    }

    /**
     * Holds no cache, so there is nothing to clear.
     */
    @Override
    public void clearCache() {
    }
}
