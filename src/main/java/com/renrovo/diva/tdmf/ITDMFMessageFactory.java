/*
 * Builds TDMFMessage objects from a URL or an Item and accepts URL placeholder values.
 */
package com.renrovo.diva.tdmf;

import com.renrovo.diva.common.ILoggable;

import java.util.Map;

public interface ITDMFMessageFactory extends ILoggable {
    TDMFMessage fromUrl(String url);
    TDMFMessage fromItem(Item item);
    void setPlaceholders(Map<String, String> placeholders);
}
