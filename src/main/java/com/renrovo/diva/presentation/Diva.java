/*
 * Hosts the video player screen: it reads launch options from the intent extras, prepares stored
 * settings, and registers the player, its overlay modules and their configs with the injector,
 * choosing modules by the modal and tablet flags and by the configuration. The modules share keys:
 * the spoiler collection name, the leftmenu.* ids that get menu priorities, and location strings
 * like TopRight that have entries in the animation registry. Commands open further videos by
 * relaunching this activity or starting MulticamActivity. While started, it handles Chromecast
 * broadcasts to close the player or toggle the cast button.
 */
package com.renrovo.diva.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.renrovo.chromecastbutton.overlay.ModuleChromecastButton;
import com.renrovo.chromecastbutton.overlay.ModuleChromecastButtonConfig;
import com.renrovo.core.ActionMetadataRegistry;
import com.renrovo.core.AnimationRegistry;
import com.renrovo.core.DivaBaseActivity;
import com.renrovo.core.ViewAnimatorUtils.Animations;
import com.renrovo.core.interfaces.IActionMetadataRegistry;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IViewAnimationRegistry;
import com.renrovo.data.ImageResolver;
import com.renrovo.data.TimelineEntry;
import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.chapters.overlay.ModuleChapters;
import com.renrovo.diva.chapters.overlay.ModuleChaptersConfig;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.comscore.ModuleComscore;
import com.renrovo.diva.conviva.ModuleConviva;
import com.renrovo.diva.googleAnalytics.ModuleGoogleAnalytics;
import com.renrovo.diva.googleAnalytics.ModuleGoogleAnalyticsConfig;
import com.renrovo.diva.googleIMA.ModuleGoogleIMA;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.playbyplay.models.PlayByPlay;
import com.renrovo.diva.playbyplay.overlay.ModulePlayByPlay;
import com.renrovo.diva.playbyplay.overlay.ModulePlayByPlayConfig;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.diva.social.overlay.ModuleSocial;
import com.renrovo.diva.social.overlay.ModuleSocialConfig;
import com.renrovo.diva.tdmfvideolist.overlay.ModuleTdmfVideoList;
import com.renrovo.diva.tdmfvideolist.overlay.ModuleTdmfVideoListConfig;
import com.renrovo.diva.timeline.models.MulticamMarker;
import com.renrovo.diva.timeline.models.TimelineTapBarEntry;
import com.renrovo.diva.timeline.overlay.ModuleTimeline;
import com.renrovo.diva.timeline.overlay.ModuleTimelineConfig;
import com.renrovo.diva.title.overlay.ModuleTitle;
import com.renrovo.diva.title.overlay.ModuleTitleConfig;
import com.renrovo.entitlement.embedded.ModuleEmbeddedEntitlement;
import com.renrovo.entitlement.embedded.ModuleEmbeddedEntitlementConfig;
import com.renrovo.failure.DivaFailure;
import com.renrovo.media.analytics.ModuleMediaAnalyticsAkamai;
import com.renrovo.multicam.MulticamAssociation;
import com.renrovo.overlay.html.ModuleHtml;
import com.renrovo.overlay.html.ModuleHtmlConfig;
import com.renrovo.overlay.menu.ModuleMenu;
import com.renrovo.overlay.menu.ModuleMenuConfig;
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
import com.renrovo.settings.VideolistSettings;
import com.renrovo.wizard.ModuleWizard;
import com.renrovo.wizard.ModuleWizardConfig;

import renrovo.diva.android.presentation.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Keys for the launch extras read in onCreate and written again when another video is opened;
 * callers put values under these names, so a changed value breaks existing launchers.
 */
public class Diva extends DivaBaseActivity {
    /*
     * general activity behaviour
     */
	public static String EXTRA_MODE_MODAL = "modal";
    public static String EXTRA_MODE_MULTICAM = "multicam";
    public static String EXTRA_MODE_MATCH = "matchMode";
    public static String EXTRA_MODE_SMARTPHONE = "smartphoneMode";
    public static String EXTRA_VIDEODATA_URL = "url";
    public static String EXTRA_VIDEOID = "videoId";
    public static String EXTRA_VIDEDATA = "videoData";
    public static String EXTRA_LIST_MULTIASSOCIATION = "multiassociation";
    public static String EXTRA_VIDEOREFERENCES = "videoReferences";
    public static String EXTRA_CAM_ID= "camId";
    public static String EXTRA_CONFIGURATION = "configuration";
    public static String EXTRA_ENTITLEMENT_SESSION_CREDENTIALS = "entitlementSessionCredentials";

    public static String EXTRA_TRANSLATIONS = "translations";
    /*
     * specific for timeline and playbyplay
     */
    private static String spoileringTimelineCollectionName = "timeline.spoilering";
    /**
     * Action name passed to both the player config and the timeline config, so both refer to the
     * same spoiler action.
     */
    private static String spoileringActionName = "timeline.spoiler";
 		
    /**
     * Defaults to true and is replaced by the "diva.chromecast.isVisible" extra; it only feeds the
     * cast button config.
     */
    private boolean isChromecastVisible = true;
    
    private boolean multicam = false;
    private boolean modal = false;
    /**
     * Starts true and becomes false only when the smartphoneMode extra is true; it picks layouts,
     * timeline variant and menu icons and gates the social and chapters modules.
     */
    private boolean tablet = true;
    private boolean matchMode = true;
    /**
     * Session credentials from the launch extras, never null after onCreate, forwarded to every
     * video opened from here.
     */
    private String entitlementAuthToken = "";
    
    private String videoId = "";
    private String originalVideoDataSettingsUrl = "";
    
