package nl.fenralix.debug;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.WindowManager;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp.StethoInterceptor;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.valtetec.easyproxy.EasyProxy;
import com.valtetec.easyproxy.ProxyInfo;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import nl.fenralix.debug.database.DebugDbSQLiteOpenHelper;
import nl.fenralix.debug.model.Config;
import nl.fenralix.debug.request.DebugInterceptor;

/**
 * Static entry point for the debug tools. init must run first: every other method reads
 * sDebugConfig or sApplication, and only init sets them.
 */
public class DebugUtils {

    private static Interceptor sInterceptor;
    private static DebugConfig sDebugConfig;
    private static Application sApplication;
    private static String sVersionName;

    /**
     * Initialize the debugging utilities
     * Should be called in the onCreate of your Application class
     *
     * @param application The application instance
     * @param versionName The current version name
     * @param config      The debug configuration
     */
    public static void init(final Application application, String versionName, Config config) {

        // Prepare database for new session
        SQLiteDatabase db = DebugDbSQLiteOpenHelper.getInstance(application).getWritableDatabase();
        // Empties call_history on every init, so the request log only holds calls from the current
        // process session.
        db.delete("call_history", null, null);

        // Set before the lifecycle callbacks are registered, because showNotification reads both
        // on every resume.
        sApplication = application;
        sVersionName = versionName;

        // Configure the config
        sDebugConfig = DebugConfig.init(application, config);

        // Start stetho
        if (sDebugConfig.isStethoEnabled()) {
            Stetho.initializeWithDefaults(application);
        }

        // Init the easy proxy
        if (!TextUtils.isEmpty(sDebugConfig.getEasyProxyHost())) {
            // Skipped when the configured host is null or empty, so no proxy is set up without a
            // host.
            EasyProxy.init(new ProxyInfo(sDebugConfig.getEasyProxyHost(), sDebugConfig.getEasyProxyPort()));
        }

        if (sDebugConfig.isLeakCanaryEnabled()) {
            LeakCanary.install(application);
        }

        // These callbacks fire for every activity in the app, including the debug screens
        // themselves.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                // Read at each activity creation, so a changed setting affects activities created
                // after the change.
                if (sDebugConfig.isKeepScreenOnEnabled()) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

                // Posted on resume and cancelled on pause, so the notification shows only while an
                // app activity is in the foreground. When moving between activities, the old one
                // pauses before the new one resumes, so the notification is cancelled and then
                // posted again.
                showNotification();
            }

