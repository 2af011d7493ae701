/*
 * Copies values from a parsed configuration onto the player's typed settings objects and hands
 * them back to the settings provider. settingsInterpreter is the single entry point. It fills the
 * lowercase whitelists and looks up each section by its lowercase name. It then pulls the current
 * settings from the injected provider and, section by section, overwrites fields whose keys are
 * present, validating enumerations, booleans and bitrates and reporting problems to the logger. At
 * the end it pushes every object back. The injected fields must be populated before that call, and
 * a missing section leaves its pulled values untouched, though they are still pushed back.
 */
package com.renrovo.playback.bootstrap;

import android.app.Activity;

import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.entitlement.embedded.EmbeddedEntitlementSettings;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;
import com.renrovo.settings.AdvertisingSettings;
import com.renrovo.settings.DivaCoreSettings;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.MediaTrackingSettings;
import com.renrovo.settings.OverlaySettings;
import com.renrovo.settings.PushEngineSettings;
import com.renrovo.settings.SocialSettings;
import com.renrovo.settings.TitleSettings;
import com.renrovo.settings.VideoDataSettings;
import com.renrovo.settings.VideolistSettings;
import com.renrovo.settings.WizardSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interprets a Configuration into settings objects. All work happens in settingsInterpreter, and
 * the three private helpers only test raw strings from a section map.
 */
public class ConfiguratorInterpreterCore implements IConfiguratorInterpreter  {


    /**
     * Every diagnostic in this class goes through addOnBucket with a level, a message, a severity
     * word and a category, so problems are reported rather than thrown.
     */
    @IInjector.Inject
    private IProductLogger divaLogger;
    /**
     * Only its tablet flag is read here, to pick the overlay default track when the configured one
     * is empty.
     */
    @IInjector.Inject
    private ModuleDivaConfig diva;
    @IInjector.Inject
    private ISettingsProvider settingsProvider;
    @IInjector.Inject
    private IPathComposer pathComposer;
    /**
     * The hosting Activity, read only for the intent extra that can override the entitlement
     * session credentials.
     */
    @IInjector.Inject
    private Activity activity;

    /**
     * Both the pushengine section (midroll collection name) and the advertisement section write
     * into this one pulled object before it is pushed.
     */
    private AdvertisingSettings advertisingSettings;

    /**
     * Allowed video list behaviours, replaced with a fixed list at the start of
     * settingsInterpreter and tested against the lowercased behaviour of each item.
     */
    private List<String> behaviours = new ArrayList<>();

    /**
     * Accepted spoilerMode values; anything else falls back to "notspoiled".
     */
    private List<String> listSpoilerMode = new ArrayList<>();

    /**
     * Accepted chapter types; an unlisted or empty type forces trimmed chapters.
     */
    private List<String> listChaptersType = new ArrayList<>();



    /**
     * Media tracking types that pass validation; an unlisted type is logged but the item is still
     * kept.
     */
    private List<String> mediaTrackingSupported = new ArrayList<>();

    /**
     * Used for vastRequestOverride, where the value is lowercased before this check, so "TRUE" and
     * "False" both pass.
     */
    private List<String> booleanSupported = new ArrayList<>();

    /**
     * Substituted for any video list behaviour that is not in behaviours, before the alias mapping
     * below runs.
     */
    private static String DEFAULT_BEHAVIOUR = "modal";

    /**
     * These objects are pulled from the provider at the start of each interpretation, changed in
     * place, and pushed back at the end, so fields absent from the configuration keep whatever the
     * provider held.
     */
    private List<VideolistSettings> listVideoSettings;
    private List<MediaTrackingSettings> mediaTrackingSettings;
    private DivaCoreSettings divaCoreSettings;
    private TitleSettings titleSettings;
    private OverlaySettings overlaySettings;
    private WizardSettings wizardSettings;
    private VideoDataSettings videoDataSettings;
    private PushEngineSettings pushEngineSettings;
    private EmbeddedEntitlementSettings entitlementSettings;
    private SocialSettings socialSettings;

    /**
     * The initial empty maps are replaced by configuration lookups that return null for absent
     * sections. Every section block below therefore begins with a null check, and inner keys are
     * lowercase parameter names.
     */
    private Map<String ,String> settingsMapVideoData         = new HashMap<>();
    private Map<String ,String> settingsMapPushEngine        = new HashMap<>();
    private Map<String ,String> settingsMapVideo             = new HashMap<>();
    private Map<String ,String> settingsMapOverlay           = new HashMap<>();
    private Map<String ,String> settingsMapEntitlement       = new HashMap<>();
    private Map<String ,String> settingsMapAdvertising       = new HashMap<>();
    private Map<String ,String> settingsMapWizard            = new HashMap<>();
    private List<Map<String ,String>> settingsMapListVideo   = new ArrayList<>();
    private List<Map<String ,String>> settingsMapMediaTracking = new ArrayList<>();
    private Map<String ,String> settingsMapBehaviour         = new HashMap<>();
    private Map<String ,String> settingsMapAssets            = new HashMap<>();
    private Map<String ,String> settingsMapChapters          = new HashMap<>();
    private Map<String ,String> settingsTranslations         = new HashMap<>();
    private List<Map<String ,String>> settingsMapSocial      = new ArrayList<>();


