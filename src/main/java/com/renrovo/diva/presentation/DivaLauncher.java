/*
 * Fetches and checks the playback configuration before starting the Diva player activity. onCreate
 * reads the configuration URL, master key and an optional error message from the extras. It builds
 * an injector with product logging and the launcher module, calls init on every bound IModule, and
 * subscribes on the UI thread to the configuration observable. A configuration equal to one of
 * three sentinel values shows an error dialog whose OK button closes the activity; any other value
 * is stored and passed on by startDiva, which forwards the launch extras to Diva and finishes.
 * onDestroy disposes the subscription.
 */
package com.renrovo.diva.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrovo.core.LogCatProductLogger;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.diva.common.ILogProvider;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.common.ProductLogger;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.reactive.CompositeDisposable;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ConfigurationSettingsProvider;
import com.renrovo.playback.bootstrap.ModuleDivaLauncher;
import com.renrovo.playback.bootstrap.ModuleDivaLauncherConfig;
import com.renrovo.util.DivaUtil;

import renrovo.diva.android.presentation.R;

import java.lang.reflect.Field;

public class DivaLauncher extends Activity {

    public static String MESSAGE_TITLE = "Initialization error";
    public static String MESSAGE_DEFAULT = "Configuration error, please try again later.";

    public static String EXTRA_MASTER_KEY = "masterKey";
    public static String EXTRA_URL_CONFIGURATION = "urlConfiguration";
    public static String EXTRA_CS1 = "CS1";
    public static String EXTRA_CS2 = "CS2";
    public static String EXTRA_CS3 = "CS3";
    public static String EXTRA_CS4 = "CS4";
    public static String EXTRA_CS5 = "CS5";
    public static String EXTRA_CS6 = "CS6";
    public static String EXTRA_DEEPLINK_ABSOLUTE = "deepLinkAbsolute";
    public static String EXTRA_DEEPLINK_RELATIVE = "deepLinkRelative";
    public static String EXTRA_VIDEO_ID = "videoID";
    public static String EXTRA_ERROR_MESSAGE = "messageError";
    public static String EXTRA_MODE_MATCH = "matchMode";
    public static String EXTRA_TRANSLATIONS = "translations";

    private String urlConfiguration = "";
    private String masterKey = "";
    private Bundle informationSettings;

    private IPathComposer pathComposer;
    private IProductLogger divalogger;
    private Injector injector;
    private ILogger logger = NullLogger.instance;
    private boolean isTablet;
    protected boolean debug;
    protected ILogProvider logCatProvider;
    private IDisposable subscription;
    private String message;

    private Configuration configuration;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tablet flag is the inverse of the isSmartphone resource; startDiva sends it back
        // inverted as the smartphone flag.
        isTablet = !getResources().getBoolean(R.bool.isSmartphone);

        Bundle extraBundle = getIntent().getExtras();
        // Without extras, urlConfiguration and masterKey keep their "" defaults and message stays
        // null.
        informationSettings = extraBundle;
        if (extraBundle != null) {
            urlConfiguration = extraBundle.getString(EXTRA_URL_CONFIGURATION);
            masterKey = extraBundle.getString(EXTRA_MASTER_KEY);
            message = extraBundle.getString(EXTRA_ERROR_MESSAGE);
        }

        ViewGroup rootView = new FrameLayout(this);

        setContentView(rootView);

        injector = new Injector(logger);
        injector.setDisposeSingletons(true);

        // The DEBUG lookup runs twice, once for the null test and once for the cast, and a null
        // result gives false; the flag and the name "standard" configure the ProductLogger, which
        // then gets a LogCat provider.
        debug = DivaUtil.getBuildConfigValue(DivaLauncher.this, "DEBUG") != null ? (Boolean) DivaUtil.getBuildConfigValue(DivaLauncher.this, "DEBUG") : false;

        divalogger = new ProductLogger(debug, "standard");
        logCatProvider = new LogCatProductLogger();
        divalogger.registerLogProvider(logCatProvider);

        injector.bind(IProductLogger.class).to(divalogger).asSingleton();
        // One binding serves both Context and Activity requests with this activity.
        injector.bind(Context.class).and(Activity.class).to(this).asSingleton();
        injector.bind(ILogger.class).to(logger).asSingleton();

        // Must run before the lookups below, because it adds the launcher config and
        // ModuleDivaLauncher that getAllInstances returns.
        registerComponents(injector);

        pathComposer = injector.getInstance(IPathComposer.class);

        CompositeDisposable disposable = injector.getInstance(CompositeDisposable.class);

        // Every bound module, including ModuleDivaLauncher, is initialized before the
        // configuration stream is subscribed.
        for (IModule m : injector.getAllInstances(IModule.class)) {
            m.init();
        }

