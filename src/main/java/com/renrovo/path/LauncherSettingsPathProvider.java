package com.renrovo.path;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Exposes Bundle strings CS1 to CS6 as path entries Settings.CS1 to Settings.CS6.
 */
public class LauncherSettingsPathProvider implements IPathEntryProvider {

    /**
     * Created anew on each call, so keys put by one call do not remain in the results of later calls.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    public Map<String, String> entriesFor(Object data) {
        Bundle bundle = (Bundle) data;
        map = new HashMap<>();
        setValueForKey("Settings.CS1", bundle.getString("CS1"));
        setValueForKey("Settings.CS2", bundle.getString("CS2"));
        setValueForKey("Settings.CS3", bundle.getString("CS3"));
        setValueForKey("Settings.CS4", bundle.getString("CS4"));
        setValueForKey("Settings.CS5", bundle.getString("CS5"));
        setValueForKey("Settings.CS6", bundle.getString("CS6"));
        return map;
    }

    private void setValueForKey(String key, String value) {
        // Absent keys (null) are skipped. Empty strings are kept, unlike in
        // CustomSettingsPathProvider.
        if (value != null) {
            map.put(key, value);
        }
    }
}