    /**
     * Runs in a fixed order: whitelists, section lookup, pull, per-section overlay with validation
     * and logging, then push. Most fields use the same pattern, where a null key keeps the pulled
     * value and a present key, even an empty one, replaces it; some fields then test for the empty
     * string and log or substitute a default.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void settingsInterpreter(Configuration configuration) {

        // All whitelist entries are lowercase, so every comparison below lowercases the configured
        // value first, or relies on equalsIgnoreCase.
        behaviours = Arrays.asList("modal", "switch", "quadmode", "highlight", "multistream");
        listSpoilerMode = Arrays.asList("notspoiled", "spoilerbutton", "highlights");
        mediaTrackingSupported = Arrays.asList("conviva", "akamai");

        listChaptersType = Arrays.asList("trimmed", "seekable");
        booleanSupported =  Arrays.asList("true", "false");

        // Single-valued sections come from configurationMap, while repeated-item sections
        // (videolists, mediatracking, sharetargets) come from configurationMapList as lists of
        // maps.
        settingsMapVideoData         = configuration.configurationMap.get("videodata");
        settingsMapPushEngine        = configuration.configurationMap.get("pushengine");
        settingsMapVideo             = configuration.configurationMap.get("video");
        settingsMapOverlay           = configuration.configurationMap.get("dataoverlays");
        settingsMapEntitlement       = configuration.configurationMap.get("entitlementcheck");
        settingsMapAdvertising       = configuration.configurationMap.get("advertisement");
        settingsMapWizard            = configuration.configurationMap.get("discoverywizard");
        settingsMapListVideo         = configuration.configurationMapList.get("videolists");
        settingsMapMediaTracking     = configuration.configurationMapList.get("mediatracking");
        settingsMapBehaviour         = configuration.configurationMap.get("behaviour");
        settingsMapAssets            = configuration.configurationMap.get("assets");
        settingsMapChapters          = configuration.configurationMap.get("chapters");
        settingsMapSocial            = configuration.configurationMapList.get("sharetargets");

        // The list settings returned by pullList are appended to further down, so configured video
        // lists and media trackers are added after whatever entries the provider already held.
        videoDataSettings = settingsProvider.pull(VideoDataSettings.class);
        pushEngineSettings = settingsProvider.pull(PushEngineSettings.class);
        advertisingSettings = settingsProvider.pull(AdvertisingSettings.class);
        this.overlaySettings = settingsProvider.pull(OverlaySettings.class);
        this.entitlementSettings = settingsProvider.pull(EmbeddedEntitlementSettings.class);
        this.wizardSettings = settingsProvider.pull(WizardSettings.class);
        this.listVideoSettings = settingsProvider.pullList(VideolistSettings.class);
        this.mediaTrackingSettings = settingsProvider.pullList(MediaTrackingSettings.class);
        this.divaCoreSettings = settingsProvider.pull(DivaCoreSettings.class);
        this.titleSettings = settingsProvider.pull(TitleSettings.class);
        this.socialSettings = settingsProvider.pull(SocialSettings.class);






        // The polling interval is stored as the raw string without parsing, so any text present in
        // the configuration is accepted as is.
        if (settingsMapVideoData != null){
            String pollIntervalVideoData       = settingsMapVideoData.get("pollinginterval");
            videoDataSettings.url             = settingsMapVideoData.get("videodatapath") == null        ? videoDataSettings.url             : settingsMapVideoData.get("videodatapath");
            videoDataSettings.pollMilliseconds    = pollIntervalVideoData == null                         ? videoDataSettings.pollMilliseconds   :pollIntervalVideoData;

            // A missing interval only produces a warning, because the pulled value was already
            // kept by the conditional assignment above.
            if (pollIntervalVideoData == null) {
                divaLogger.addOnBucket(LoggingLevel.DETAILED, "Videodata polling interval set to default (30 secs) " +
                        "because the configuration is missing. Section: videoData. Parameter: pollingInterval", "warning", "VideoData");
            }
            else    videoDataSettings.pollMilliseconds = pollIntervalVideoData;
        }




        if (settingsMapPushEngine != null){
            // Like the fields that follow, an absent key keeps the pulled value.
            pushEngineSettings.configUrl = settingsMapPushEngine.get("configpath") == null ? pushEngineSettings.configUrl : settingsMapPushEngine.get("configpath");
            pushEngineSettings.culture = settingsMapPushEngine.get("lang") == null ? pushEngineSettings.culture : settingsMapPushEngine.get("lang");
            pushEngineSettings.timelineCollectionName = settingsMapPushEngine.get("playbyplaycollectionname") == null ? pushEngineSettings.timelineCollectionName : settingsMapPushEngine.get("playbyplaycollectionname");
            pushEngineSettings.overlayCollectionName  = settingsMapPushEngine.get("overlaycollectionname") == null    ? pushEngineSettings.overlayCollectionName : settingsMapPushEngine.get("overlaycollectionname");
            pushEngineSettings.scoreCollectionName            = settingsMapPushEngine.get("scorecollectionname") == null            ? pushEngineSettings.scoreCollectionName           : settingsMapPushEngine.get("scorecollectionname");
            // The midroll collection name lives in the pushengine section but is stored on the
            // advertising settings, which the advertisement section later updates further.
            advertisingSettings.midrollCollectionName = settingsMapPushEngine.get("midrollcollectionname") == null    ? advertisingSettings.midrollCollectionName: settingsMapPushEngine.get("midrollcollectionname");
        }



        // Backoff and duration values are copied as unvalidated strings; only the view-size flag
        // and the three bitrates are checked.
        if (settingsMapVideo != null) {

            divaCoreSettings.liveBackoff = settingsMapVideo.get("livebackoff") == null ? divaCoreSettings.liveBackoff : settingsMapVideo.get("livebackoff");
            divaCoreSettings.applicativeLiveBackOff = settingsMapVideo.get("applicativelivebackoff") == null ? divaCoreSettings.applicativeLiveBackOff : settingsMapVideo.get("applicativelivebackoff");
            divaCoreSettings.baseExpectedVideoDuration = settingsMapVideo.get("baseexpectedvideoduration") == null ? divaCoreSettings.baseExpectedVideoDuration : settingsMapVideo.get("baseexpectedvideoduration");

            // isValidBooleanTag accepts "true" or "false" in any case, so "TRUE" gives true and
            // "False" gives false. Any other text, or an absent key, takes the else branch, which
            // forces true and logs the raw value (the text "null" when the key is missing).
            if (isValidBooleanTag(settingsMapVideo, "allowstreamslargerthanview")){
                divaCoreSettings.allowStreamsLargerThanView = settingsMapVideo.get("allowstreamslargerthanview").toLowerCase().equals("true");

                if (divaCoreSettings.allowStreamsLargerThanView){
                    divaLogger.addOnBucket(LoggingLevel.VERBOSE, "Adaptive streaming: bitrates with video sizes larger than video view are allowed (where applicable)", "info", "VIDEO");
                }
                else {
                    divaLogger.addOnBucket(LoggingLevel.VERBOSE, "Adaptive streaming: bitrates with video sizes larger than video view are denied (where applicable)", "info", "VIDEO");
                }
            }
            else{
                divaCoreSettings.allowStreamsLargerThanView = true;
                divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: error parsing boolean value: '" + settingsMapVideo.get("allowstreamslargerthanview") + "'. Using 'true' as default.\nSection: video. Parameter: allowStreamsLargerThanView", "error", "VIDEO");
            }

            // Each bitrate follows one rule. A null or empty value logs at verbose level and keeps
            // the pulled value. A value that parses as a long is stored as the original string.
            // Anything else is logged as an error and dropped.
            String _maxbitratekbps = settingsMapVideo.get("maxbitratekbps");
            String _minbitratekbps = settingsMapVideo.get("minbitratekbps");
            String _startingbitratekbps = settingsMapVideo.get("startingbitratekbps");

            if (_maxbitratekbps == null || _maxbitratekbps.equals("")){
                divaLogger.addOnBucket(LoggingLevel.VERBOSE, "Settings file: null or empty value for the maximum bitrate. Auto bitrate selection used.\nSection: video. Parameter: maxBitrateKbps", "error", "VIDEO");
            }
            else if (isValidLong(_maxbitratekbps)){
                // Stored as the original string, so "2500" is kept verbatim; because parseLong
                // accepts a sign, "-1" also passes, while "2.5M" or "2500kbps" are rejected.
                divaCoreSettings.maxBitrateKbps = _maxbitratekbps;
            }
            else{
                divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: error parsing bitrate value: '" + _maxbitratekbps + "'. Not a parsable long number, rejected.\nSection: video. Parameter: maxBitrateKbps", "error", "VIDEO");
            }

            if (_minbitratekbps == null || _minbitratekbps.equals("")){
                divaLogger.addOnBucket(LoggingLevel.VERBOSE, "Settings file: null or empty value for the minimum bitrate. Auto bitrate selection used.\nSection: video. Parameter: minBitrateKbps", "error", "VIDEO");
            }
            else if (isValidLong(_minbitratekbps)){
                divaCoreSettings.minBitrateKbps = _minbitratekbps;
            }
            else{
                divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: error parsing bitrate value: '" + _minbitratekbps + "'. Not a parsable long number, rejected.\nSection: video. Parameter: minBitrateKbps", "error", "VIDEO");
            }

            if (_startingbitratekbps == null || _startingbitratekbps.equals("")){
                divaLogger.addOnBucket(LoggingLevel.VERBOSE, "Settings file: null or empty value for the starting bitrate. Auto bitrate selection used.\nSection: video. Parameter: startingBitrateKbps", "error", "VIDEO");
            }
            else if (isValidLong(_startingbitratekbps)){
                divaCoreSettings.startingBitrateKbps = _startingbitratekbps;
            }
            else{
                divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: error parsing bitrate value: '" + _startingbitratekbps + "'. Not a parsable long number, rejected.\nSection: video. Parameter: startingBitrateKbps", "error", "VIDEO");
            }

            // The five extension fields are copied verbatim without any validation.
            divaCoreSettings.extension1 = settingsMapVideo.get("extension1") == null ? divaCoreSettings.extension1 : settingsMapVideo.get("extension1");
            divaCoreSettings.extension2 = settingsMapVideo.get("extension2") == null ? divaCoreSettings.extension2 : settingsMapVideo.get("extension2");
            divaCoreSettings.extension3 = settingsMapVideo.get("extension3") == null ? divaCoreSettings.extension3 : settingsMapVideo.get("extension3");
            divaCoreSettings.extension4 = settingsMapVideo.get("extension4") == null ? divaCoreSettings.extension4 : settingsMapVideo.get("extension4");
            divaCoreSettings.extension5 = settingsMapVideo.get("extension5") == null ? divaCoreSettings.extension5 : settingsMapVideo.get("extension5");
        }



        // Overlay URLs, the link command base path, the PNG target and the default track are
        // copied when present.
        if (settingsMapOverlay != null) {
            overlaySettings.overlayDataFolderUrl = settingsMapOverlay.get("datafolderurl")           == null ? overlaySettings.overlayDataFolderUrl : settingsMapOverlay.get("datafolderurl");
            overlaySettings.renderingDataFolderUrl = settingsMapOverlay.get("renderingfolderurl")    == null ? overlaySettings.renderingDataFolderUrl: settingsMapOverlay.get("renderingfolderurl");
            overlaySettings.basePathLinkCommand = settingsMapOverlay.get("basepathlinkcommand")      == null ? overlaySettings.basePathLinkCommand  : settingsMapOverlay.get("basepathlinkcommand");
            overlaySettings.pngEntryTarget = settingsMapOverlay.get("target")      == null ? overlaySettings.pngEntryTarget  : settingsMapOverlay.get("target");
            overlaySettings.defaultTrack = settingsMapOverlay.get("defaulttrack")      == null ? overlaySettings.defaultTrack  : settingsMapOverlay.get("defaulttrack");

            // An empty default track is filled per device class: a tablet gets "menu" and anything
            // else gets "menu-smartphone".
            if (overlaySettings.defaultTrack.equals("")) overlaySettings.defaultTrack = diva.tablet ? "menu" : "menu-smartphone";
        }



        // The mere presence of the entitlementcheck section turns entitlement on, even when the
        // required call path is missing, which is only logged as an error.
        if (settingsMapEntitlement != null) {
            entitlementSettings.enabled = true;
            entitlementSettings.entitlementCallPath = settingsMapEntitlement.get("entitlementcallpath") == null ? entitlementSettings.entitlementCallPath : settingsMapEntitlement.get("entitlementcallpath");
            // Logs both when the key is absent (pulled value kept) and when it is present but
            // empty. The optional call paths below use the same two-way check at a lower log
            // level.
            if (entitlementSettings.entitlementCallPath.equals("") || settingsMapEntitlement.get("entitlementcallpath") == null) {
                divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: Required value missing or empty. Section: entitlementCheck, Parameter: entitlementCallPath", "error", "entitlement");
            }

            entitlementSettings.processingUrlCallPath = settingsMapEntitlement.get("processingurlcallpath") == null ? entitlementSettings.processingUrlCallPath : settingsMapEntitlement.get("processingurlcallpath");
            if (entitlementSettings.processingUrlCallPath.equals("") || settingsMapEntitlement.get("processingurlcallpath") == null) {
                divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: Missing value, skipping external video processing call. Section: entitlementCheck, Parameter: processingUrlCallPath", "info", "entitlement");
            }

            entitlementSettings.heartBeatCallPath = settingsMapEntitlement.get("heartbeatcallpath") == null ? entitlementSettings.heartBeatCallPath : settingsMapEntitlement.get("heartbeatcallpath");
            if (entitlementSettings.heartBeatCallPath.equals("") || settingsMapEntitlement.get("heartbeatcallpath") == null) {
                divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: Missing value, skipping heartbeat call. Section: entitlementCheck, Parameter: heartBeatCallPath", "info", "entitlement");
            }

            entitlementSettings.closeVideoCallPath = settingsMapEntitlement.get("closevideocallpath") == null ? entitlementSettings.closeVideoCallPath : settingsMapEntitlement.get("closevideocallpath");
            if (entitlementSettings.closeVideoCallPath.equals("") || settingsMapEntitlement.get("closevideocallpath") == null) {
                divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Missing value, skipping close call. Section: entitlementCheck, Parameter: closeVideoCallPath", "info", "entitlement");
            }

            // The heartbeat interval is stored as an unparsed string, and only a missing key is
            // logged; an empty or non-numeric value is accepted silently.
            entitlementSettings.heartbeatInterval = settingsMapEntitlement.get("heartbeatinterval") == null ? entitlementSettings.heartbeatInterval : settingsMapEntitlement.get("heartbeatinterval");
            if (settingsMapEntitlement.get("heartbeatinterval") == null) {
                divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: Missing or wrong value defaulting the entitlement heartbeat call to 5 minutes. Section: entitlementCheck, Parameter: heartbeatInterval", "warning", "Entitlement");
            }

            entitlementSettings.secretTxt = settingsMapEntitlement.get("secrettxt") == null ? entitlementSettings.secretTxt : settingsMapEntitlement.get("secrettxt");
            entitlementSettings.other = settingsMapEntitlement.get("other") == null ? entitlementSettings.other : settingsMapEntitlement.get("other");

            // Session credentials passed in the launching intent's extras take precedence over
            // configuration. When there are no extras, or the extra is absent, the pulled value is
            // kept.
            String sessionCredentials = activity.getIntent().getExtras() == null ? null : activity.getIntent().getExtras().getString("entitlementSessionCredentials");

            entitlementSettings.entitlementSessionCredentials = (sessionCredentials == null)? entitlementSettings.entitlementSessionCredentials: activity.getIntent().getExtras().getString("entitlementSessionCredentials");

        }



        // Only an empty template path is warned about; a missing key simply keeps the pulled path,
        // which is then tested in the same way.
        if (settingsMapAdvertising != null) {
            advertisingSettings.adTemplatePath = settingsMapAdvertising.get("adtemplatepath") == null ? advertisingSettings.adTemplatePath : settingsMapAdvertising.get("adtemplatepath");
            if (advertisingSettings.adTemplatePath.equals("")) {
                divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: Value missing or empty (no video ads will be displayed). Section: advertisement, Parameter: adTemplatePath", "warning", "advertisement");
            }

            // As with the other timing values, the safe time is kept as a string; only a missing
            // key is logged.
            advertisingSettings.midrollAdSafeTime = settingsMapAdvertising.get("midrolladsafetime") == null ? advertisingSettings.midrollAdSafeTime:  settingsMapAdvertising.get("midrolladsafetime");
            if (settingsMapAdvertising.get("midrolladsafetime") == null)   {
                divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: Midroll AD Safe Time value missing, using 0 as default. Section: advertisement, Parameter: midrollAdSafeTime", "warning", "advertisement");
            }

            advertisingSettings.midrollValidity = settingsMapAdvertising.get("midrollvalidity") == null ? advertisingSettings.midrollValidity: settingsMapAdvertising.get("midrollvalidity");

            // An absent key becomes "", and a present value is lowercased. For example, "TRUE"
            // becomes "true" and enables the override, while "yes" is logged as an error and
            // yields false.
            String vastRequestOverride = settingsMapAdvertising.get("vastrequestoverride") == null? "" : settingsMapAdvertising.get("vastrequestoverride").toLowerCase();
            if (!booleanSupported.contains(vastRequestOverride)) {
                if (vastRequestOverride.equals(""))     divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: Value missing or empty using 'false' as default. Section: advertisement, Parameter: vastRequestOverride", "warning", "advertisement");
                else                                    divaLogger.addOnBucket(LoggingLevel.STANDARD,"Settings file: wrong parameter 'vastRequestOverride' value: " + vastRequestOverride + ", using 'false' as default. Section 'advertisement', ", "error", "advertisement");
            }

            // Runs whether or not validation passed, so only the exact lowercase value "true" sets
            // the flag; empty and invalid values both give false.
            advertisingSettings.vastRequestOverride = vastRequestOverride.equals("true");
        }



        // The cookie name and the URL are handled independently. A valid cookie name turns on
        // automatic showing, and a valid URL turns the wizard on, so either can be set without the
        // other.
        if (settingsMapWizard != null) {
            String url = settingsMapWizard.get("htmlwizardurl");
            String cookieName = settingsMapWizard.get("cookiename");

            if (cookieName == null || cookieName.equals("")){
                divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: Missing or empty value for an discovery wizard cookie name, disabling the auto discovery wizard showup " +
                        "(Configuration section: discoveryWizard, parameter in items: cookieName)", "warning", "discoverywizard");
            }
            else {
                // These flags are only ever set to true here, so a true value pulled from the
                // provider is not cleared by a missing cookie name or URL.
                wizardSettings.cookieName = cookieName;
                wizardSettings.automaticEnabled = true;
            }

            if (url == null || url.equals("")){
                divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: Missing or empty value for the discovery wizard html URL, disabling it " +
                        "(Configuration section: discoveryWizard, parameter in items: htmlWizardUrl)", "error", "discoverywizard");
            }
            else{
                wizardSettings.enabled = true;
                wizardSettings.url = url;
            }
        }



        // Each item builds a fresh VideolistSettings, so keys missing from an item fall back to
        // that class's defaults rather than to any earlier item.
        if (settingsMapListVideo != null) {
            for (int i = 0; i < settingsMapListVideo.size(); i++) {

                VideolistSettings settings = new VideolistSettings();
                Map<String,String> map = settingsMapListVideo.get(i);

                settings.url = map.get("feedurl") == null         ? settings.url       : map.get("feedurl");
                settings.feedFormat = map.get("feedformat") == null    ? settings.feedFormat      : map.get("feedformat");
                settings.wordTag = map.get("wordtag") == null       ? settings.wordTag       : map.get("wordtag");
                settings.behavior = map.get("behaviour") == null     ? settings.behavior      : map.get("behaviour");
                settings.analyticTag = map.get("analytictag") == null   ? settings.analyticTag  : map.get("analytictag");


                // Normalises the behaviour in two steps. An unknown value becomes "modal", then
                // aliases collapse: "quadmode" and "multistream" become "switch" and "highlight"
                // becomes "modal". For example, "QuadMode" is listed once lowercased, so it
                // becomes "switch", while "carousel" becomes "modal".
                if (!behaviours.contains(settings.behavior.toLowerCase())){
                    settings.behavior = DEFAULT_BEHAVIOUR;
                }

                if (settings.behavior.equalsIgnoreCase("quadmode") || settings.behavior.equalsIgnoreCase("multistream")){
                    settings.behavior =  "switch";
                }
                else if (settings.behavior.equalsIgnoreCase("highlight")){
                    settings.behavior = "modal";
                }

                // Only items with both a feed URL and a word tag are added. Any other item is
                // dropped, and one error is logged for each of the two fields that is empty, so a
                // bare item logs twice.
                if (!settings.url.equals("") && !settings.wordTag.equals("")) listVideoSettings.add(settings);

                if (settings.url.equals("")) {
                    divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: Missing or empty parameter for a video list (Configuration section; videoLists, parameter: items/feedUrl)", "error", "videolist");
                }
                if (settings.wordTag.equals("")){
                    divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: Missing or empty parameter for a video list (Configuration section; videoLists, parameter: items/wordTag)", "error", "videolist");
                }

            }
        }



        // The supported-types message is logged once whenever the section exists, before the items
        // are examined.
        if (settingsMapMediaTracking != null) {
            divaLogger.addOnBucket(LoggingLevel.DETAILED, "All mediaTracking provider type SUPPORTED: \n- Akamai \n- Conviva", "info", "media tracking");

            for (int i = 0; i < settingsMapMediaTracking.size(); i++) {

                MediaTrackingSettings mediaSettings = new MediaTrackingSettings();
                Map<String,String> map = settingsMapMediaTracking.get(i);

                // The type is lowercased before the whitelist check, so "Akamai" passes. An empty
                // or unknown type is logged, but the item is still appended at the end of the
                // loop.
                mediaSettings.type = map.get("type") == null           ? mediaSettings.type     : map.get("type").toLowerCase();
                if (!mediaTrackingSupported.contains(mediaSettings.type)) {
                    if (mediaSettings.type.equals(""))  divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: Missing or empty parameter for a media tracking list (Configuration section: mediaTracking, parameter: type).", "error", "media tracking");
                    else                                divaLogger.addOnBucket(LoggingLevel.STANDARD, "Media tracking parameter value wrong '" + mediaSettings.type +"', (Configuration section: mediaTracking, parameter: type)", "error", "media tracking");
                }
                // The seven numbered settings are opaque strings copied verbatim for the tracker.
                mediaSettings.setting1 = map.get("setting1") == null         ? mediaSettings.setting1      : map.get("setting1");
                mediaSettings.setting2 = map.get("setting2") == null         ? mediaSettings.setting2      : map.get("setting2");
                mediaSettings.setting3 = map.get("setting3") == null         ? mediaSettings.setting3      : map.get("setting3");
                mediaSettings.setting4 = map.get("setting4") == null         ? mediaSettings.setting4      : map.get("setting4");
                mediaSettings.setting5 = map.get("setting5") == null         ? mediaSettings.setting5      : map.get("setting5");
                mediaSettings.setting6 = map.get("setting6") == null         ? mediaSettings.setting6      : map.get("setting6");
                mediaSettings.setting7 = map.get("setting7") == null         ? mediaSettings.setting7      : map.get("setting7");

                mediaTrackingSettings.add(mediaSettings);

            }
        }



        // An empty kindwithdata value is replaced with "*", whether it came from the configuration
        // or from the pulled settings.
        if (settingsMapBehaviour != null) {
            divaCoreSettings.videoKindsWithDataCsv = settingsMapBehaviour.get("kindwithdata") == null ? divaCoreSettings.videoKindsWithDataCsv : settingsMapBehaviour.get("kindwithdata");
            if (divaCoreSettings.videoKindsWithDataCsv.equals("")) {
                divaLogger.addOnBucket(LoggingLevel.DEBUG, "Settings file: value missing or empty. Section: behaviour, Parameter: kindWithData", "warning", "behaviour");
                divaCoreSettings.videoKindsWithDataCsv = "*";
            }



            // An absent or empty mode first becomes "notspoiled" with an info log. A present but
            // unlisted value is then logged as an error and also reset to "notspoiled".
            String spoilerMode = settingsMapBehaviour.get("spoilermode") == null? "" : settingsMapBehaviour.get("spoilermode").toLowerCase();
            if (spoilerMode.equals("")) {
                spoilerMode = "notspoiled";
                divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: section 'behaviour', missing or empty parameter 'spoilerMode', using 'notSpoiled' as default", "info", "behaviour");
            }

            if (!listSpoilerMode.contains(spoilerMode)) {
                divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: section 'behaviour', wrong parameter 'spoilerMode' value: " + spoilerMode + ", using 'notSpoiled' as default", "error", "behaviour");
                spoilerMode = "notspoiled";
            }

            // Maps the mode to two flags. "highlights" starts VOD spoiled with no dynamic toggle,
            // "spoilerbutton" starts unspoiled with a dynamic toggle, and "notspoiled" clears both
            // flags.
            if (spoilerMode.equals("highlights")) {
                divaCoreSettings.vodVideoStartsSpoiled = true;
                divaCoreSettings.videoSupportsDynamicSpoiler = false;
            }
            else if (spoilerMode.equals("spoilerbutton")) {
                divaCoreSettings.vodVideoStartsSpoiled = false;
                divaCoreSettings.videoSupportsDynamicSpoiler = true;
            }
            else {
                divaCoreSettings.vodVideoStartsSpoiled = false;
                divaCoreSettings.videoSupportsDynamicSpoiler = false;
            }

            // The seek-back interval is stored unparsed. A null or empty value keeps the pulled
            // setting and is logged.
            String seekBack = settingsMapBehaviour.get("seekbackinterval");

            if (seekBack == null || seekBack.equals("")){
                divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: Value missing or empty, default value '10' is set. Configuration section: behaviour, parameter: seekBackInterval.", "error", "behaviour");
            }

            divaCoreSettings.seekBackMilliseconds = (seekBack == null || seekBack.equals("")) ? divaCoreSettings.seekBackMilliseconds : seekBack;

        }else {divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: section 'behaviour' is disabled, default values are set", "info", "behaviour"); }



        // Only the match-mode badge URL is read from assets. An empty result, whether configured
        // or pulled, is warned about.
        if (settingsMapAssets != null){
            titleSettings.logoImagesUrl = settingsMapAssets.get("matchmodebadgeurl") == null ? titleSettings.logoImagesUrl : settingsMapAssets.get("matchmodebadgeurl");

            if (titleSettings.logoImagesUrl.equals("")){
                divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: section 'assets', missing or empty parameter 'matchModeBadgeUrl'", "warning", "assets");
            }
        }



        if (settingsMapChapters != null) {

            // An absent type becomes "" and a present type is lowercased, so "Seekable" is treated
            // as "seekable".
            String typeChapters = settingsMapChapters.get("type") == null ? "" : settingsMapChapters.get("type").toLowerCase();
            if (!listChaptersType.contains(typeChapters)){
                if (typeChapters.equals("")) divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: section 'chapters', missing or empty parameter 'type', using 'trimmed' as default", "info", "chapters");
                else                         divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: section 'chapters', wrong parameter 'type' value: " + typeChapters + ", using 'trimmed' as default", "error", "chapters");
                // An empty or unknown type forces trimmed chapters. "seekable" clears the flag
                // below, and "trimmed" passes both checks, leaving the pulled flag as it is.
                divaCoreSettings.trimmedChapters = true;
            }

            if (typeChapters.equals("seekable")) divaCoreSettings.trimmedChapters = false;

        }else divaLogger.addOnBucket(LoggingLevel.DETAILED,"Settings file: section 'chapters' is disabled", "info", "chapters");



        // Sharing is switched on first and switched off after the loop if neither button ends up
        // enabled. Item names are compared case-insensitively, and the message word tags are
        // stored lowercased.
        if (settingsMapSocial != null) {
            this.socialSettings.socialEnabled = true;
            for (int i = 0; i < settingsMapSocial.size(); i++) {

                Map<String, String> map = settingsMapSocial.get(i);

                // A null name skips the first three branches and lands in the missing-value
                // warning; a non-empty unknown name such as "linkedin" is logged as an error and
                // ignored.
                if (map.get("name") != null && map.get("name").toLowerCase().equals("twitter")) {
                    this.socialSettings.buttonTwitterEnable = true;
                    this.socialSettings.messageWordTagTwitter = map.get("messagewordtag") == null ? this.socialSettings.messageWordTagTwitter : map.get("messagewordtag").toLowerCase();

                    if (this.socialSettings.messageWordTagTwitter.equals(""))
                        divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: Value missing or empty. Configuration section: shareTargets, parameter: messageWordTag, item name: Twitter", "warning", "sharetargets");
                }
                else if (map.get("name") != null && map.get("name").toLowerCase().equals("facebook")) {
                    this.socialSettings.buttonFacebookEnable = true;
                    this.socialSettings.messageWordTagFacebook = map.get("messagewordtag") == null ? this.socialSettings.messageWordTagFacebook : map.get("messagewordtag").toLowerCase();
                    if (this.socialSettings.messageWordTagFacebook.equals("")){
                        divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: Value missing or empty. Configuration section: shareTargets, parameter: messageWordTag, item name: Facebook", "warning", "sharetargets");
                    }
                }
                else if (map.get("name") != null && !map.get("name").equals("")) {
                    divaLogger.addOnBucket(LoggingLevel.STANDARD, "Settings file: wrong value for social name:'" + map.get("name") + "'. Section: shareTargets. Parameter: name.", "error", "sharetargets");
                }
                else{
                    divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: Value missing or empty. Configuration section: shareTargets, parameter: name", "warning", "sharetargets");
                }
            }
            // For example, a list holding only unknown names leaves both button flags as pulled.
            // If they were false, sharing is disabled even though the section exists.
            if (!this.socialSettings.buttonTwitterEnable && !this.socialSettings.buttonFacebookEnable) this.socialSettings.socialEnabled = false;
        }
        else{divaLogger.addOnBucket(LoggingLevel.DETAILED, "Settings file: section 'sharetargets' is disabled", "warning", "sharetargets");}



        // Every settings object is pushed back, including those whose sections were absent, so the
        // provider always receives the possibly unchanged pulled values.
        settingsProvider.push(videoDataSettings);
        settingsProvider.push(pushEngineSettings);
        settingsProvider.push(advertisingSettings);
        settingsProvider.push(overlaySettings);
        settingsProvider.push(entitlementSettings);
        settingsProvider.push(wizardSettings);
        settingsProvider.pushList(listVideoSettings);
        settingsProvider.pushList(mediaTrackingSettings);
        settingsProvider.push(divaCoreSettings);
        settingsProvider.push(titleSettings);
        settingsProvider.push(socialSettings);

    }

    /**
     * True only when the key exists and its value is non-empty.
     */
    private Boolean isValidStringTag(Map<String,String> element, String tag){
        return (element.get(tag) != null && !element.get(tag).equals("")) ;
    }

    /**
     * Accepts only the two boolean words, ignoring case; a missing key returns false rather than
     * failing.
     */
    private Boolean isValidBooleanTag(Map<String,String> element, String tag){
        return (element.get(tag) != null && (element.get(tag).toLowerCase().equals("true") || element.get(tag).toLowerCase().equals("false")));
    }

    /**
     * Validates by attempting Long.parseLong and treating NumberFormatException as invalid. For
     * example, "9223372036854775808" overflows a long and returns false, while "+42" and "-1"
     * return true.
     */
    private Boolean isValidLong(String longString) {
        Boolean b;
        try{
            //noinspection ResultOfMethodCallIgnored
            Long.parseLong(longString);
            b = true;
        }
        catch(NumberFormatException e) {
            b =  false;
        }
        return b;
    }

}