        IObservable<Configuration> o = injector.getInstance(ConfigurationSettingsProvider.class);

        // observeOn the UI scheduler lets onNext build dialogs and start activities; the
        // subscription is kept in a field for onDestroy and is also added to the injector's
        // CompositeDisposable.
        disposable.add(subscription = Observables.from(o).observeOn(UiThreadScheduler.instance).subscribe(new Observer<Configuration>() {
            @Override
            public void onNext(Configuration configuration) {

                AlertDialog.Builder builder = new AlertDialog.Builder(DivaLauncher.this);
                builder.setTitle(MESSAGE_TITLE);
                builder.setCancelable(false);

                // The three sentinel cases differ only in the suffix of the default text. A
                // non-empty messageError extra replaces the whole text; otherwise an empty
                // configuration shows the default sentence, a newline and ERROR_DOWNLOAD_CONTENT.
                // The dialog is not cancelable, so only OK closes it, and OK also finishes the
                // launcher.
                if (configuration.equals(Configuration.empty)) {
                    builder.setMessage((message != null && !message.equals("")) ? message : MESSAGE_DEFAULT + "\nERROR_DOWNLOAD_CONTENT");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                            DivaLauncher.this.finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else if (configuration.equals(Configuration.signature_invalid)) {
                    builder.setMessage((message != null && !message.equals("")) ? message : MESSAGE_DEFAULT + "\nERROR_CHECK_SIGNATURE");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                            DivaLauncher.this.finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else if (configuration.equals(Configuration.decryption_invalid)) {
                    builder.setMessage((message != null && !message.equals("")) ? message : MESSAGE_DEFAULT + "\nERROR_DECRYPT_CONTENT");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                            DivaLauncher.this.finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else {
                    // Stored first because startDiva puts this field into the Diva intent.
                    DivaLauncher.this.configuration = configuration;
                    startDiva();
                }




            }
        }));

    }

    private void registerComponents(IInjector injector) {

        // The launcher config receives the URL, master key, the whole extras bundle and the tablet
        // flag, so this must run after those fields are set in onCreate.
        injector.bind(ModuleDivaLauncherConfig.class).to(new ModuleDivaLauncherConfig(urlConfiguration, masterKey, informationSettings, isTablet)).asSingleton();
        injector.bind(IModule.class).to(ModuleDivaLauncher.class).asSingleton();

    }

    /**
     * Copies launch extras into an intent for Diva, switching to Diva's keys where they differ.
     * Absent extras arrive as null for strings, 0 for the relative deep link read with getInt,
     * false for match mode and true for cast visibility. Finishing afterwards removes the launcher
     * from the back stack.
     */
    public void startDiva() {
        Intent i = new Intent(DivaLauncher.this, Diva.class);

        i.putExtra(Diva.EXTRA_VIDEOID, informationSettings.getString(EXTRA_VIDEO_ID));
        i.putExtra(Diva.EXTRA_DEEPLINK_ABSOLUTE, informationSettings.getString(EXTRA_DEEPLINK_ABSOLUTE));
        i.putExtra(Diva.EXTRA_DEEPLINK_RELATIVE, informationSettings.getInt(EXTRA_DEEPLINK_RELATIVE));
        i.putExtra(Diva.EXTRA_MODE_MATCH, informationSettings.getBoolean(Diva.EXTRA_MODE_MATCH));
        i.putExtra(EXTRA_CS1, informationSettings.getString(EXTRA_CS1));
        i.putExtra(EXTRA_CS2, informationSettings.getString(EXTRA_CS2));
        i.putExtra(EXTRA_CS3, informationSettings.getString(EXTRA_CS3));
        i.putExtra(EXTRA_CS4, informationSettings.getString(EXTRA_CS4));
        i.putExtra(EXTRA_CS5, informationSettings.getString(EXTRA_CS5));
        i.putExtra(EXTRA_CS6, informationSettings.getString(EXTRA_CS6));
        i.putExtra(Diva.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS, informationSettings.getString(Diva.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS));
        i.putExtra(Diva.EXTRA_MODE_SMARTPHONE, !isTablet);

        i.putExtra(Diva.EXTRA_CONFIGURATION, configuration);

        i.putExtra("diva.chromecast.isVisible", informationSettings.getBoolean("diva.chromecast.isVisible", true));

        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            // Stops further onNext calls on a destroyed activity; clearing the field means a
            // second call skips the dispose.
            subscription.dispose();
            subscription = null;
        }
    }


    /**
     * Loads the class named by the package name plus ".BuildConfig" and reads the public field by
     * name, where get(null) needs a static field; a missing class or field or an access failure
     * prints the stack trace and returns null.
     */
    public static Object getBuildConfigValue(Context context, String fieldName) {
        Object ret = null;
        try {
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            ret = field.get(null);
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }


}