            @Override
            public void onActivityPaused(Activity activity) {

                dismissNotification();
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static Application getApplication() {

        return sApplication;
    }

    /**
     * Check for Appitals updates
     *
     * @param context            Application context
     * @param applicationId      The id associated to your application
     * @param jenkinsBuildNumber Current Jenkins build number of your application
     */
    public static void checkAppitalsForUpdate(Context context, String applicationId, int jenkinsBuildNumber) {

        // Passes the application context instead of the caller's context.
        AppitalsUpdateChecker.checkForUpdate(context.getApplicationContext(), applicationId, jenkinsBuildNumber);
    }

    public static String getSelectedEndpoint() {

        return sDebugConfig.getSelectedEndpoint();
    }

    /**
     * Add the Stetho interceptors
     */
    public static void addInterceptors(OkHttpClient client) {

        // Leaves the client unchanged when Stetho is disabled.
        if (sDebugConfig.isStethoEnabled()) {
            client.interceptors().add(new StethoInterceptor());
        }
    }

    /**
     * (Re)Set your endpoints by name and url
     * A select view will be shown in the settings activity to select the endpoint
     * config which should be applied to the application
     * <p/>
     * If multiple endpoints are given, the first entry is automatically selected
     *
     * @param endpoints The endpoints to set
     */
    @SafeVarargs
    public static void setEndpoints(AbstractMap.SimpleEntry<String, String>... endpoints) {

        // A null or empty call keeps the endpoints already set.
        if (endpoints == null || endpoints.length == 0) {
            return;
        }

        // Duplicate names collapse, with the last one winning in the map. The selection still uses
        // the first argument's value. For example, ("prod","a") then ("prod","b") maps prod to "b"
        // but selects "a".
        HashMap<String, String> endpointMap = new HashMap<>();
        for (Map.Entry<String, String> entry : endpoints) {
            endpointMap.put(entry.getKey(), entry.getValue());
        }

        sDebugConfig.setEndpoints(endpointMap, endpoints[0].getValue());
    }

    public static String getCastSenderId() {

        return sDebugConfig.getSelectedCastSenderId();
    }

    /**
     * (Re)Set your Chromecast Sender Ids by name and value
     * A select view will be shown in the settings activity to select the Chromecast Sender Id
     * which should be applied to the application
     * <p/>
     * If multiple Sender Ids are given, the first entry is automatically selected
     *
     * @param castSenderIds The Chromecast Sender Ids to set
     */
    @SafeVarargs
    public static void setCastSenderIds(AbstractMap.SimpleEntry<String, String>... castSenderIds) {

        // A null or empty call keeps the sender ids already set.
        if (castSenderIds == null || castSenderIds.length == 0) {
            return;
        }

        // Same duplicate rule as setEndpoints: the last value wins in the map, and the first
        // argument's value is selected.
        HashMap<String, String> endpointMap = new HashMap<>();
        for (Map.Entry<String, String> entry : castSenderIds) {
            endpointMap.put(entry.getKey(), entry.getValue());
        }

        sDebugConfig.setCastSenderIds(endpointMap, castSenderIds[0].getValue());
    }

    private static void showNotification() {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(sApplication)
                .setSmallIcon(R.drawable.ic_adb)
                .setContentTitle(sApplication.getPackageName())
                .setContentText(sVersionName)
                .setOngoing(true)
                .setOnlyAlertOnce(true);

        // PRIORITY_MIN needs API 16. Older versions keep the default priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MIN);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across resumes instead
        // of creating a new one each time.
        PendingIntent contentIntent = PendingIntent.getActivity(sApplication, 0, new Intent(sApplication, SettingsActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.addAction(0, "Requests", PendingIntent.getActivity(sApplication, 1, new Intent(sApplication, RequestOverviewActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

        // Tag "debug" with id 0 must match the cancel in dismissNotification. Each repeated notify
        // replaces this one notification instead of adding another.
        NotificationManagerCompat.from(sApplication).notify("debug", 0, builder.build());

    }

    private static void dismissNotification() {

        NotificationManagerCompat.from(sApplication).cancel("debug", 0);
    }

    /**
     * Add a custom boolean to the settings activity
     *
     * @param key          The key which used in the shared preference and for display
     * @param defaultValue The default value
     */
    public static void addCustomBooleanSetting(String key, boolean defaultValue) {

        sDebugConfig.addCustomBooleanSetting(key, defaultValue);
    }

    public static boolean getCustomBooleanSettingValue(String key) {

        return sDebugConfig.getCustomBooleanSettingValue(key);
    }

    /**
     * Add a custom select list to the settings activity
     *
     * @param key        The key which used in the shared preference and for display
     * @param valuesMap  The values for the select list. Key is the display name, value is the actual value selected
     * @param defaultKey The default key to select
     */
    public static void addCustomSelectListSetting(String key, Map<String, String> valuesMap, String defaultKey) {

        sDebugConfig.addCustomSelectListSetting(key, valuesMap, defaultKey);
    }

    public static String getCustomSelectListSettingValue(String key) {

        return sDebugConfig.getCustomSelectListSettingValue(key);
    }

    /**
     * Add a custom text to the settings activity
     *
     * @param key          The key used for the shared preference
     * @param defaultValue The default value
     */
    public static void addCustomTextSetting(String key, String defaultValue, int inputType) {

        sDebugConfig.addCustomTextSetting(key, defaultValue, inputType);
    }

    public static String getCustomTextSetting(String key) {

        return sDebugConfig.getCustomTextSetting(key);
    }


    /**
     * Get the interceptor which logs all network calls
     */
    public static Interceptor getDebugRequestInterceptor() {

        // Created on the first call and shared after that. Needs sApplication, so call it only
        // after init.
        if (sInterceptor == null) {
            sInterceptor = new DebugInterceptor(sApplication);
        }
        return sInterceptor;
    }


}
