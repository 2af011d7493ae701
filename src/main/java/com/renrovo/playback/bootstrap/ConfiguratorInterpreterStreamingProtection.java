/*
 * Reads the "stream" section of the application configuration and turns it into the
 * streaming-protection settings object held by the settings provider. It pulls the current object,
 * checks each key in the section, and either copies the value or writes a default and logs a
 * warning or error under the "STREAMPROTECTION" tag. It then pushes the object back. The push
 * happens even when the section is absent, so the provider then gets back the unchanged object.
 * Two private helpers decide whether a value is present and non-empty, and whether it is a literal
 * boolean.
 */
package com.renrovo.playback.bootstrap;

import android.content.Context;

import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.StreamingProtectionSettings;

import java.util.HashMap;
import java.util.Map;

public class ConfiguratorInterpreterStreamingProtection implements IConfiguratorInterpreter {

    @IInjector.Inject private Context context;
    @IInjector.Inject private ISettingsProvider settingsProvider;
    @IInjector.Inject private IProductLogger divaLogger;

    /**
     * This object comes fresh from the provider on each call. The changes below reach the provider
     * only through the push at the end of settingsInterpreter.
     */
    private StreamingProtectionSettings settings;
    /**
     * The initial empty map is replaced on every call by the "stream" section, which can be null.
     * Later checks must therefore test for null first.
     */
    private Map<String, String> settingsMapStreamingProtection = new HashMap<String, String>();

    public ConfiguratorInterpreterStreamingProtection() {}