    /**
     * Filled from the videoReferences extra, which may be absent, in which case it stays null.
     */
    private ArrayList<MulticamAssociation> videoReferences;
    private String camId = "";
    
    private ISettingsProvider settings;
    private VideoDataSettings videoDataSettings;
    private CustomSettings customSettings;
    private List<VideolistSettings> videolistSettings; 
    private Configuration configuration;
    private View chromecastButton;
    private IntentFilter chromecastVisibilityRequestFilter;
    private BroadcastReceiver chromecastVisibilityRequestReceiver;
    private Intent chromecastButtonVisibilityChangedNotification;
    private IntentFilter chromecastFragmentRequestFilter;
    private BroadcastReceiver chromecastFragmentReceiver;
    
    /**
     * Fires the closed broadcast on any transition into or out of Destroyed, so listeners hear
     * about it even if the state passes through Destroyed more than once.
     */
    protected class DivaLifeCycleWatcher implements ILifeCycleManager.ILifeCycleListener{
    	@Override
		public void onStatuChanged(ILifeCycleManager.State oldState, ILifeCycleManager.State newState) {
			if (oldState.equals(ILifeCycleManager.State.Destroyed) || newState.equals(ILifeCycleManager.State.Destroyed)) {
				notifyDivaHasBeenClosed();
			}
		}
    } 
    
    /**
     * Registered in onCreate only after super.onCreate, since the lifecycleManager it is added to
     * belongs to the base activity.
     */
    private ILifeCycleManager.ILifeCycleListener lifeCycleListener = new DivaLifeCycleWatcher();
    
