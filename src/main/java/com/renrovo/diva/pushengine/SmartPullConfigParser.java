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
            JsonObject o = new JsonParser().parse(content).getAsJsonObject();
            SmartPullConfig c = new SmartPullConfig();
            c.root = o.get("root").getAsString();
            if (o.has("scopeSplitPattern")) {
                c.scopeSplitPattern = o.get("scopeSplitPattern").getAsString();
            }
            if (o.has("scopes")) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("scopes").entrySet()) {
                    c.scopes.put(e.getKey(), e.getValue().getAsString());
                }
            }
            if (o.has("timeouts")) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("timeouts").entrySet()) {
                    c.timeouts.put(e.getKey().toLowerCase(), e.getValue().getAsLong());
                }
            }
            return c;
        } catch (Exception e) {
            return SmartPullConfig.Invalid;
        }
    }
}
