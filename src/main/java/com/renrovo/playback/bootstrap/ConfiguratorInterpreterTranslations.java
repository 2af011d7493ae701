/*
 * Copies the vocabulary source from the "translations" configuration section into the translations
 * settings held by the settings provider. It pulls the current settings object, sets vocabularyUrl
 * only when "vocabularysource" is present and non-empty, and logs an error under "TRANSLATIONS"
 * otherwise. The object is then pushed back in every case.
 */
package com.renrovo.playback.bootstrap;

import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.TranslationsSettings;

import java.util.HashMap;
import java.util.Map;

public class ConfiguratorInterpreterTranslations implements IConfiguratorInterpreter{

    @IInjector.Inject private ISettingsProvider settingsProvider;
    @IInjector.Inject private IProductLogger divaLogger;

    private TranslationsSettings translationsSettings;
    /**
     * Replaced on every call by the "translations" section, which may be null.
     */
    private Map<String, String> settingsMapTranslations = new HashMap<String, String>();

    @Override
    public void settingsInterpreter(Configuration appConfiguration) {

        settingsMapTranslations= appConfiguration.configurationMap.get("translations");
        // prendo la setting dal contenitore SettingsBucket
        translationsSettings = settingsProvider.pull(TranslationsSettings.class);

        if(settingsMapTranslations!=null){
            // A missing or empty value leaves vocabularyUrl at whatever the pulled object already
            // held. It is not cleared; only the error is logged.
            if ((settingsMapTranslations.get("vocabularysource") != null) && !settingsMapTranslations.get("vocabularysource").equals("")){
                translationsSettings.vocabularyUrl = settingsMapTranslations.get("vocabularysource");
            }
            else
                divaLogger.addOnBucket(LoggingLevel.STANDARD,"Settings file: Missing or empty value for the vocabulary source, disabling it (Configuration section: translations, parameter: vocabularySource)","error", "TRANSLATIONS");
        }
        else
            divaLogger.addOnBucket(LoggingLevel.STANDARD,"Settings file: section 'translations' is disabled, the vocabulary can not be applied", "error", "TRANSLATIONS");

        // Assegno la setting al contenitore SettingsBucket
        settingsProvider.push(translationsSettings);

    }

}
