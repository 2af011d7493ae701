/*
 * One map both registers and looks up extension parsers by key, and registering a key again
 * overwrites its earlier parser.
 */
package com.renrovo.diva.tdmf;

import com.renrovo.diva.common.DefaultValueMap;
import com.renrovo.diva.common.IParser;

import java.util.Map;

public class TDMFExtensionService implements ITDMFExtensionRegistry, ITDMFExtensionProvider {
    private final Map<String, IParser<?>> parsers;

    public TDMFExtensionService() {
        // For an unregistered key, find returns whatever default DefaultValueMap supplies.
        this.parsers = new DefaultValueMap<String, IParser<?>>();
    }

    @Override
    public IParser<?> find(String extensionKey) {
        return this.parsers.get(extensionKey);
    }

    @Override
    public void register(String extensionKey, IParser<?> parser) {
        this.parsers.put(extensionKey, parser);
    }
}
