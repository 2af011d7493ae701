/*
 * Applies the "multicam" section to the MulticamSettings pulled from the settings provider, then
 * pushes them back. Multicam is turned off when the section is absent or its videolisturl
 * parameter is missing or empty. The field icon is turned off when configurationfieldurl is
 * missing or empty.
 */
package com.renrovo.playback.bootstrap;

import android.app.Activity;

import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.MulticamSettings;

import java.util.HashMap;
import java.util.Map;

public class ConfiguratorInterpreterMulticam implements IConfiguratorInterpreter {

    private Map<String, String> settingsMapMulticam = new HashMap<>();
    private MulticamSettings multicamSettings;

    @IInjector.Inject
    private ModuleDivaConfig diva;
    @IInjector.Inject
    private Activity activity;
    @IInjector.Inject
    private IProductLogger divaLogger;
    @IInjector.Inject
    private ISettingsProvider settingsProvider;
    @IInjector.Inject
    private IPathComposer pathComposer;

    @Override
    public void settingsInterpreter(Configuration configuration) {
        settingsMapMulticam = configuration.configurationMap.get("multicam");
        multicamSettings = settingsProvider.pull(MulticamSettings.class);
        if (settingsMapMulticam != null) {
            String configurationFieldURL = settingsMapMulticam.get("configurationfieldurl");
            String videoListURL = settingsMapMulticam.get("videolisturl");
            // A missing or empty target keeps the current pngEntryTarget.
            multicamSettings.pngEntryTarget = settingsMapMulticam.get("target") == null || settingsMapMulticam.get("target").equals("") ? multicamSettings.pngEntryTarget : settingsMapMulticam.get("target");
            // A missing field URL turns off the field icon and is stored as "", which the field
            // reads as no field.
            if (configurationFieldURL == null || configurationFieldURL.equals(""))
                multicamSettings.enabledFieldIcon = false;
            multicamSettings.fieldFeedPath = configurationFieldURL == null ? "" : configurationFieldURL;
            // A missing video list logs an error and disables multicam, but the value is still
            // stored on the next step.
            if (videoListURL == null || videoListURL.equals("")) {
                divaLogger.addOnBucket(LoggingLevel.STANDARD,"Multicam: missing or empty parameter 'videoListURL', configuration section 'multicam'", "error", "Multicam");
                multicamSettings.enabled = false;
            }
            // This stores the URL as read, which is null when the parameter is absent.
            multicamSettings.mrssVideoListPath = videoListURL;
            // Only an absent parameter keeps the current thumbnail path. An empty value overwrites
            // it with "".
            multicamSettings.pathThumbnails = settingsMapMulticam.get("fallbackimageforlist") == null ? multicamSettings.pathThumbnails : settingsMapMulticam.get("fallbackimageforlist");
        } else {
            // Without a multicam section the feature is disabled and every other field keeps its
            // pulled value.
            multicamSettings.enabled = false;
        }
        settingsProvider.push(multicamSettings);
    }
}
