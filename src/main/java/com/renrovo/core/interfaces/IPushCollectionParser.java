/*
 * Parser for push collection content that also reports the class of the objects it produces.
 */
package com.renrovo.core.interfaces;

import com.renrovo.diva.common.IParser;

public interface IPushCollectionParser extends IParser<Object> {
    public Object parse(String content);

    Class<?> getContentClass();
}
