/*
 * Hands out push collections by scope and subject, decoding items with parsers registered per
 * type.
 */
package com.renrovo.diva.pushengine;

import com.renrovo.diva.common.IParser;

import java.lang.reflect.Type;

public interface IPushEngine {
    <T> IPushCollection<T> getCollection(String scope, String subject, Class<T> type);

    <T> void registerParser(Type t, IParser<T> parser);
}
