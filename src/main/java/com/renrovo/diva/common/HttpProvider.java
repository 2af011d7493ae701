/*
 * Base for providers that fetch a URL through URLConnection, decode the response stream into a T,
 * and report the outcome as an Exceptional instead of throwing. getContent runs openConnection,
 * which applies caching, timeouts and headers; then openStream, which times the request and reads
 * the server's Date header; then the subclass decoder. Timing of the latest request is kept in one
 * static slot shared by all providers, and the server time is also kept per instance.
 */
package com.renrovo.diva.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public abstract class HttpProvider<T> implements IContentProvider<T> {
    public static class RequestTimeInfo {
        // milliseconds since the unix epoch
        public final long localRequestTime;
        public final long localResponseTime;
        /**
         * Zero when the response has no Date header, because URLConnection.getDate returns 0 then.
         */
        public final long remoteResponseTime;

        public RequestTimeInfo(long localRequestTime, long localResponseTime, long remoteResponseTime) {

            this.localRequestTime = localRequestTime;
            this.localResponseTime = localResponseTime;
            this.remoteResponseTime = remoteResponseTime;
        }
    }

    /**
     * By default JSON and HTML are preferred, XML is weighted q=0.9 and anything else 0.8.
     */
    protected String accept = "application/json,text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8";
    protected String userAgent = "";
    protected boolean useCaches = false;
    protected ILogger logger = NullLogger.instance;
    protected long unixServerTime;
    protected int connectionTimeoutMillis = 3000;
    protected int readTimeoutMillis = 5000;

    // timing of the last request, shared by all providers and guarded by the lock
    private static Object lastRequestTimeLock = new Object();
    private static RequestTimeInfo lastRequestTimeInfo = new RequestTimeInfo(0,0,0);

    /**
     * Swaps the whole record under the lock, so a reader never sees fields from two different
     * requests.
     */
    protected static void setLastRequestTimeInfo(final RequestTimeInfo requestTimeInfo)
    {
        synchronized (lastRequestTimeLock)
        {
            lastRequestTimeInfo = requestTimeInfo;
        }
    }

    public static RequestTimeInfo getLastRequestTimeInfo()
    {
        RequestTimeInfo requestTimeInfo;
        synchronized (lastRequestTimeLock)
        {
            requestTimeInfo = lastRequestTimeInfo;
        }
        return requestTimeInfo;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
    
    public String getUserAgent() {
        return this.userAgent;
    }
    
    public void setUseCache(boolean useCache) {
        this.useCaches = useCache;
    }
    
    public boolean getUseCache() {
        return this.useCaches;
    }     
    
    public void setAccept(String accept) {
        this.accept = accept; 
    }
    
    public String getAccept() {
        return this.accept;
    }

    public void setReadTimeout(int timeoutMillis) {
        readTimeoutMillis = timeoutMillis;
    }

    public void setConnectionTimeout(int timeoutMillis) {
        connectionTimeoutMillis = timeoutMillis;
    }

    @Override
    public Exceptional<T> getContent(String location) {
        try {
            T content = getContentFromStream(openStream(openConnection(location)));

            // A decoder that returns null counts as failure, so a Right from here always holds a
            // non-null value.
            if (content == null) {
                return Exceptional.wrong(new Exception("decoded content was null"));
            }

            return Exceptional.right(content);
        } catch (Exception e) {
            // Any exception, such as a malformed URL, a timeout or a decoder error, is logged and
            // returned as a Wrong rather than thrown.
            logger.error("request content for " + location + " failed: " + e);
            return Exceptional.wrong(e);
        }
    }

    /**
     * Same flow as getContent, except the stream goes to getContentFromStreamReadingAll.
     */
    public Exceptional<T> getContentUsingReadAll(String location) {
        try {
            T content = getContentFromStreamReadingAll(openStream(openConnection(location)));

            if (content == null) {
                return Exceptional.wrong(new Exception("decoded content was null"));
            }

            return Exceptional.right(content);
        } catch (Exception e) {
            logger.error("request content for " + location + " failed: " + e);
            return Exceptional.wrong(e);
        }
    }

    /**
     * A null argument throws NullPointerException here. The logger kept is the one getLogger
     * returns for this instance.
     */
    @Override
    public void setLogger(ILogger logger) {
        this.logger = logger.getLogger(this);
    }
    
    public long getUnixServerTime() {
        return unixServerTime;
    }
    
    protected URLConnection openConnection(String location) throws MalformedURLException, IOException {
        logger.debug("requesting content for " + location);
        
        URL url = new URL(location);

        URLConnection conn = url.openConnection();

        // useCaches defaults to false, so the connection's cache is bypassed unless
        // setUseCache(true) is called.
        conn.setUseCaches(this.useCaches);

        // Defaults are 3000 ms to connect and 5000 ms to read; under URLConnection's rules, 0
        // means no timeout.
        conn.setConnectTimeout(this.connectionTimeoutMillis);
        conn.setReadTimeout(this.readTimeoutMillis);

        // Set the Accept header
        if (accept != null) {
            conn.setRequestProperty("Accept", accept);
        }

        // Set the user agent
        if (!this.userAgent.equals("")) {
            // Reached only for a non-empty agent. A null userAgent makes the equals check above
            // throw.
            conn.setRequestProperty("User-Agent", this.userAgent);
        }

        return conn;
    }
    
    protected InputStream openStream(URLConnection conn) throws IOException {
        // tStart and tEnd bracket getInputStream, which sends the request and reads the response
        // headers, so their gap spans the round trip up to the headers.
        final long tStart = System.currentTimeMillis();
        InputStream output = conn.getInputStream();
        final long tEnd = System.currentTimeMillis();
        final long serverTime = conn.getDate();
        // Recorded before any decoding, so the static record reflects this request even if
        // decoding then fails.
        setLastRequestTimeInfo(new RequestTimeInfo(tStart, tEnd, serverTime));
        unixServerTime = serverTime;
        return output;
    }
    
    /**
     * Throwing or returning null both end as a Wrong in getContent.
     */
    protected abstract T getContentFromStream(InputStream stream) throws Exception;

    protected abstract T getContentFromStreamReadingAll(InputStream stream) throws Exception;
}
