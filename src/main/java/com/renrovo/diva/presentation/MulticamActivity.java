/*
 * Hosts the multicam player screen. onCreate reads the launch extras and the stored custom
 * settings. onRegisterComponents binds configuration objects, modules, configurator interpreters
 * and an animation registry into the injector. The location names and animation keys given to
 * ModuleMulticamConfig correspond to those registered in createAnimationRegistry. Two ICommand
 * inner classes react to a camera choice, either one the user picked or the first of a list: each
 * publishes it on subject, tracks it, and replaces the content frame with a new DivaFragment that
 * carries the same extras plus the chosen video id.
 */
package com.renrovo.diva.presentation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renrovo.core.AnimationRegistry;
import com.renrovo.core.MulticamBaseActivity;
import com.renrovo.core.ViewAnimatorUtils;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IViewAnimationRegistry;
import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.comscore.ModuleComscore;
import com.renrovo.diva.googleAnalytics.ModuleGoogleAnalytics;
import com.renrovo.diva.googleAnalytics.ModuleGoogleAnalyticsConfig;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.multicam.ModuleMulticam;
import com.renrovo.multicam.ModuleMulticamConfig;
import com.renrovo.multicam.MulticamAssociation;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterAnalytics;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterLogging;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterMulticam;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;
import com.renrovo.playback.bootstrap.ModuleMulticamDiva;
import com.renrovo.playback.interfaces.IConfiguratorInterpreter;
import com.renrovo.settings.CustomSettings;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.SettingsProvider;

import renrovo.diva.android.presentation.R;

import java.util.ArrayList;
import java.util.List;

public class MulticamActivity extends MulticamBaseActivity {
	/**
	 * The mode flags keep these defaults when the intent has no extras or lacks the key; tablet is
	 * stored as the inverse of the smartphone extra.
	 */
	private boolean multicam = false;
	private boolean modal = false;
	private boolean tablet = true;
	private boolean matchMode = true;

	/**
	 * Starts empty rather than null, so an absent extra gives an empty string both here and in the
	 * fragment arguments.
	 */
	private String entitlementAuthToken = "";

	private CustomSettings customSettings;

	private String videoId = "";
	private String camId = "";
	private ArrayList<MulticamAssociation> videoReferences;

	private Configuration configuration;

	/**
	 * Raw intent extras, kept for prepareSettings and for copying the CS1 to CS6 values into each
	 * new fragment; null when the intent carried no extras.
	 */
	private Bundle informationSettings;

