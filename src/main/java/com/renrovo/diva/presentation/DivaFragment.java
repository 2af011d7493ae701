/*
 * Sets up the player screen from its launch arguments. onCreateView copies the multicam flag,
 * camera id, video id, entitlement token, video references, configuration and translations into
 * fields, and pushes custom and video settings into a SettingsProvider before deferring to the
 * base fragment. onRegisterComponents turns those fields into injector bindings: module configs,
 * the modules themselves, the settings, an animation registry and a set of configurator
 * interpreters. Analytics and advertising modules are bound only when the configuration has the
 * matching entry. The settings and configuration fields must already be set when
 * onRegisterComponents runs, because it binds and reads them directly.
 */
package com.renrovo.diva.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.core.AnimationRegistry;
import com.renrovo.core.DivaBaseFragment;
import com.renrovo.core.ViewAnimatorUtils;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IViewAnimationRegistry;
import com.renrovo.diva.comscore.ModuleComscore;
import com.renrovo.diva.conviva.ModuleConviva;
import com.renrovo.diva.googleAnalytics.ModuleGoogleAnalytics;
import com.renrovo.diva.googleAnalytics.ModuleGoogleAnalyticsConfig;
import com.renrovo.diva.googleIMA.ModuleGoogleIMA;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.timeline.overlay.ModuleTimeline;
import com.renrovo.diva.timeline.overlay.ModuleTimelineConfig;
import com.renrovo.entitlement.embedded.ModuleEmbeddedEntitlement;
import com.renrovo.entitlement.embedded.ModuleEmbeddedEntitlementConfig;
import com.renrovo.failure.DivaFailure;
import com.renrovo.multicam.MulticamAssociation;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterAnalytics;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterCore;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterLogging;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterMulticam;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterStreamingProtection;
import com.renrovo.playback.bootstrap.ModuleDiva;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;
import com.renrovo.security.token.ModuleProtectionConfig;
import com.renrovo.security.token.ModuleTokenizationFactory;
import com.renrovo.settings.CustomSettings;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.SettingsProvider;
import com.renrovo.settings.VideoDataSettings;
import com.renrovo.vocabulary.Vocabulary;

import renrovo.diva.android.presentation.R;

import java.util.ArrayList;

public class DivaFragment extends DivaBaseFragment {

    private Configuration configuration;
    private static String spoileringTimelineCollectionName = "timeline.spoilering";
    private static String spoileringActionName = "timeline.spoiler";
    private boolean multicam = false;
    private ArrayList<MulticamAssociation> videoReferences;
    private String videoId = "";
    private String entitlementAuthToken = "";
    /**
     * modal and tablet are never reassigned in this class, so moduleDivaConfig always receives
     * false and true.
     */
    private boolean modal = false;
    private boolean tablet = true;
    private ISettingsProvider settings;
    private CustomSettings customSettings;
    private VideoDataSettings videoDataSettings;
    /**
     * Never reassigned here, so moduleTimelineConfig always receives true; this class does not
     * read a match-mode argument.
     */
    private boolean matchMode = true;
    private String camId = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Bundle.getBoolean yields false when the key is absent, while getString yields null, so a
        // missing extra replaces the "" defaults of camId, videoId and entitlementAuthToken with
        // null.
        multicam = getArguments().getBoolean(Diva.EXTRA_MODE_MULTICAM);
        camId = getArguments().getString(Diva.EXTRA_CAM_ID);
        videoId = getArguments().getString(Diva.EXTRA_VIDEOID);
        entitlementAuthToken = getArguments().getString(Diva.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS);
        videoReferences = getArguments().getParcelableArrayList(Diva.EXTRA_VIDEOREFERENCES);
        configuration = (Configuration) getArguments().getSerializable(Diva.EXTRA_CONFIGURATION);

