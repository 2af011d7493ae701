/*
 * Builds AnalyticsSettings entries from the "tracking" list section and appends them to the list
 * pulled from the settings provider, then pushes that list back. Each item's lowercased parameter
 * names map onto the settings fields, and a parameter that is absent keeps the AnalyticsSettings
 * default. Types other than "ga" and "comscore" are logged as errors, but the entry is still
 * added.
 */
package com.renrovo.playback.bootstrap;

import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;
import com.renrovo.settings.AnalyticsSettings;
import com.renrovo.settings.ISettingsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ConfiguratorInterpreterAnalytics implements IConfiguratorInterpreter {

    private List<String> trackingSupported = new ArrayList<>();
    private List<Map<String, String>> settingsMapAnalytics = new ArrayList<>();
    private List<AnalyticsSettings> analyticsSettings;

    @IInjector.Inject
    private ISettingsProvider settingsProvider;
    @IInjector.Inject
    private IProductLogger divaLogger;

    @Override
    public void settingsInterpreter(Configuration configuration) {
        trackingSupported = Arrays.asList(new String[]{"ga", "comscore"});
        // This is null when the configuration has no tracking section with items. The pulled list
        // is then pushed back unchanged.
        settingsMapAnalytics = configuration.configurationMapList.get("tracking");
        analyticsSettings = settingsProvider.pullList(com.renrovo.settings.AnalyticsSettings.class);
        if (settingsMapAnalytics != null) {
            divaLogger.addOnBucket(LoggingLevel.DETAILED,String.format("All tracking provider type SUPPORTED: \n- GA \n- Comscore"), "info","tracking");
            for (int i = 0; i < settingsMapAnalytics.size(); i++) {
                AnalyticsSettings settings = new AnalyticsSettings();
                Map<String, String> map = settingsMapAnalytics.get(i);
                // Only type is lowercased, so "GA" in the file matches the supported "ga". The
                // other values keep their case.
                settings.type = map.get("type") == null ? settings.type : map.get("type").toLowerCase();
                settings.configTag = map.get("configtag") == null ? settings.configTag : map.get("configtag");
                settings.configurationURL = map.get("configurationurl") == null ? settings.configurationURL : map.get("configurationurl");
                settings.setting1 = map.get("setting1") == null ? settings.setting1 : map.get("setting1");
                settings.setting2 = map.get("setting2") == null ? settings.setting2 : map.get("setting2");
                settings.setting3 = map.get("setting3") == null ? settings.setting3 : map.get("setting3");
                settings.setting4 = map.get("setting4") == null ? settings.setting4 : map.get("setting4");

                // Example: a type of "Adobe" becomes "adobe", which is not supported, so an error
                // is logged and the entry is still kept. The empty case is excluded here so it is
                // reported only once, below.
                if (!trackingSupported.contains(settings.type) && !settings.type.equals("")) {
                    divaLogger.addOnBucket(LoggingLevel.STANDARD,String.format("Tracking parameter value wrong '%s', (configuration section: tracking, parameter: type",settings.type), "error", "tracking");
                }

                if (settings.type.equals("")) {
                    divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: Missing or empty parameter for tracking list (Configuration section: tracking, parameter: type).", "error", "tracking");
                }

                // Entries are appended, so any entries already in the pulled list stay in front of
                // them.
                analyticsSettings.add(settings);
            }
        }
        // The list is always pushed, even when the configuration had no tracking section.
        settingsProvider.pushList(analyticsSettings);
    }
}
