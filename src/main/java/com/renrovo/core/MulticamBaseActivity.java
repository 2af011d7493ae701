/*
 * Abstract activity that builds the dependency injector and the core services on creation, while
 * subclasses add platform bindings through onRegisterComponents. onCreate binds the loggers, the
 * activity, the root view and the vocabulary, then calls the subclass hook. After that it reads
 * logging settings, resolves the vocabulary, lifecycle manager and analytics services, runs init
 * and then initUI on every module, and starts the analytics session. The back key is routed to
 * subjectBack while a pinned overlay is shown. checkVideoId moves to the next multicam entry, and
 * onDestroy disposes the subjects and the injector.
 */
package com.renrovo.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrovo.analytics.IAnalyticsEventCollector;
import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.common.AndroidLogger;
import com.renrovo.diva.common.ILogProvider;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.common.ProductLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.ReplaySubject;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.multicam.MulticamAssociation;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterAnalytics;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterLogging;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterMulticam;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterPathResolverOverrides;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterTranslations;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.LoggingSettings;
import com.renrovo.util.DivaUtil;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public abstract class MulticamBaseActivity extends FragmentActivity {

    public static String EXTRA_DEEPLINK_ABSOLUTE = "deeplinkAbsolute";
    public static String EXTRA_DEEPLINK_RELATIVE = "deeplinkRelative";
    public static String EXTRA_DEEPLINK = "deeplink";
    private static String OVERLAY_FIELD_NAME = "multicam.overlay.field";

    private static DateFormat deeplinkDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    private static int REQUEST_CODE_START_DIVA = 123456;
    protected static final String TRACKING = "tracking";

    static {
        // Runs once at class load so the shared formatter reads and writes deeplink times in UTC,
        // whatever the device time zone.
        deeplinkDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    protected ILogger logger;
    protected IProductLogger divaLogger;

    protected ILogProvider logCatProvider;
    protected ILogProvider logSinatra;
    
    protected IAnalyticsEventTracker eventTracker;

    protected ILifeCycleManager lifeCycleManager;

    protected boolean startingAnotherDiva;
    protected boolean destroyed;
    protected boolean debug;

    protected Bundle savePoint;

    protected Injector injector;

    protected IAnalyticsEventCollector analyticsCollector;

    protected LoggingSettings loggingSettings;

    protected boolean isFromIntentAfterDiva;

    // CONFIGURATORS
    private ConfiguratorInterpreterPathResolverOverrides configuratorPathResolver;

    private ConfiguratorInterpreterLogging configuratorLogging;
    private ConfiguratorInterpreterMulticam configuratorMulticam;
    private ConfiguratorInterpreterAnalytics configuratorAnalytics;
    private ConfiguratorInterpreterTranslations configuratorTranslations;

    protected List<MulticamAssociation> multicams;
    protected ICommand openVideoMulticam;

    /**
     * The constructor runs before onCreate, so the subjects and the logger passed to the injector
     * already exist there.
     */
    public MulticamBaseActivity() {
        isFromIntentAfterDiva = false;
        logger = NullLogger.instance;
        tablet = true;
        subject = new ReplaySubject<>(1);
        subjectBack = new Subject<>();

        // Replaces the NullLogger assigned above, so the injector created in onCreate receives the
        // Android logger.
        logger = new AndroidLogger("diva", AndroidLogger.LoggingLevel.NORMAL);

    }

    protected IVocabulary vocabulary;
    protected String vocabularyStringXml;

    protected boolean tablet;

    protected ISubject<MulticamAssociation> subject;
    protected ISubject<Boolean> subjectBack;

    /**
     * Called in onCreate after the base bindings and before any getInstance lookup, so whatever it
     * binds is visible to those lookups.
     */
    protected abstract void onRegisterComponents(IInjector inj);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the injector so it can be bound as both View and ViewGroup; subclasses can
        // swap the layout by overriding createRootLayout.
        ViewGroup rootView = createRootLayout();
        setContentView(rootView);

        DivaUtil.setDefaultCookieManager();
        injector = new Injector(logger);
        injector.setDisposeSingletons(true);

        // A missing DEBUG value counts as false; otherwise the returned object is cast to Boolean.
        debug = (DivaUtil.getBuildConfigValue(this, "DEBUG") == null) ? false
                : (Boolean) DivaUtil.getBuildConfigValue(this, "DEBUG");

        divaLogger = new ProductLogger(debug, "standard");

        logCatProvider = new LogCatProductLogger();
        // The logcat provider is registered before any settings are read, so it receives output
        // from the very start.
        divaLogger.registerLogProvider(logCatProvider);

        // REGISTRAZIONE COMPONENTI DI BASE
        injector.bind(IProductLogger.class).to(divaLogger).asSingleton();

        injector.bind(Context.class).and(Activity.class).to(this).asSingleton();

        injector.bind(ILogger.class).to(this.logger).asSingleton();

        injector.bind(View.class).and(ViewGroup.class).to(rootView).asSingleton();

        injector.bind(IVocabulary.class).to(vocabulary).asSingleton();

        // register specific platform components
        onRegisterComponents(injector);

        // LOGGING

        ISettingsProvider settHandler = injector.getInstance(ISettingsProvider.class);
        loggingSettings = settHandler.pull(LoggingSettings.class);

        divaLogger.setLoggingSettingsLevel(loggingSettings.generalLevel);

        // The remote provider is added only in debug builds with a non-empty debugService. It gets
        // a fresh random UUID string on every onCreate.
        if (debug && !loggingSettings.debugService.equals("")) {
            logSinatra = new SinatraLogger(loggingSettings.debugService, UUID.randomUUID().toString());
            divaLogger.registerLogProvider(logSinatra);
        }

        vocabulary = injector.getInstance(IVocabulary.class);
        // Passes the XML held in vocabularyStringXml, a field this class itself never assigns.
        vocabulary.setWordsXml(vocabularyStringXml);

        IProductLogger logger = injector.getInstance(IProductLogger.class);
        // The injector returns the divaLogger bound above; this call comes only after its level
        // and providers are set.
        logger.deliverLogFromBucket();

        lifeCycleManager = injector.getInstance(ILifeCycleManager.class);

        // IAnalyticsEvents eventi
        analyticsCollector = injector.getInstance(IAnalyticsEventCollector.class);
        eventTracker = injector.getInstance(IAnalyticsEventTracker.class);

        // init componenti modulari
        for (IModule md : injector.getAllInstances(IModule.class)) {
            // Two separate loops make every module finish init before any module's initUI runs.
            md.init();
        }
        // init UI componenti modulari
        for (IModule md : injector.getAllInstances(IModule.class)) {
            md.initUI();
        }

        // trackingReady is signalled before startSession, and both run only after all modules are
        // initialized.
        analyticsCollector.trackingReady();
        divaLogger.deliverLog(LoggingLevel.DEBUG, "tracking ready", "info", "analytics");
        analyticsCollector.startSession();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each subject is nulled after disposal, so a later pass skips it instead of disposing it
        // again.
        if (subject != null) {
            subject.dispose();
            subject = null;
        }
        if (subjectBack != null) {
            subjectBack.dispose();
            subjectBack = null;
        }
        injector.dispose();
    }

    /**
     * Relies on the injector built in onCreate and runs the logging, multicam, analytics and
     * translation interpreters in that order on the same configuration.
     */
    protected void registerSettings(Configuration config) {

        configuratorLogging = injector.getInstance(ConfiguratorInterpreterLogging.class);
        configuratorLogging.settingsInterpreter(config);

        configuratorMulticam = injector.getInstance(ConfiguratorInterpreterMulticam.class);
        configuratorMulticam.settingsInterpreter(config);

        configuratorAnalytics = injector.getInstance(ConfiguratorInterpreterAnalytics.class);
        configuratorAnalytics.settingsInterpreter(config);

        configuratorTranslations = injector.getInstance(ConfiguratorInterpreterTranslations.class);
        configuratorTranslations.settingsInterpreter(config);

    }

    protected ViewGroup createRootLayout() {
        return new FrameLayout(this);
    }

    /**
     * Returns the entry that follows the first match. With videoIds [v1, v2, v3], "v2" opens the
     * v3 entry and returns true, while "v3" is last, matches nothing and returns false. multicams
     * and openVideoMulticam are not assigned in this class.
     */
    public boolean checkVideoId(String id) {
        MulticamAssociation association = null;
        for (int i = 0; i < multicams.size(); i++) {
            if (multicams.get(i).videoId.equals(id) && multicams.indexOf(multicams.get(i)) != multicams.size() - 1) {
                association = multicams.get(i + 1);
                break;
            }
        }

        if (association != null) {
            openVideoMulticam.execute(association);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        IScreenManager screenManager = injector.getInstance(IScreenManager.class);

        // While the overlay is pinned, back emits true on subjectBack and the activity stays open;
        // otherwise the default back handling runs.
        if (screenManager.overlayPinnedVisibile(OVERLAY_FIELD_NAME)) {
            subjectBack.onNext(true);
        } else {
            super.onBackPressed();
        }
    }

    // --- per analytics -----
    protected void trackEventMulticam(MulticamAssociation association) {
        // An empty camId sends the type "related"; any other camId sends "multicam".
        eventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsMulticamEventLoad("play.multicam", association.camId,
                association.videoId, association.camId.equals("") ? "related" : "multicam", association.title));

    }

}
