/*
 * Registers a parser for an extension key's JSON values.
 */
package com.renrovo.diva.tdmf;

import com.renrovo.diva.common.IParser;

public interface ITDMFExtensionRegistry {
    void register(String extensionKey, IParser<?> parser);
}