        // vocabularyStringXml and vocabulary are not declared here and come from DivaBaseFragment;
        // the translations extra is read as a Serializable and cast to String.
        vocabularyStringXml = (String) getArguments().getSerializable(Diva.EXTRA_TRANSLATIONS);
        vocabulary = new Vocabulary();
        // Must follow the argument reads, since prepareSettings copies videoId, and must precede
        // super.onCreateView so settings is set before control passes to the base class.
        prepareSettings();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void onRegisterComponents(IInjector injector) {
        // Configs are bound as ready-made instances and modules as classes; IModule and
        // IConfiguratorInterpreter each receive several bindings in this method.
        injector.bind(ModuleDivaConfig.class).to(moduleDivaConfig()).asSingleton();
        injector.bind(IModule.class).to(ModuleDiva.class).asSingleton();


        // Binds the same provider that prepareSettings filled, so anything injected with
        // ISettingsProvider sees the CS1 to CS6 values and the video id.
        injector.bind(ISettingsProvider.class).to(settings).asSingleton();

        injector.bind(IViewAnimationRegistry.class).to(createAnimationRegistry()).asSingleton();

        // Five implementations are bound to one interface, in this order: core, logging, streaming
        // protection, multicam, analytics.
        injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterCore.class).asSingleton();
        injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterLogging.class).asSingleton();
        injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterStreamingProtection.class).asSingleton();
        injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterMulticam.class).asSingleton();
        injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterAnalytics.class).asSingleton();

        // configuration comes straight from the arguments and is dereferenced again below, so a
        // launch without it cannot get past this method.
        registerSettings(configuration);


        injector.bind(ModuleProtectionConfig.class).to(new ModuleProtectionConfig()).asSingleton();

        injector.bind(IModule.class).to(ModuleTokenizationFactory.class).asSingleton();

        // The video module is chosen at run time by VideoPluginSelector rather than named here.
        injector.bind(IModule.class).to(VideoPluginSelector.getVideoPluginModule()).asSingleton();

        injector.bind(ModuleTimelineConfig.class).to(moduleTimelineConfig()).asSingleton();
        injector.bind(IModule.class).to(ModuleTimeline.class).asSingleton();

        // Google Analytics is bound only when configurationMapList has a "tracking" entry; without
        // it both the config and the module are skipped.
        if (configuration.configurationMapList.get("tracking") != null) {
            injector.bind(ModuleGoogleAnalyticsConfig.class).to(moduleGoogleAnalyticsConfig()).asSingleton();
            injector.bind(IModule.class).to(ModuleGoogleAnalytics.class).asSingleton();
        }

        injector.bind(ModuleEmbeddedEntitlementConfig.class).to(moduleEmbeddedEntitlementConfig()).asSingleton();
        injector.bind(IModule.class).to(ModuleEmbeddedEntitlement.class).asSingleton();

        // Advertising checks configurationMap, not configurationMapList, for an "advertisement"
        // entry.
        if (configuration.configurationMap.get("advertisement") != null) {
            injector.bind(IModule.class).to(ModuleGoogleIMA.class).asSingleton();
        }
        // Uses the same "tracking" test as Google Analytics, so both modules are bound together or
        // not at all, while ModuleConviva below is bound for every configuration.
        if (configuration.configurationMapList.get("tracking") != null) {
            injector.bind(IModule.class).to(ModuleComscore.class).asSingleton();
        }
        injector.bind(IModule.class).to(ModuleConviva.class).asSingleton();
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup rootView) {
        // Inflating with a non-null root attaches the diva_fragment layout to rootView and returns
        // rootView.
        return inflater.inflate(R.layout.diva_fragment, rootView);
    }


    /**
     * Pulls the stored CustomSettings and VideoDataSettings, overwrites them with argument values
     * and pushes both back; CS1 to CS6 use DivaLauncher's keys, and a missing key sets the field
     * to null.
     */
    private void prepareSettings()
    {
        settings = new SettingsProvider(getActivity());
        settings.dump();


        customSettings = settings.pull(CustomSettings.class);
        customSettings.CS1 = getArguments().getString(DivaLauncher.EXTRA_CS1);
        customSettings.CS2 = getArguments().getString(DivaLauncher.EXTRA_CS2);
        customSettings.CS3 = getArguments().getString(DivaLauncher.EXTRA_CS3);
        customSettings.CS4 = getArguments().getString(DivaLauncher.EXTRA_CS4);
        customSettings.CS5 = getArguments().getString(DivaLauncher.EXTRA_CS5);
        customSettings.CS6 = getArguments().getString(DivaLauncher.EXTRA_CS6);

        videoDataSettings = settings.pull(VideoDataSettings.class);
        videoDataSettings.videoId=videoId;
        settings.push(videoDataSettings);

        settings.push(customSettings);
    }


    /**
     * Combines the spoiler names, the diva, alert and visual-cue layouts with the video view id,
     * the fixed modal and tablet flags, the multicam argument and the launch configuration.
     */
    private ModuleDivaConfig moduleDivaConfig() {

        // Each DivaFailureDef links a DivaFailure class to a title key, a message key, a button
        // key and numeric values; the three video-data failures share diva_videodata_error, while
        // the player and service failures each have their own message.
        return new ModuleDivaConfig(
                null,
                spoileringTimelineCollectionName,
                spoileringActionName,
                R.layout.diva,
                R.id.videoView,
                R.layout.alert_layout,
                R.layout.visualcue_layout,
                modal,
                tablet,
                multicam,
                null,
                configuration,

                new ModuleDivaConfig.DivaFailureDef(DivaFailure.VideoDataInvalidFormat.class,
                        "diva_error_title",
                        "diva_videodata_error",
                        "diva_error_button_ok", 5003, 0),

                new ModuleDivaConfig.DivaFailureDef(DivaFailure.VideoDataRequestFailed.class,
                        "diva_error_title",
                        "diva_videodata_error",
                        "diva_error_button_ok", 5004, 0),


                new ModuleDivaConfig.DivaFailureDef(DivaFailure.VideoDataInvalidAssetState.class,
                        "diva_error_title",
                        "diva_videodata_error",
                        "diva_error_button_ok", 5005, 0),


                new ModuleDivaConfig.DivaFailureDef(DivaFailure.VideoPlayerFailed.class,
                        "diva_error_title",
                        "diva_video_error",
                        "diva_error_button_ok", 5006, 0),


                new ModuleDivaConfig.DivaFailureDef(DivaFailure.ServiceFailed.class,
                        "diva_error_title",
                        "diva_service_error",
                        "diva_error_button_ok", 5007, 0));



    }


    /**
     * Uses the same spoiler names as ModuleDivaConfig; the four flags after spoileringActionName
     * are all false.
     */
    private ModuleTimelineConfig moduleTimelineConfig() {
        // After the layout id come four groups of collection name, overlay name, location,
        // animation type and a 0: main is scroll at BottomBar, zoom is scroll at BottomRight,
        // thumbnails is fade at Bottom, and multicam is scroll at Bottom with an extra null. These
        // type and location strings are the keys registered in createAnimationRegistry.
        return new ModuleTimelineConfig(spoileringTimelineCollectionName,
                0,
                0,
                spoileringActionName,
                false,
                false,
                false,
                false,
                matchMode,
                R.layout.timeline_controller_without_wizard,
                "timeline.main",
                "timeline.overlay.main",
                "BottomBar",
                "scroll",
                0,

                "timeline.zoom",
                "timeline.overlay.zoom",
                "BottomRight",
                "scroll",
                0,

                "timeline.thumbnails",
                "timeline.overlay.thumbnails",
                "Bottom",
                "fade",
                0,

                "timeline.multicam",
                "timeline.overlay.multicam",
                "Bottom",
                "scroll",
                null,
                0
                );



    }

    private ModuleGoogleAnalyticsConfig moduleGoogleAnalyticsConfig() {
        // The Google Analytics settings come from the raw resource gaconfig, passed by its id.
        return new ModuleGoogleAnalyticsConfig(R.raw.gaconfig);
    }

    private ModuleEmbeddedEntitlementConfig moduleEmbeddedEntitlementConfig() {
        return new ModuleEmbeddedEntitlementConfig();
    }


    /**
     * Registers a fadeIn and fadeOut default, pairs keyed by animation type and location, and
     * pairs keyed by location alone. For example the thumbnails overlay, fade at Bottom, maps to
     * fadeIn and fadeOut, and the zoom overlay, scroll at BottomRight, maps to scrollBottomIn and
     * scrollBottomOut.
     */
    private IViewAnimationRegistry createAnimationRegistry() {
        IViewAnimationRegistry r = new AnimationRegistry();

        //default animations
        r.registerDefaultAnimation(ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);

        //scroll
        r.registerAnimation("scroll", "MiddleLeft", ViewAnimatorUtils.Animations.scrollLeftIn, ViewAnimatorUtils.Animations.scrollLeftOut);
        r.registerAnimation("scroll", "TopLeft", ViewAnimatorUtils.Animations.scrollLeftIn, ViewAnimatorUtils.Animations.scrollLeftOut);
        r.registerAnimation("scroll", "MiddleRight", ViewAnimatorUtils.Animations.scrollRightIn, ViewAnimatorUtils.Animations.scrollRightOut);
        r.registerAnimation("scroll", "MiddleCenter", ViewAnimatorUtils.Animations.scrollBottomIn, ViewAnimatorUtils.Animations.scrollBottomOut);
        r.registerAnimation("scroll", "TopRight", ViewAnimatorUtils.Animations.scrollRightIn, ViewAnimatorUtils.Animations.scrollRightOut);

        //fade
        r.registerAnimation("fade", "MiddleLeft", ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);
        r.registerAnimation("fade", "TopLeft", ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);
        r.registerAnimation("fade", "MiddleRight", ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);
        r.registerAnimation("fade", "TopRight", ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);

        // These entries key on location only and repeat the scroll pairs for the same four side
        // positions; MiddleCenter has no location-only entry.
        r.registerAnimationForLocation("MiddleLeft", ViewAnimatorUtils.Animations.scrollLeftIn, ViewAnimatorUtils.Animations.scrollLeftOut);
        r.registerAnimationForLocation("TopLeft", ViewAnimatorUtils.Animations.scrollLeftIn, ViewAnimatorUtils.Animations.scrollLeftOut);
        r.registerAnimationForLocation("MiddleRight", ViewAnimatorUtils.Animations.scrollRightIn, ViewAnimatorUtils.Animations.scrollRightOut);
        r.registerAnimationForLocation("TopRight", ViewAnimatorUtils.Animations.scrollRightIn, ViewAnimatorUtils.Animations.scrollRightOut);

        //scroll
        r.registerAnimation("scroll", "BottomBar", ViewAnimatorUtils.Animations.scrollBottomIn, ViewAnimatorUtils.Animations.scrollBottomOut);
        r.registerAnimation("scroll", "TopBar", ViewAnimatorUtils.Animations.scrollTopIn, ViewAnimatorUtils.Animations.scrollTopOut);
        r.registerAnimation("scroll", "BottomRight", ViewAnimatorUtils.Animations.scrollBottomIn, ViewAnimatorUtils.Animations.scrollBottomOut);

        //fade
        r.registerAnimation("fade", "Bottom", ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);


        return r;
    }

}