	private ISettingsProvider settings;
	private VideoData rootVd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.multicam_activity_layout);

		informationSettings = getIntent().getExtras();

		if (informationSettings != null) {
			multicam = informationSettings.getBoolean(Diva.EXTRA_MODE_MULTICAM, multicam);
			videoReferences = informationSettings.getParcelableArrayList(Diva.EXTRA_VIDEOREFERENCES);
			camId = informationSettings.getString(Diva.EXTRA_CAM_ID);
			modal = informationSettings.getBoolean(Diva.EXTRA_MODE_MODAL, modal);
			// Stored inverted: the default passed is !tablet, which is false. With no smartphone
			// extra, tablet stays true; a smartphone value of true gives tablet false.
			tablet = !informationSettings.getBoolean(Diva.EXTRA_MODE_SMARTPHONE, !tablet);
			matchMode = informationSettings.getBoolean(Diva.EXTRA_MODE_MATCH, matchMode);
			// getString returns null for an absent key, so both the video id and the token fall
			// back to an empty string.
			videoId = informationSettings.getString(Diva.EXTRA_VIDEOID) == null ? "" : informationSettings
					.getString(Diva.EXTRA_VIDEOID);
			entitlementAuthToken = informationSettings.getString(Diva.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS) == null ? ""
					: informationSettings.getString(Diva.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS);
			// Each deserialized object is null when its key is absent.
			rootVd = (VideoData) informationSettings.getSerializable(Diva.EXTRA_VIDEDATA);
			configuration = (Configuration) informationSettings.getSerializable(Diva.EXTRA_CONFIGURATION);
			vocabularyStringXml = (String) informationSettings.getSerializable(Diva.EXTRA_TRANSLATIONS);
		}
		// Settings are loaded and merged with the CS extras before super.onCreate runs, so
		// settings and customSettings are already set when the base class's creation steps run.
		prepareSettings();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRegisterComponents(IInjector injector) {
		openVideoMulticam = new OpenVideoOnMulticam();
		// The config is built from the mode flags, rootVd and configuration read in onCreate, so
		// those fields must already hold their values here.
		injector.bind(ModuleDivaConfig.class).to(moduleDivaConfig()).asSingleton();
		injector.bind(IModule.class).to(ModuleMulticamDiva.class).asSingleton();
		injector.bind(ISettingsProvider.class).to(settings).asSingleton();
		// Three interpreters are bound to the same interface, in logging, multicam, analytics
		// order.
		injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterLogging.class).asSingleton();
		injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterMulticam.class).asSingleton();
		injector.bind(IConfiguratorInterpreter.class).to(ConfiguratorInterpreterAnalytics.class).asSingleton();

		registerSettings(configuration);

		IViewAnimationRegistry registry = createAnimationRegistry();
		injector.bind(IViewAnimationRegistry.class).to(registry).asSingleton();

		// The analytics modules are bound only when the configuration map has a tracking entry;
		// Google Analytics also gets its config from the raw gaconfig resource.
		if (configuration.configurationMapList.get("tracking") != null) {
			injector.bind(ModuleGoogleAnalyticsConfig.class).to(moduleGoogleAnalyticsConfig()).asSingleton();
			injector.bind(IModule.class).to(ModuleGoogleAnalytics.class).asSingleton();
		}
		if (configuration.configurationMapList.get("tracking") != null)
			injector.bind(IModule.class).to(ModuleComscore.class).asSingleton();
		injector.bind(IModule.class).to(ModuleMulticam.class).asSingleton();
		// The locations TopRightMulticam, TopMulticam and allFrame and the animation keys scroll
		// and fade correspond to the entries registered in createAnimationRegistry, so renaming
		// one side means renaming the other.
		injector.bind(ModuleMulticamConfig.class).to(
				new ModuleMulticamConfig("multicam.maximize", R.layout.multicam_maxi, "allFrame",
						"fade", R.layout.multicam_list_layout,
						videoReferences,
						"TopRightMulticam",
						"scroll",
						new OpenVideoAutomagically(),
						new OpenVideoOnMulticam(),
						R.layout.title_video_multicam,
						"TopMulticam",
						"scroll",
						subject,
						subjectBack,
						R.layout.error_multicam_player,
						"allFrame",
						"fade")).asSingleton();

	}

	/**
	 * Pulls the stored CustomSettings and, when extras exist, overwrites CS1 to CS6 from them; an
	 * absent key writes null. The result is pushed back. Without extras, the stored values are
	 * pushed unchanged.
	 */
	private void prepareSettings() {
		settings = new SettingsProvider(this);
		settings.dump();
		customSettings = settings.pull(CustomSettings.class);
		if (informationSettings != null) {
			customSettings.CS1 = informationSettings.getString(DivaLauncher.EXTRA_CS1);
			customSettings.CS2 = informationSettings.getString(DivaLauncher.EXTRA_CS2);
			customSettings.CS3 = informationSettings.getString(DivaLauncher.EXTRA_CS3);
			customSettings.CS4 = informationSettings.getString(DivaLauncher.EXTRA_CS4);
			customSettings.CS5 = informationSettings.getString(DivaLauncher.EXTRA_CS5);
			customSettings.CS6 = informationSettings.getString(DivaLauncher.EXTRA_CS6);
		}
		settings.push(customSettings);

	}

	/**
	 * Most leading arguments are fixed empties or zeros; only the layout, the mode flags, rootVd
	 * and configuration come from this activity.
	 */
	private ModuleDivaConfig moduleDivaConfig() {
		return new ModuleDivaConfig(null, "", "", R.layout.multicam_activity_layout, 0, 0, 0, modal, tablet,
				multicam, rootVd, configuration);
	}

	private ModuleGoogleAnalyticsConfig moduleGoogleAnalyticsConfig() {
		return new ModuleGoogleAnalyticsConfig(R.raw.gaconfig);
	}

	/**
	 * Builds a DivaFragment whose arguments repeat this activity's extras, with the given video id
	 * and the current vocabulary words, then replaces content_frame with it. The CS values are
	 * read from informationSettings, so that field is expected to be non-null here.
	 */
	private void startAnotherVideoFromMulticam(String videoId) {
		DivaFragment bf = new DivaFragment();
		Bundle args = new Bundle();
		args.putBoolean(Diva.EXTRA_MODE_MULTICAM, multicam);
		args.putString(Diva.EXTRA_CAM_ID, camId);
		args.putString(Diva.EXTRA_VIDEOID, videoId);
		args.putString(Diva.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS, entitlementAuthToken);
		args.putSerializable(Diva.EXTRA_CONFIGURATION, configuration);
		args.putSerializable(DivaLauncher.EXTRA_TRANSLATIONS, vocabulary.getWordsXml());
		args.putParcelableArrayList(Diva.EXTRA_VIDEOREFERENCES, videoReferences);
		args.putString(DivaLauncher.EXTRA_CS1, informationSettings.getString(DivaLauncher.EXTRA_CS1));
		args.putString(DivaLauncher.EXTRA_CS2, informationSettings.getString(DivaLauncher.EXTRA_CS2));
		args.putString(DivaLauncher.EXTRA_CS3, informationSettings.getString(DivaLauncher.EXTRA_CS3));
		args.putString(DivaLauncher.EXTRA_CS4, informationSettings.getString(DivaLauncher.EXTRA_CS4));
		args.putString(DivaLauncher.EXTRA_CS5, informationSettings.getString(DivaLauncher.EXTRA_CS5));
		args.putString(DivaLauncher.EXTRA_CS6, informationSettings.getString(DivaLauncher.EXTRA_CS6));

		bf.setArguments(args);
		FragmentManager fm;

		{
			fm = getSupportFragmentManager();
		}
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.content_frame, bf).commit();

	}

	/**
	 * The default fade pair covers anything not registered. TopRightMulticam gets right scrolls,
	 * scroll at TopMulticam gets top scrolls, and fade at allFrame gets the fade-and-scale pair.
	 */
	private IViewAnimationRegistry createAnimationRegistry() {
		IViewAnimationRegistry registry = new AnimationRegistry();
		registry.registerDefaultAnimation(ViewAnimatorUtils.Animations.fadeIn, ViewAnimatorUtils.Animations.fadeOut);

		registry.registerAnimationForLocation("TopRightMulticam", ViewAnimatorUtils.Animations.scrollRightIn,
				ViewAnimatorUtils.Animations.scrollRightOut);
		registry.registerAnimation("scroll", "TopMulticam", ViewAnimatorUtils.Animations.scrollTopIn,
				ViewAnimatorUtils.Animations.scrollTopOut);
		registry.registerAnimation("fade", "allFrame", ViewAnimatorUtils.Animations.fadein_scalein,
				ViewAnimatorUtils.Animations.fadeOut_scaleout);
		return registry;

	}

	/**
	 * Handles a single chosen camera; canExecute accepts only MulticamAssociation parameters.
	 */
	private class OpenVideoOnMulticam implements ICommand {

		@Override
		public boolean canExecute(Object parameter) {
			return parameter instanceof MulticamAssociation;
		}

		@Override
		public void execute(Object parameter) {
			// Publishes and tracks the choice before the fragment swap, then opens the
			// association's videoId.
			subject.onNext((MulticamAssociation) parameter);
			trackEventMulticam((MulticamAssociation) parameter);
			startAnotherVideoFromMulticam(((MulticamAssociation) parameter).videoId);
		}
	}

	/**
	 * Opens the first entry of a list of associations. canExecute accepts any parameter, so
	 * execute relies on being handed a List of MulticamAssociation.
	 */
	private class OpenVideoAutomagically implements ICommand {

		@Override
		public boolean canExecute(Object parameter) {
			return true;
		}

		@Override
		public void execute(Object parameter) {
			String videoId = "";
			// The list is stored in multicams before the size check. With an empty list, nothing
			// is published or tracked, and a fragment is still started with an empty video id.
			multicams = (List<MulticamAssociation>) parameter;
			if (((List<MulticamAssociation>) parameter).size() > 0) {
				videoId = ((List<MulticamAssociation>) parameter).get(0).videoId;
				subject.onNext(((List<MulticamAssociation>) parameter).get(0));
				trackEventMulticam(((List<MulticamAssociation>) parameter).get(0));
			}
			startAnotherVideoFromMulticam(videoId);
		}

	}

}
