/*
 * Parses a JSON text with Gson into a new SmartPullConfig; root is required, while scopes,
 * scopeSplitPattern and timeouts keep their defaults when absent.
 */
package com.renrovo.diva.pushengine;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrovo.diva.common.IParser;

import java.util.Map;

/**
 * Reads the JSON config {"root", "scopes": {alias: scope}, "scopeSplitPattern", "timeouts": {subject: ms}};
 * anything unreadable gives SmartPullConfig.Invalid.
 */
public class SmartPullConfigParser implements IParser<SmartPullConfig> {
    @Override
    public SmartPullConfig parse(String content) {
        try {
            JsonObject json = new JsonParser().parse(content).getAsJsonObject();
            SmartPullConfig config = new SmartPullConfig();
            // A missing root makes get return null and the call throw, so the shared Invalid comes
            // back, as it does for malformed JSON, a non-object top level or a value of the wrong
            // kind.
            config.root = json.get("root").getAsString();
            if (json.has("scopeSplitPattern")) {
                config.scopeSplitPattern = json.get("scopeSplitPattern").getAsString();
            }
            if (json.has("scopes")) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("scopes").entrySet()) {
                    config.scopes.put(e.getKey(), e.getValue().getAsString());
                }
            }
            if (json.has("timeouts")) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("timeouts").entrySet()) {
                    // Subject names are lowercased, so two that differ only in case collapse into
                    // one entry.
                    config.timeouts.put(e.getKey().toLowerCase(), e.getValue().getAsLong());
                }
            }
            return config;
        } catch (Exception e) {
            return SmartPullConfig.Invalid;
        }
    }
}
