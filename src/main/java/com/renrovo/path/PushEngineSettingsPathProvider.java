/*
 * Turns push engine settings into at most one path entry, built in a fresh map on each call.
 */
package com.renrovo.path;

import com.renrovo.settings.PushEngineSettings;

import java.util.HashMap;
import java.util.Map;

/** Path entries of the push engine settings: {PE.Culture}. */
public class PushEngineSettingsPathProvider implements IPathEntryProvider {
    @Override
    public Map<String, String> entriesFor(Object data) {
        Map<String, String> map = new HashMap<>();
        PushEngineSettings settings = (PushEngineSettings) data;
        // An empty culture adds no key, so the map comes back empty; a null culture is not empty
        // by this test and is put as a null value.
        if (!"".equals(settings.culture))
            map.put("PE.Culture", settings.culture);
        return map;
    }
}
