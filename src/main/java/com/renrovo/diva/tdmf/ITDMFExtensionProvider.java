/*
 * Looks up the parser registered for an extension key.
 */
package com.renrovo.diva.tdmf;

import com.renrovo.diva.common.IParser;

public interface ITDMFExtensionProvider {
    IParser<?> find(String extensionKey);
}
