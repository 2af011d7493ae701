/*
 * Extends the HTTP provider for requests that carry a body. The connection is opened with input
 * and output enabled, and the subclass writes requestData to the output stream. Only then is the
 * response stream opened and decoded. As in the base class, results and failures come back as an
 * Exceptional.
 */
package com.renrovo.diva.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URLConnection;

public abstract class HttpRequester<F, T> extends HttpProvider<T> implements IContentRequester<F, T> {
    @Override
    public Exceptional<T> getContent(String location, F requestData) {
        try {
            URLConnection connection = openConnection(location);
            // The body is written before openStream because once the input stream is open, the
            // request has been sent and no more output can be written.
            setContentData(connection.getOutputStream(), requestData);            
            T content = getContentFromStream(openStream(connection));

            if (content == null) {
                return Exceptional.wrong(new Exception("decoded content was null"));
            }
            
            return Exceptional.right(content);
        } catch (Exception e) {
            logger.error("request content for " + location + " failed: " + e);
            return Exceptional.wrong(e);
        }
    }
    
    protected abstract void setContentData(OutputStream output, F data) throws Exception;
    
    @Override
    protected URLConnection openConnection(String location) throws MalformedURLException, IOException {
        URLConnection conn = super.openConnection(location);
        conn.setDoInput(true);
        // getOutputStream requires doOutput to be true, and for HTTP connections this also makes
        // the request a POST by default.
        conn.setDoOutput(true);
        return conn;        
    }
    
    @Override
    protected abstract T getContentFromStream(InputStream stream) throws Exception;
}
