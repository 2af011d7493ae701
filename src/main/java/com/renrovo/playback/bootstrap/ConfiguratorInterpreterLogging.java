/*
 * Copies the "logging" section into the LoggingSettings pulled from the settings provider, then
 * pushes them back.
 */
package com.renrovo.playback.bootstrap;

import com.renrovo.diva.ioc.IInjector;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.LoggingSettings;

import java.util.HashMap;
import java.util.Map;

public class ConfiguratorInterpreterLogging implements IConfiguratorInterpreter {

    private Map<String, String> settingsMapLogging = new HashMap<>();
    private LoggingSettings loggingSettings;

    @IInjector.Inject
    private ISettingsProvider settingsProvider;

    @Override
    public void settingsInterpreter(Configuration configuration) {
        settingsMapLogging = configuration.configurationMap.get("logging");
        loggingSettings = settingsProvider.pull(LoggingSettings.class);
        // Without the section, the pulled settings are pushed back untouched.
        if (settingsMapLogging != null) {
            // A missing parameter resets its field to "standard", or to "" for debugService,
            // instead of keeping the pulled value.
            loggingSettings.generalLevel = settingsMapLogging.get("generallevel") == null ? "standard" : settingsMapLogging.get("generallevel");
            loggingSettings.playbackLevel = settingsMapLogging.get("playbacklevel") == null ? "standard" : settingsMapLogging.get("playbacklevel");
            loggingSettings.debugService = settingsMapLogging.get("debugservice") == null ? "" : settingsMapLogging.get("debugservice");
        }
        settingsProvider.push(loggingSettings);
    }
}