    @Override
    public void settingsInterpreter(Configuration appConfiguration) {
        // Section keys are read in lowercase, for example "querystringparameter". Map lookup is
        // case-sensitive, so only these exact spellings are found.
        settingsMapStreamingProtection= appConfiguration.configurationMap.get("stream");
        // prendo la setting dal contenitore SettingsBucket
        settings = settingsProvider.pull(StreamingProtectionSettings.class);

        // A missing section skips every per-key check and leaves all fields as they were pulled.
        // Only a single warning is logged.
        if(settingsMapStreamingProtection!=null){
            if(isValidStringTag(settingsMapStreamingProtection, "tokenisation"))
            {
                // The value is lowercased only for the comparison; the stored value keeps the
                // casing from the configuration. For example, "EdgeCast" passes and is stored as
                // "EdgeCast". Any other name clears tokenisation to an empty string and is logged.
                if(settingsMapStreamingProtection.get("tokenisation").toLowerCase().equals("akamai-v1") ||
                        settingsMapStreamingProtection.get("tokenisation").toLowerCase().equals("akamai-v2") ||
                        settingsMapStreamingProtection.get("tokenisation").toLowerCase().equals("edgecast")){
                    settings.tokenisation = settingsMapStreamingProtection.get("tokenisation");
                }
                else{
                    settings.tokenisation = "";
                    divaLogger.addOnBucket(LoggingLevel.STANDARD,"Settings file:  tokenisation type value wrong '"+settingsMapStreamingProtection.get("tokenisation")+"'.\nSection: stream. Parameter: tokenisation", "warning", "STREAMPROTECTION");
                }
            }
            else{
                settings.tokenisation = "";
                divaLogger.addOnBucket(LoggingLevel.STANDARD,"Settings file: tokenisation type value missing or empty.\nSection: stream. Parameter: tokenisation", "warning", "STREAMPROTECTION");
            }
            // The window is kept as text and not parsed here, so any non-empty string such as
            // "abc" is accepted. Only a missing or empty value falls back to "45".
            if(isValidStringTag(settingsMapStreamingProtection, "window")){
                settings.window = settingsMapStreamingProtection.get("window");
            }
            else {
                settings.window = "45";
                divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Value missing or empty, default value '45' is set.\nSection: stream. Parameter: window", "warning", "STREAMPROTECTION");
            }
            if(isValidStringTag(settingsMapStreamingProtection, "querystringparameter")){
                settings.queryStringParameter = settingsMapStreamingProtection.get("querystringparameter");
            }
            else {
                settings.queryStringParameter = "auth";
                divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Value missing or empty, default value 'auth' is set.\nSection: stream. Parameter: queryStringParameter", "warning", "STREAMPROTECTION");
            }

            // sharedSecret does not go through isValidStringTag and is not logged. Only an absent
            // key keeps the previously pulled value, so an empty string in the configuration does
            // overwrite it.
            settings.sharedSecret = settingsMapStreamingProtection.get("sharedsecret") == null ? settings.sharedSecret : settingsMapStreamingProtection.get("sharedsecret");
            if(isValidStringTag(settingsMapStreamingProtection, "ipserviceurl")){
                settings.ipServiceUrl = settingsMapStreamingProtection.get("ipserviceurl");
            }
            else {
                settings.ipServiceUrl = "http://whatismyip.akamai.com/";
                divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Value missing or empty, default value 'http://whatismyip.akamai.com/' is set.\nSection: stream. Parameter: ipServiceUrl", "warning", "STREAMPROTECTION");
            }
            if(isValidStringTag(settingsMapStreamingProtection, "timeserviceurl")){
                settings.timeServiceUrl = settingsMapStreamingProtection.get("timeserviceurl");
            }
            else {
                settings.timeServiceUrl = "http://time.akamai.com/?xml";
                divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Value missing or empty, default value 'http://time.akamai.com/?xml' is set.\nSection: stream. Parameter: timeServiceUrl", "warning", "STREAMPROTECTION");
            }
            // The check has two steps: the value must first be present and non-empty, then exactly
            // "true" or "false". For example, "True" or "yes" passes the first step but fails the
            // second, so it is logged as an error and false is used.
            if(isValidStringTag(settingsMapStreamingProtection, "useipservice")){
                if(isValidBooleanTag(settingsMapStreamingProtection,"useipservice"))
                    settings.useIpService = (settingsMapStreamingProtection.get("useipservice").equals("true"));
                else{
                    settings.useIpService = false;
                    divaLogger.addOnBucket(LoggingLevel.STANDARD,"Settings file: error parsing boolean value: '"+settingsMapStreamingProtection.get("useipservice")+"'. Using 'false' as default.\nSection: stream. Parameter: useIpService", "error", "STREAMPROTECTION");
                }
            }
            else {
                settings.useIpService = false;
                divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Value missing or empty, default value 'false' is set.\nSection: stream. Parameter: useIpService", "warning", "STREAMPROTECTION");
            }
            // Same two-step check as useIpService, but both fallback branches default to true
            // instead of false.
            if(isValidStringTag(settingsMapStreamingProtection, "usetimeservice")){
                if(isValidBooleanTag(settingsMapStreamingProtection,"usetimeservice"))
                    settings.useTimeService = (settingsMapStreamingProtection.get("usetimeservice").equals("true"));
                else{
                    settings.useTimeService = true;
                    divaLogger.addOnBucket(LoggingLevel.STANDARD,"Settings file: error parsing boolean value: '"+settingsMapStreamingProtection.get("usetimeservice")+"'. Using 'true' as default.\nSection: stream. Parameter: useTimeService", "error", "STREAMPROTECTION");
                }
            }
            else {
                settings.useTimeService = true;
                divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Value missing or empty, default value 'true' is set.\nSection: stream. Parameter: useTimeService", "warning", "STREAMPROTECTION");
            }
        }
        else {
            divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: section 'stream' is missing or disabled, the stream protection can not be applied", "warning", "STREAMPROTECTION");
        }
        // Assegno la setting al contenitore SettingsBucket
        settingsProvider.push(settings);
    }
    /**
     * Only null and the empty string are rejected, so a whitespace-only value such as " " counts
     * as valid. The boxed Boolean is auto-unboxed by the if statements that call it.
     */
    private Boolean isValidStringTag(Map<String, String> element, String tag){
        if(element.get(tag) != null && !element.get(tag).equals("")){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * The match is case-sensitive and exact, so "TRUE" or " true" returns false.
     */
    private Boolean isValidBooleanTag(Map<String, String> element, String tag){
        if(element.get(tag) != null && (element.get(tag).equals("true") || element.get(tag).equals("false"))){
            return true;
        }
        else{
            return false;
        }
    }


}
