/*
 * Maps the CS1 to CS6 fields of a CustomSettings object to the path keys Settings.CS1 to
 * Settings.CS6.
 */
package com.renrovo.path;

import com.renrovo.settings.CustomSettings;

import java.util.HashMap;
import java.util.Map;

public class CustomSettingsPathProvider implements IPathEntryProvider {
	private Map<String, String> map;
	@Override
	public Map<String, String> entriesFor(Object data) {
		// A fresh map is made on each call, so keys from an earlier settings object do not carry
		// into this result.
		map = new HashMap<>();
		CustomSettings settings= (CustomSettings) data;
		setValueForKey("Settings.CS1",settings.CS1);
		setValueForKey("Settings.CS2",settings.CS2);
		setValueForKey("Settings.CS3",settings.CS3);
		setValueForKey("Settings.CS4",settings.CS4);
		setValueForKey("Settings.CS5",settings.CS5);
		setValueForKey("Settings.CS6",settings.CS6);
		return map;
	}
	private void setValueForKey(String key, String value)
	{
		// Only "" is skipped; a null value is stored here and later dropped by
		// PathComposer.cleanNullEntries.
		if(!"".equals(value)){
			map.put(key,value); 
		}

	}
}
