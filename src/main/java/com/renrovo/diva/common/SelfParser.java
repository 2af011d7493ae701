/*
 * Identity IParser<String>: parse returns its input unchanged, and the stateless static instance
 * can be shared.
 */
package com.renrovo.diva.common;

public class SelfParser implements IParser<String> {

    public static final IParser<String> instance = new SelfParser();

    public SelfParser() {
    }

    @Override
    public String parse(String content) {
        return content;
    }
}
