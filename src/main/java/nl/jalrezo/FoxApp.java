/*
 * Sets up the application process once in onCreate: libraries, a stored install UUID, an image
 * loader, cast support, a background thread for API work, and an asynchronous lookup of the
 * advertising ID into sAAID. It also tracks the activity that is currently resumed, which
 * BaseActivity.onResume reports through setActiveActivity. It uses that activity to route session
 * expiry: a resumed MainActivity is told at once, otherwise a flag is kept and rechecked each time
 * a new activity becomes active. Static accessors hand out the analytics tracker, the settings
 * manager, the API Handler and the leak watcher.
 */
package nl.jalrezo;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.UUID;

import nl.jalrezo.activity.BaseActivity;
import nl.jalrezo.activity.MainActivity;
import nl.jalrezo.cast.CastFacade;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.FoxLifecycleHandler;
import nl.jalrezo.util.SettingsManager;
import nl.jalrezo.util.SettingsManagerImpl;
import nl.jalrezo.util.SyncHelper;
import nl.fenralix.debug.DebugUtils;
import nl.fenralix.debug.model.Config;
import nl.fenralix.util.PrefUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class FoxApp extends Application {

    /**
     * Set from BaseActivity.onResume and reset to null by that activity's pause or destroy, so it
     * is null between screens.
     */
    private BaseActivity mActiveActivity;

    /**
     * Pending expiry that could not be shown because no MainActivity was active; it is cleared
     * only once a MainActivity has been notified.
     */
    private boolean mSessionExpired = false;

    private static SettingsManager sSettingsManager;

    private static Tracker mTracker;

    /**
     * Synchronized on the class so two first calls cannot build two trackers; the context is only
     * used on the first call and later calls return the cached tracker.
     */
    public static synchronized Tracker getTracker(Context context) {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }

    /**
     * Assigned in onCreate, so getApiHandler returns null if it is called before the application
     * has been created.
     */
    private static Handler sApiHandler;

    /**
     * Stays null until the background lookup finishes, and stays null if the ID could not be read;
     * it is written on the main thread.
     */
    public static String sAAID;

    private RefWatcher refWatcher;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate runs, so that classes in secondary dex files can be
        // loaded by any of the startup code.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugUtils.init(this, BuildConfig.VERSION_NAME,
                new Config()
                .setCanaryEnabled(false)
                .setStethoEnabled(true)
                .setKeepScreenOnEnabled(false)
                .setPrimaryColor(getResources().getColor(R.color.blue_light))
        );

        registerActivityLifecycleCallbacks(new FoxLifecycleHandler());

        refWatcher = LeakCanary.install(this);

        // PrefUtils must be initialised before the uuid check below, which reads and writes
        // through it.
        SyncHelper.init(this);
        PrefUtils.init(this);
        AccountHelper.init(this);

        // The UUID is created only on the first launch and then kept in preferences, so it stays
        // the same across restarts.
        if (PrefUtils.getStringPref("uuid", null) == null) {
            PrefUtils.setStringPref("uuid", UUID.randomUUID().toString());
        }

        Fabric.with(this, new Crashlytics());

        // Setup Flurry
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        // Defaultview type: Cards or List
        PrefUtils.setIntPref("item_viewtype", 1);

        // Font injection
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Sintony-regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        );

        // Gives the OkHttp downloader a disk cache of 10 * 1024 * 1024 = 10,485,760 bytes.
        Picasso pic = new Picasso.Builder(getApplicationContext()).downloader(new OkHttpDownloader(getApplicationContext(), 10 * 1024 * 1024)).build();

        // Picasso accepts a singleton only before its default instance is first created, so this
        // has to run before any screen loads images.
        Picasso.setSingletonInstance(pic);
        CastFacade.init(this);


        // Start the thread used for the FoxApi within the API Handler
        HandlerThread thread = new HandlerThread("FoxApi", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // The thread is started first because getLooper waits until the thread's Looper exists;
        // posts to sApiHandler then run on this background thread in order.
        thread.start();
        sApiHandler = new Handler(thread.getLooper());

        updateAaid();
    }

    /**
     * The lookup runs in an AsyncTask because the advertising ID client must not be called on the
     * main thread. If Play Services is missing or repairable, or an IO error occurs, adInfo stays
     * null, the NullPointerException from getId is caught, and sAAID is set to null.
     */
    public void updateAaid() {
        AsyncTask<Void, Void, String> aaidTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String aaid = null;
                try {
                    aaid = adInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return aaid;
            }

            @Override
            protected void onPostExecute(String aaid) {
                sAAID = aaid;
            }
        };

        // Each call starts a new task; whichever task finishes last decides the value of sAAID.
        aaidTask.execute();
    }

    public static Handler getApiHandler() {
        return sApiHandler;
    }

    /**
     * Creates the settings manager lazily, checking a second time under the class lock so only one
     * instance is stored.
     */
    public static SettingsManager getSettingsManager() {
        if (sSettingsManager == null) {
            synchronized (FoxApp.class) {
                if (sSettingsManager == null) {
                    sSettingsManager = SettingsManagerImpl.getInstance();
                }
            }
        }

        return sSettingsManager;
    }

    /**
     * Replaces the instance that getSettingsManager returns, including one created earlier.
     */
    public static void setSettingsManager(SettingsManager settingsManager) {
        sSettingsManager = settingsManager;
    }

    public BaseActivity getActiveActivity() {
        return mActiveActivity;
    }

    /**
     * Rechecks a pending expiry every time the active activity changes, including when it is set
     * to null.
     */
    public void setActiveActivity(BaseActivity activeActivity) {
        mActiveActivity = activeActivity;
        checkSession();
    }

    /**
     * Calls {@link nl.jalrezo.activity.MainActivity#sessionExpired} if the active activity is a
     * MainActivity, otherwise remembers the expired session for later.
     */
    public void setSessionExpired() {
        // Only a MainActivity shows the expiry at once; the flag is cleared after it has been
        // notified.
        if (mActiveActivity instanceof MainActivity) {
            mActiveActivity.sessionExpired();
            mSessionExpired = false;
        } else {
            mSessionExpired = true;
        }
    }

    private void checkSession() {
        // The pending expiry is delivered only when no password is stored. For example, an expiry
        // during AccountActivity sets the flag; when MainActivity resumes with a null password,
        // setSessionExpired shows the dialog and clears the flag. With a stored password, the flag
        // stays set.
        if (mSessionExpired && AccountHelper.getPassword() == null) {
            if (mActiveActivity instanceof MainActivity) {
                setSessionExpired();
            }
        }
    }

    public static RefWatcher getRefWatcher(Context context) {
        // The given context must belong to this application, because the cast to FoxApp fails for
        // any other Application class.
        FoxApp application = (FoxApp) context.getApplicationContext();
        return application.refWatcher;
    }
}