    /**
     * Parses the extras into fields first, then prepareSettings, and only then super.onCreate; any
     * setup the base class runs, such as onRegisterComponents, therefore sees settings and
     * configuration already filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.diva);
        setScreenAlwaysOn(true);
        Intent divaActivityIntent = getIntent();
        Bundle extras = divaActivityIntent.getExtras();
        if (extras != null) {
           // Each boolean falls back to the field's own initial value when the key is missing, so
           // an absent extra keeps the defaults declared above.
           multicam = extras.getBoolean(EXTRA_MODE_MULTICAM, multicam);
           videoReferences = extras.getParcelableArrayList(EXTRA_VIDEOREFERENCES);
           camId = extras.getString(EXTRA_CAM_ID);
           modal = extras.getBoolean(EXTRA_MODE_MODAL, modal);
           // The default passed is !tablet, which is false, so with no smartphoneMode key tablet
           // stays true; smartphoneMode true gives tablet false.
           tablet = extras.getBoolean(EXTRA_MODE_SMARTPHONE, !tablet) ? false : true;
           matchMode = extras.getBoolean(EXTRA_MODE_MATCH, matchMode);
           // A missing videoId becomes "", which prepareSettings then copies into the stored video
           // data settings.
           videoId = (extras.getString(EXTRA_VIDEOID) == null)? "" :extras.getString(EXTRA_VIDEOID);
           entitlementAuthToken = (extras.getString(EXTRA_ENTITLEMENT_SESSION_CREDENTIALS) == null) ? "" : extras.getString(EXTRA_ENTITLEMENT_SESSION_CREDENTIALS);
           isChromecastVisible = extras.getBoolean("diva.chromecast.isVisible", true);
           // May be null if the extra is missing; onRegisterComponents reads its maps, so
           // launchers are expected to supply it.
           configuration =  (Configuration)extras.getSerializable(EXTRA_CONFIGURATION);
        }
        
        prepareSettings();
        super.onCreate(savedInstanceState);
        lifeCycleManager.addListener(lifeCycleListener);
    }

    /**
     * Binds configs before their modules and registers every module under IModule; the order
     * matches setup dependencies, for example settings is bound before createActionMetadata reads
     * it through this.settings.
     */
    @Override
    protected void onRegisterComponents(IInjector injector) { 
    	injector.bind(ModuleDivaConfig.class).to(moduleDivaConfig()).asSingleton();
    	injector.bind(IModule.class).to(ModuleDiva.class).asSingleton();
    	
    	injector.bind(ISettingsProvider.class).to(settings).asSingleton();
    	
       	injector.bind(ImageResolver.class).to(createImageResolver()).asSingleton();
    	injector.bind(IViewAnimationRegistry.class).to(createAnimationRegistry()).asSingleton();
    	 
    	// Five interpreters are bound under the same interface, one per concern: core, logging,
    	// streaming protection, multicam and analytics.
    	injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterCore.class).asSingleton();
    	injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterLogging.class).asSingleton();
    	injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterStreamingProtection.class).asSingleton();
    	injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterMulticam.class).asSingleton();
    	injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterAnalytics.class).asSingleton();
    	registerSettings(configuration);
		 
    	IActionMetadataRegistry commandRegistry = createActionMetadata();
		injector.bind(IActionMetadataRegistry.class).to(commandRegistry).asSingleton();
		
		// The video playback module is chosen by VideoPluginSelector rather than fixed here.
		injector.bind(IModule.class).to(VideoPluginSelector.getVideoPluginModule()).asSingleton();
		 
		injector.bind(ModuleEmbeddedEntitlementConfig.class).to(moduleEmbeddedEntitlementConfig()).asSingleton();
		injector.bind(IModule.class).to(ModuleEmbeddedEntitlement.class).asSingleton();
		 
    	// A modal (popup) player gets no wizard, social, chapters or menu module; smartphone mode
    	// also drops social and chapters.
    	if (!modal) {
	    	injector.bind(ModuleWizardConfig.class).to(moduleWizardConfig()).asSingleton();
			injector.bind(IModule.class).to(ModuleWizard.class).asSingleton();
    	}
    	
    	
    	injector.bind(ModuleProtectionConfig.class).to(new ModuleProtectionConfig()).asSingleton();
    	injector.bind(IModule.class).to(ModuleTokenizationFactory.class).asSingleton();
    	
    	
    	injector.bind(ModuleTdmfVideoListConfig.class).to(this.moduleTdmfVideoListConfig()).asSingleton();
		injector.bind(IModule.class).to(ModuleTdmfVideoList.class).asSingleton();
		
    	if (tablet && !modal) {
    		injector.bind(ModuleSocialConfig.class).to(this.moduleSocialConfig()).asSingleton();
    		injector.bind(IModule.class).to(ModuleSocial.class).asSingleton();
    	}
    	
    	injector.bind(ModuleHtmlConfig.class).to(this.moduleHtmlConfig()).asSingleton();
    	injector.bind(IModule.class).to(ModuleHtml.class).asSingleton();
    	
		injector.bind(ModulePlayByPlayConfig.class).to(this.modulePlayByPlayConfig()).asSingleton();
		injector.bind(IModule.class).to(ModulePlayByPlay.class).asSingleton();
		
		// Chapters are added only when the configuration map has a "chapters" entry, on top of the
		// tablet and non-modal rule.
		if (tablet && !modal && (configuration.configurationMap.get("chapters") != null)) {
			injector.bind(ModuleChaptersConfig.class).to(this.moduleChaptersConfig()).asSingleton();
			injector.bind(IModule.class).to(ModuleChapters.class).asSingleton();
		}
		
		injector.bind(ModuleTitleConfig.class).to(this.moduleTitleConfig()).asSingleton();
		injector.bind(IModule.class).to(ModuleTitle.class).asSingleton();
		
		if (!modal) {
	    	injector.bind(ModuleMenuConfig.class).to(moduleMenuConfigTablet()).asSingleton();
			injector.bind(IModule.class).to(ModuleMenu.class).asSingleton();
    	}
		
		
		injector.bind(ModuleTimelineConfig.class).to(this.moduleTimelineConfig()).asSingleton();
		injector.bind(IModule.class).to(ModuleTimeline.class).asSingleton();
		
		// Google Analytics and Comscore both depend on a "tracking" list in the configuration, IMA
		// on an "advertisement" entry; Conviva, Akamai and the cast button are registered
		// unconditionally.
		if (configuration.configurationMapList.get("tracking") != null) {
			injector.bind(ModuleGoogleAnalyticsConfig.class).to(this.moduleGoogleAnalyticsConfig()).asSingleton();
			injector.bind(IModule.class).to(ModuleGoogleAnalytics.class).asSingleton();
		}
		
		if (configuration.configurationMap.get("advertisement") != null) {
			injector.bind(IModule.class).to(ModuleGoogleIMA.class).asSingleton();
		}
		
		if (configuration.configurationMapList.get("tracking") != null) {
			injector.bind(IModule.class).to(ModuleComscore.class).asSingleton();
		}
		injector.bind(IModule.class).to(ModuleConviva.class).asSingleton();
		injector.bind(IModule.class).to(ModuleMediaAnalyticsAkamai.class).asSingleton();
		
		injector.bind(ModuleChromecastButtonConfig.class).to(this.moduleChromecastButtonConfig()).asSingleton();
		injector.bind(IModule.class).to(ModuleChromecastButton.class).asSingleton();

    }
 
    /**
     * Loads the stored video data and custom settings, overwrites them with this launch's videoId
     * and CS1 to CS6 extras, writes them back and keeps the provider in settings for binding. It
     * relies on onCreate having parsed videoId first.
     */
    private void prepareSettings() {

    	ISettingsProvider sp = new SettingsProvider(this);
    	sp.dump();
    	Intent divaActivityIntent = getIntent();
    	Bundle keyValuePairBundle = divaActivityIntent.getExtras();
    	
    	videoDataSettings = sp.pull(VideoDataSettings.class);
    	customSettings= sp.pull(CustomSettings.class);
    	videoDataSettings.videoId = videoId;
        if (keyValuePairBundle != null)
        {
        	
        	// Any CS key missing from the extras is stored as null, replacing whatever value the
        	// settings held before.
        	customSettings.CS1 = keyValuePairBundle.getString(DivaLauncher.EXTRA_CS1);
        	customSettings.CS2 = keyValuePairBundle.getString(DivaLauncher.EXTRA_CS2);
        	customSettings.CS3 = keyValuePairBundle.getString(DivaLauncher.EXTRA_CS3);
        	customSettings.CS4 = keyValuePairBundle.getString(DivaLauncher.EXTRA_CS4);
        	customSettings.CS5 = keyValuePairBundle.getString(DivaLauncher.EXTRA_CS5);
        	customSettings.CS6 = keyValuePairBundle.getString(DivaLauncher.EXTRA_CS6);
        }
    	sp.push(videoDataSettings);
    	sp.push(customSettings);
    	
    	this.settings = sp;
    }
    
    /**
     * The popup flag is fixed at construction; the video list gets one instance with true and one
     * with false, which decides how startAnotherVideoFromUrl relaunches this activity.
     */
    private class OpenVideoCommand implements ICommand {
    	
    	private boolean popup;
    	
    	public OpenVideoCommand(boolean popup) {
			this.popup = popup;
		}

		@Override
    	public boolean canExecute(Object parameter) {
    		// Only String parameters are accepted; they are treated as the id of the video to
    		// open.
    		return (parameter instanceof String);
    	}

    	@Override
    	public void execute(Object parameter) {
    		if (parameter instanceof String) {
    			startAnotherVideoFromUrl(parameter.toString(), popup);
    		}
    	}
    }
    /**
     * Turns the video references of a tapped timeline entry or play-by-play item into multicam
     * associations and opens them in MulticamActivity as a popup.
     */
    private class OpenMulticamCommand implements ICommand {
    	@Override
    	public boolean canExecute(Object parameter) {
    		return ((parameter instanceof TimelineTapBarEntry) || (parameter instanceof PlayByPlay));
    	}

    	@Override
    	public void execute(Object parameter) {
    		if (parameter instanceof TimelineTapBarEntry){
	    		Iterable<TimelineEntry.VideoReference> videoReferences = ((TimelineTapBarEntry)parameter).getVideoReferences();
	    		List<MulticamAssociation> multicamAssociations = Iterables.monoFrom(videoReferences).select(fromVideoReferencesToMultiAssociaton).toList();
	    		// The cast holds only if toList returns an ArrayList, which the parcelable extra
	    		// in startAnotherVideoFromMulticam requires.
	    		startAnotherVideoFromMulticam((ArrayList<MulticamAssociation>) multicamAssociations, true);
    		}else if(parameter instanceof PlayByPlay){
    			Iterable<TimelineEntry.VideoReference> videoReferences = ((PlayByPlay)parameter).getVideoReferences();
        		List<MulticamAssociation> multicamAssociations = Iterables.monoFrom(videoReferences).select(fromVideoReferencesToMultiAssociaton).toList();
        		startAnotherVideoFromMulticam((ArrayList<MulticamAssociation>) multicamAssociations, true);
    		}else{
    			// Any parameter that is neither of the first two types is cast to MulticamMarker,
    			// which canExecute does not list.
    			Iterable<TimelineEntry.VideoReference> videoReferences =  ((MulticamMarker)parameter).getVideoReferences();
        		List<MulticamAssociation> multicamAssociations = Iterables.monoFrom(videoReferences).select(fromVideoReferencesToMultiAssociaton).toList();
        		startAnotherVideoFromMulticam((ArrayList<MulticamAssociation>) multicamAssociations, true);
    		}
    		    		
    	}
    }
    
    /**
     * Copies the current intent, so configuration, CS values and other extras carry over, then
     * overrides only the modal flag, video id and credentials. A non-popup launch clears the
     * activities above the target; a popup uses PREVIOUS_IS_TOP instead.
     */
    private void startAnotherVideoFromUrl(String videoID, boolean popup) {
    	final Intent intent = new Intent(getIntent());
    	    	
    	if (popup == false) {
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	} else {
    		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
    	}
    	
    	// The new activity reads this as modal, so a popup launch ends up without wizard, menu,
    	// social or chapters.
    	intent.putExtra(EXTRA_MODE_MODAL, popup);
    	intent.putExtra(EXTRA_VIDEOID, videoID);
    	intent.putExtra(EXTRA_ENTITLEMENT_SESSION_CREDENTIALS, entitlementAuthToken);

    	startDivaActivityForResult(intent);
    	
    	
    }

    /**
     * Builds a fresh intent for MulticamActivity and copies each needed value by hand, since
     * nothing is inherited from the current intent. Both commands call it with popup true, so
     * CLEAR_TOP is set only for a false argument.
     */
    private void startAnotherVideoFromMulticam(ArrayList<MulticamAssociation> videoId, boolean popup) {
    	final Intent intent = new Intent(this, MulticamActivity.class);
    	
    	// Read without a null check, so this path assumes the activity was launched with extras.
    	Bundle keyValuePairBundle = getIntent().getExtras();
    	
    	
    	if (popup == false)
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	
    	// Sets a flag kept by the base activity before the new activity starts.
    	startingAnotherDiva = true;
    	intent.putExtra(EXTRA_MODE_MULTICAM, popup);
    	intent.putExtra(EXTRA_VIDEOREFERENCES, videoId);
    	intent.putExtra(EXTRA_CAM_ID, camId);
    	intent.putExtra(EXTRA_ENTITLEMENT_SESSION_CREDENTIALS, entitlementAuthToken);
    	intent.putExtra(EXTRA_MODE_MATCH, matchMode);
    	intent.putExtra(EXTRA_VIDEDATA, currentVd);
    	// Forced to false, so the multicam activity always gets the tablet variants whatever mode
    	// this one runs in.
    	intent.putExtra(EXTRA_MODE_SMARTPHONE, false);
    	intent.putExtra(EXTRA_CONFIGURATION, this.configuration);
    	
    	intent.putExtra(DivaLauncher.EXTRA_CS1, keyValuePairBundle.getString(DivaLauncher.EXTRA_CS1));
    	intent.putExtra(DivaLauncher.EXTRA_CS2, keyValuePairBundle.getString(DivaLauncher.EXTRA_CS2));
    	intent.putExtra(DivaLauncher.EXTRA_CS3, keyValuePairBundle.getString(DivaLauncher.EXTRA_CS3));
    	intent.putExtra(DivaLauncher.EXTRA_CS4, keyValuePairBundle.getString(DivaLauncher.EXTRA_CS4));
    	intent.putExtra(DivaLauncher.EXTRA_CS5, keyValuePairBundle.getString(DivaLauncher.EXTRA_CS5));
    	intent.putExtra(DivaLauncher.EXTRA_CS6, keyValuePairBundle.getString(DivaLauncher.EXTRA_CS6));
    	intent.putExtra(DivaLauncher.EXTRA_TRANSLATIONS, vocabulary.getWordsXml());
    	
    	// Bundle.getBoolean returns false for a missing key, unlike the true default used in
    	// onCreate.
    	intent.putExtra("diva.chromecast.isVisible", keyValuePairBundle.getBoolean("diva.chromecast.isVisible"));
    	
    	startActivity(intent);
    }
    
    /**
     * A single left-hand section whose pattern leftmenu.* takes in the video lists, play-by-play
     * and social entries; their order comes from MenuPriority in createActionMetadata, and the
     * layout depends on tablet.
     */
    private ModuleMenuConfig moduleMenuConfigTablet() {
    	return new ModuleMenuConfig(
    			new ModuleMenuConfig.MenuSection("leftmenu", "TitleMenu", "", "leftmenu.*", getMenuLayout())
    	);
    }

    private ModuleTdmfVideoListConfig moduleTdmfVideoListConfig()
    {
    	// The id prefix leftmenu.videolist. matches the keys given priorities and icons in
    	// createActionMetadata, and TopRight with scroll has an entry in createAnimationRegistry;
    	// the two commands open in a popup and in place respectively.
    	return new ModuleTdmfVideoListConfig(
    				R.layout.tdmf_layout,
    				originalVideoDataSettingsUrl,
    				"video_thumbnail_small",
    				"xhdpi",
    				"leftmenu.videolist.",
    				"TopRight",
    				"scroll",
    				new OpenVideoCommand(true),
    				new OpenVideoCommand(false)
        	);
    }
 
    private ModuleDivaConfig moduleDivaConfig() {
    	// A fresh subject is created per config, so each activity instance has its own wizard-open
    	// stream.
    	ISubject<Boolean> overlayWizardOpen = new Subject<Boolean>();
    	return new ModuleDivaConfig(
    			overlayWizardOpen, 
    			spoileringTimelineCollectionName, 
    			spoileringActionName, 
    			R.layout.diva,
    			R.id.videoView,
    			R.layout.alert_layout,
    			R.layout.visualcue_layout,
    			modal,
    			tablet,
    			false,
    			null,
    			configuration,
    			new ModuleDivaConfig.DivaFailureDef( 
    				   DivaFailure.VideoDataInvalidFormat.class,
    				   "diva_error_title",
    				   "diva_videodata_error",
    				   "diva_error_button_ok",
    				   5003,
    				   0
    				),
    			new ModuleDivaConfig.DivaFailureDef(
 				   DivaFailure.VideoDataRequestFailed.class,
 				   "diva_error_title",
 				   "diva_videodata_error",
 				   "diva_error_button_ok",
 				   5004,
 				   0
 				),
    			new ModuleDivaConfig.DivaFailureDef(
 				    DivaFailure.VideoDataInvalidAssetState.class,
 				   "diva_error_title",
 				   "diva_videodata_error",
 				   "diva_error_button_ok",
 				   5005,
 				   0
 				),
 				new ModuleDivaConfig.DivaFailureDef(
 				   DivaFailure.VideoPlayerFailed.class,
 				   "diva_error_title",
 				   "diva_video_error",
 				   "diva_error_button_ok",
 				   5006,
 				   0
 				),  			
 				new ModuleDivaConfig.DivaFailureDef(
 					DivaFailure.ServiceFailed.class,
 					"diva_error_title",
 					"diva_service_error",
 					"diva_error_button_ok",
 					5007,
 					0
 				)
    	);
    }
 
    /**
     * The two lists name the activity classes of share targets the social overlay deals with.
     */
    private ModuleSocialConfig moduleSocialConfig(){
		 return new ModuleSocialConfig(
				 R.layout.social_layout,
				 "leftmenu.social",
				 "TopRight",
				 "",
				 Arrays.asList("com.twitter.android.composer.ComposerActivity"),
				 Arrays.asList("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias")
		 );
	 }
	 
	 private ModuleHtmlConfig moduleHtmlConfig(){
		 return new ModuleHtmlConfig(R.layout.html_layout);
	 }
    
	 /**
	  * Reuses the spoiler collection name so play-by-play hides the same items as the timeline,
	  * and hands in OpenMulticamCommand so a tapped play opens its camera angles.
	  */
	 private ModulePlayByPlayConfig modulePlayByPlayConfig() {
		boolean updaterLiveCron = true;

    	 	return new ModulePlayByPlayConfig(
    	 			spoileringTimelineCollectionName,
		 		    R.layout.playbyplay_layout,
                    updaterLiveCron,
		 		    "leftmenu.playbyplay", 
		 		    "TopRight", 
		 		    "", 
		 		    new OpenMulticamCommand()
	 		);
	 }
	 
	 private ModuleChaptersConfig moduleChaptersConfig() {
	    	return new ModuleChaptersConfig(
			 	    "chapters_collection",
			 		R.layout.chapters_layout,
			 		"TimelineChapters", 
			 		""
		 	);
	 }
	  
	 /**
	  * The layout comes from getTitleLayout; TopBar with scroll is registered in
	  * createAnimationRegistry.
	  */
	 private ModuleTitleConfig moduleTitleConfig() {
    	return new ModuleTitleConfig(getTitleLayout(), matchMode, "TopBar", "scroll");
    }
	 
	/**
	 * R.id.castButton is the same view id that updateChromecastButtonVisibility looks up when a
	 * visibility broadcast arrives.
	 */
	private ModuleChromecastButtonConfig moduleChromecastButtonConfig() {
	   	return new ModuleChromecastButtonConfig(R.layout.chromecast_button_layout, "ChromeCastButton", isChromecastVisible, R.id.castButton);
	}
	
    /**
     * Four variants: tablet and not modal gets the full timeline with drawables, plays, taps,
     * thumbnails, local time and the multicam command; the other three turn all rendering off and
     * pass 0 for resources and null for the command. Modal uses the without-wizard controller on
     * either form factor, while a non-modal smartphone uses the smartphone controller.
     */
    private ModuleTimelineConfig moduleTimelineConfig(){ 	     	 
    	
    	if(tablet){ 
    		if(!modal)
    	     	return new ModuleTimelineConfig(
			 		spoileringTimelineCollectionName,
			 		R.drawable.tl_drag_element,
			 		R.drawable.tapped_zone,
			 		spoileringActionName,
			 		true, // render plays
			 		true, // render taps
			 		true, // render thumbnails
			 		true, // render localtime
			 		matchMode,
			 		R.layout.timeline_layout,
			 		"timeline.main", 
			 		"timeline.overlay.main", 
			 		"BottomBar", 
			 		 "scroll",
			 		R.layout.zoom_layout,
			 		"timeline.zoom", 
			 		"timeline.overlay.zoom", 
			 		"BottomRight", 
			 		 "scroll",
			 		R.layout.thumbnails_layout,
			 		"timeline.thumbnails", 
			 		"timeline.overlay.thumbnails", 
			 		 "Bottom",
			 		"fade",
			 		R.layout.multicam_popup,
			 		"timeline.multicam", 
			 		"timeline.overlay.multicam", 
			 		"BottomMulticam", 
			 		"scroll",
			 		new OpenMulticamCommand(),
			 		R.drawable.tooltip_multicam
	    		);	    	
	    	else
	    		return new ModuleTimelineConfig(
				 	spoileringTimelineCollectionName,
				 	0,
				 	0,
				 	spoileringActionName,
				 	false, // render plays
				 	false, // render taps
				 	false, // render thumbnails
				 	false, // render localtime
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
			 	else{ 		    	
			 		// Example: a smartphone launch without the modal extra lands here and gets
			 		// timeline_controller_smartphone.
			 		if(!modal)
			 			return new ModuleTimelineConfig(
								spoileringTimelineCollectionName,
								0,
								0,
								spoileringActionName,
								false, // render plays
								false, // render taps
								false, // render thumbnails
								false, // render localtime
								matchMode,
                                R.layout.timeline_controller_smartphone,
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
		    		
			 			else
			 				return new ModuleTimelineConfig(
											spoileringTimelineCollectionName,
											0,
											0,
											spoileringActionName,
											false, // render plays
											false, // render taps
											false, // render thumbnails
											false, // render localtime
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

    }
    
    private ModuleGoogleAnalyticsConfig moduleGoogleAnalyticsConfig(){
    	return new ModuleGoogleAnalyticsConfig(R.raw.gaconfig);
    }
	 
    /**
     * Passes the base activity's subjectBack to the wizard; location Wizard with fade matches an
     * entry in the animation registry.
     */
    private ModuleWizardConfig moduleWizardConfig()
    {
    	return new ModuleWizardConfig(
    		R.layout.wizard_layout,
    		"Wizard",
    		"fade",
    		subjectBack
    	);
    }
    
    private ModuleEmbeddedEntitlementConfig moduleEmbeddedEntitlementConfig() {
    	return new ModuleEmbeddedEntitlementConfig();
    }
    
    /**
     * Keys are an animation style plus a location, matching the pairs the module configs name, for
     * example scroll with TopRight for the video list or fade with Bottom for thumbnails. Adding a
     * module with a new location or style means adding its pair here.
     */
    private IViewAnimationRegistry createAnimationRegistry() {
    	IViewAnimationRegistry animations = new AnimationRegistry();
    	
    	animations.registerDefaultAnimation(Animations.fadeIn, Animations.fadeOut);
    	
    	// ModuleMenu
    	animations.registerAnimation("scroll", "MiddleLeft", Animations.scrollLeftIn, Animations.scrollLeftOut);
    	animations.registerAnimation("scroll", "TopLeft", Animations.scrollLeftIn, Animations.scrollLeftOut);
    	animations.registerAnimation("scroll", "MiddleRight", Animations.scrollRightIn, Animations.scrollRightOut);
    	
    	animations.registerAnimation("scroll", "MiddleCenter", Animations.scrollBottomIn, Animations.scrollBottomOut);
    	
    	animations.registerAnimation("scroll", "TopRight", Animations.scrollRightIn, Animations.scrollRightOut);

    	animations.registerAnimation("fade", "MiddleLeft", Animations.fadeIn, Animations.fadeOut);
    	animations.registerAnimation("fade", "TopLeft", Animations.fadeIn, Animations.fadeOut);
    	animations.registerAnimation("fade", "MiddleRight", Animations.fadeIn, Animations.fadeOut);
    	
    	animations.registerAnimation("fade", "TopRight", Animations.fadeIn, Animations.fadeOut);
    	
    	// Location-only entries for the menu side positions, alongside the style and location
    	// pairs above.
    	animations.registerAnimationForLocation("MiddleLeft", Animations.scrollLeftIn, Animations.scrollLeftOut);
    	animations.registerAnimationForLocation("TopLeft", Animations.scrollLeftIn, Animations.scrollLeftOut);
    	animations.registerAnimationForLocation("MiddleRight", Animations.scrollRightIn, Animations.scrollRightOut);
    	animations.registerAnimationForLocation("TopRight", Animations.scrollRightIn, Animations.scrollRightOut);
    	
    	// Module Timeline
    	animations.registerAnimation("scroll", "BottomMulticam", Animations.scrollBottomIn, Animations.scrollBottomOut);
    	animations.registerAnimation("scroll", "BottomBar", Animations.scrollBottomIn, Animations.scrollBottomOut);
    	animations.registerAnimation("scroll", "TopBar", Animations.scrollTopIn, Animations.scrollTopOut);
    	animations.registerAnimation("scroll", "BottomRight", Animations.scrollBottomIn, Animations.scrollBottomOut);
    	
    	animations.registerAnimation("fade", "Bottom", Animations.fadeIn, Animations.fadeOut);
    	
    	animations.registerAnimation("fade", "Wizard", Animations.fadeIn, Animations.fadeOut);
    	
    	return animations;
    }
    
	/**
	 * Maps event keys of the form <event>_big and <event>_small to drawables; a value of 0 marks a
	 * big variant with no image. Small variants with no own icon reuse pnt_a_small, the same
	 * drawable set as the placeholder.
	 */
	private ImageResolver createImageResolver() {
    	ImageResolver resolver = new ImageResolver();
    	
    	Map<String, Integer> images = resolver.getImages();
    	
    	resolver.setPlaceholder(R.drawable.pnt_a_small);
    	
    	// ticks
    	images.put("tick_small", R.drawable.ticks);
    	
    	// big
    	
    	// no image for shotblocked
    	images.put("shotblocked_big",0);
    	// no image for com
    	images.put("com_big",0);
    	// no image for shotwide
    	images.put("shotwide_big",0);
    	// no image for shotonbar
    	images.put("shotonbar_big", 0);
    	// no image for shotonpost
    	images.put("shotonpost_big", 0);
    	// no image for shotontarget
    	images.put("shotontarget_big", 0);
    	// no image for corner
    	images.put("corner_big", 0);
    	// no image for foulcommitted
    	images.put("foulcommitted_big", 0);
    	images.put("yellowcard_big", R.drawable.yc_big);
    	images.put("redcard_big", R.drawable.rc_big);
    	images.put("goal_big", R.drawable.goa_big);
    	images.put("owngoal_big", R.drawable.ogo_big);
    	images.put("penaltygoal_big", R.drawable.png_big);
    	// no image for penaltywrong
    	images.put("penaltywrong_big", 0);
    	images.put("phasepenaltypenaltygoal_big", R.drawable.ppg_big);
    	images.put("phasepenaltypenaltywrong_big", R.drawable.ppw_big);
    	images.put("substitution_big", R.drawable.sb_big);
    	// no image for suspension
    	images.put("suspension_big", 0);
    	// no image for pause
    	images.put("pause_big", 0);
    	// no image for resume
    	images.put("resume_big", 0);
    	// Each start phase shares start_time_big and each end phase shares end_time_big; the small
    	// set below follows the same pattern.
    	images.put("firsthalfstart_big", R.drawable.start_time_big);
    	images.put("firsthalfend_big", R.drawable.end_time_big);
    	images.put("secondhalfstart_big", R.drawable.start_time_big);
    	images.put("secondhalfend_big", R.drawable.end_time_big);
    	images.put("firstextratimestart_big", R.drawable.start_time_big);
    	images.put("firstextratimeend_big", R.drawable.end_time_big);
    	images.put("secondextratimestart_big", R.drawable.start_time_big);
    	images.put("secondextratimeend_big", R.drawable.end_time_big);
    	images.put("penaltystart_big", R.drawable.start_time_big);
    	images.put("penaltyend_big", R.drawable.end_time_big);    	
    	
    	// small
    	images.put("shotblocked_small", R.drawable.pnt_a_small);
    	images.put("com_small", R.drawable.pnt_a_small);
    	images.put("shotwide_small", R.drawable.pnt_a_small);
    	images.put("shotonbar_small", R.drawable.pnt_a_small);
    	images.put("shotonpost_small", R.drawable.pnt_a_small);
    	images.put("shotontarget_small", R.drawable.pnt_a_small);
    	
    	images.put("corner_small", R.drawable.pnt_a_small);
    	images.put("foulcommitted_small", R.drawable.pnt_a_small);
    	images.put("yellowcard_small", R.drawable.yc_small);
    	images.put("redcard_small", R.drawable.rc_small);
    	images.put("goal_small", R.drawable.goa_small);
    	images.put("owngoal_small", R.drawable.ogo_small);
    	images.put("penaltygoal_small", R.drawable.png_small);
    	images.put("penaltywrong_small", R.drawable.pnt_a_small);
    	images.put("phasepenaltypenaltygoal_small", R.drawable.ppg_small);
    	images.put("phasepenaltypenaltywrong_small", R.drawable.ppw_small);
    	images.put("substitution_small", R.drawable.sb_small);
    	
    	images.put("suspension_small", R.drawable.pnt_a_small);
    	images.put("pause_small", R.drawable.pnt_a_small);
    	images.put("resume_small", R.drawable.pnt_a_small);
    	
    	images.put("firsthalfstart_small", R.drawable.start_time_small);
    	images.put("firsthalfend_small", R.drawable.end_time_small);
    	images.put("secondhalfstart_small", R.drawable.start_time_small);
    	images.put("secondhalfend_small", R.drawable.end_time_small);
    	images.put("firstextratimestart_small", R.drawable.start_time_small);
    	images.put("firstextratimeend_small", R.drawable.end_time_small);
    	images.put("secondextratimestart_small", R.drawable.start_time_small);
    	images.put("secondextratimeend_small", R.drawable.end_time_small);
    	images.put("penaltystart_small", R.drawable.start_time_small);
    	images.put("penaltyend_small", R.drawable.end_time_small);
    	
    	return resolver;
    }
    
    /**
     * Pulls the video list settings, storing them in videolistSettings, and sets MenuPriority for
     * each leftmenu id; on smartphones it also picks an icon per list from its behavior. It reads
     * this.settings, so prepareSettings must have run.
     */
    private IActionMetadataRegistry createActionMetadata() {
    	  ActionMetadataRegistry metadata = new ActionMetadataRegistry();
    	  
	      videolistSettings = this.settings.pullList(VideolistSettings.class);
	      
	      // Ids without their own entry fall back to priority 99.
	      metadata.putDefault("MenuPriority", 99);
	      
	      for (int i=0; i<videolistSettings.size(); i++)
	      { 
	    	  // Earlier lists get higher numbers: with three lists, leftmenu.videolist.0, .1 and
	    	  // .2 get 55, 54 and 53.
	    	  metadata.put("leftmenu.videolist."+i, "MenuPriority", 55-i);
	      }
	      
	      // Play-by-play gets 110 and social 0, placing them at either end of the range given to
	      // the video lists.
	      metadata.put("leftmenu.playbyplay", "MenuPriority", 110);
	      
	      metadata.put("leftmenu.social", "MenuPriority", 0);
	      
	      if (tablet == false) {
	    	  for (int i=0; i<videolistSettings.size(); i++)
		      {  
	    		  // The match ignores case; a behavior other than modal or switch leaves that list
	    		  // without a MenuIconResource entry.
	    		  if (videolistSettings.get(i).behavior.equalsIgnoreCase("modal"))
	    			  metadata.put("leftmenu.videolist."+i, "MenuIconResource", R.drawable.android_video_list_button_modal);
	    		  else if (videolistSettings.get(i).behavior.equalsIgnoreCase("switch"))
	    			  metadata.put("leftmenu.videolist."+i, "MenuIconResource", R.drawable.android_video_list_button_switch);
		      }
	      }
	      
	      return metadata;
    }
    
    /**
     * Modal or multicam wins over form factor: a multicam launch on a tablet still gets
     * title_video_minimal.
     */
    private int getTitleLayout() {
    	if (modal || multicam) 
    		return R.layout.title_video_minimal;
    	else if (tablet) 
    		return R.layout.title_video;
    	else 
    		return R.layout.title_video_smartphone;
    }    

    private int getMenuLayout() {    	
    	if (tablet) 
    		return R.layout.menu_layout;
    	else 
    		return R.layout.menu_layout_smartphone ;
    }  
    
    /**
     * Receivers are created and registered anew on every start and unregistered in onStop, so the
     * two must stay paired.
     */
    @Override
    protected void onStart() {
    	super.onStart();
    	 
        chromecastVisibilityRequestFilter = DivaChromecast.getChromecastFilterWithAllTheActions();
        chromecastVisibilityRequestReceiver = new  ChromecastVisibilityReceiver();
        registerReceiver(chromecastVisibilityRequestReceiver, chromecastVisibilityRequestFilter);
        
        chromecastFragmentRequestFilter = DivaChromecast.getChromecastPopupRequestFilter();
        chromecastFragmentReceiver = new  ChromecastDialogRequestReceiver(Diva.this);
        registerReceiver(chromecastFragmentReceiver, chromecastFragmentRequestFilter);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        unregisterReceiver(chromecastVisibilityRequestReceiver);
        unregisterReceiver(chromecastFragmentReceiver);
    }
    
    protected class ChromecastVisibilityReceiver extends BroadcastReceiver {

    	@Override
        public void onReceive(Context context, Intent intent) {
    		final String action = intent.getAction();
    		// The close action shuts the player through the lifecycle manager; actions are
    		// compared ignoring case and any other action is ignored.
    		if (action.equalsIgnoreCase("com.renrovo.diva.chromecast.close.player"))
            {
	            lifeCycleManager.close(); 
            }
    		else if(action.equalsIgnoreCase("com.renrovo.diva.chromecast.change.visibility"))
    		{
    			updateChromecastButtonVisibility(intent);
    		}
        }

    	/**
    	 * Looks up the cast button once and caches it; if the view is not found, neither the
    	 * visibility change nor the notification broadcast happens. INVISIBLE keeps the button's
    	 * space in the layout.
    	 */
    	private void updateChromecastButtonVisibility(Intent intent) {
    		
        	boolean visibility = DivaChromecast.getRequestedVisibilityFrom(intent);
        	
        	if (chromecastButton == null)
        		chromecastButton = findViewById(R.id.castButton);
        	
        	if (chromecastButton != null) {
        		chromecastButton.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        		notifyChromecastButtonVisibilityChanged(visibility);
        	}
    	}
    }
    
    protected void notifyChromecastButtonVisibilityChanged(boolean visibility) {
    	// The intent is kept in a field as well as broadcast.
    	this.chromecastButtonVisibilityChangedNotification = DivaChromecast.getOnVisibilityChangedNotificationIntent(visibility);
    	sendBroadcast(this.chromecastButtonVisibilityChangedNotification);
	}
    
    protected void notifyDivaHasBeenClosed(){
    	Intent divaClosed = DivaChromecast.getOnDivaClosedNotificationIntent();
    	sendBroadcast(divaClosed);
    }
    
    /**
     * Copies camera id, video id and reference id into a MulticamAssociation and fills the four
     * remaining arguments with empty strings.
     */
    private Func<TimelineEntry.VideoReference, MulticamAssociation> fromVideoReferencesToMultiAssociaton = 
			new Func<TimelineEntry.VideoReference, MulticamAssociation>() {

			@Override
			public MulticamAssociation invoke(TimelineEntry.VideoReference videoReference) {
				return new MulticamAssociation(videoReference.CameraId, videoReference.VideoId,
						videoReference.Id, "", "","","");
			}
    };
}
