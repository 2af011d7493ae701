/*
 * Logger that writes each message to standard output with a bracketed level prefix. A single
 * shared instance is exposed, and getLogger returns that same object for every owner.
 */
package com.renrovo.diva.common;

public class ConsoleLogger implements ILogger {

    public static final ILogger instance = new ConsoleLogger();
    
    @Override
    public ILogger getLogger(Object instance) {
        return this;
    }
    
    public void debug(String content) {
        System.out.println("[DEBUG]   " + content);
    }

    public void warning(String content) {
        System.out.println("[WARNING] " + content);
    }

    public void error(String content) {
        System.out.println("[ERROR]   " + content);
    }

    @Override
    public void fail(String content) {
        System.out.println("[FAIL]    " + content);
    }

    @Override
    public void verbose(String content) {
        System.out.println("[VERBOSE]    " + content);
    }

    @Override
    public void info(String content) {
        System.out.println("[INFO]    " + content);
    }

    /**
     * The tag is dropped; only the content is printed, under the DEBUG prefix.
     */
    @Override
    public void d(String tag, String content) {
        System.out.println("[DEBUG]   " + content);
    }

    /**
     * The tagless d overload prints nothing, unlike debug.
     */
    @Override
    public void d(String content) {
    }
}
