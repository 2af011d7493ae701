package nl.jalrezo.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import nl.jalrezo.data.model.push.GcmRegistration;
import nl.jalrezo.gcm.api.GcmSettings;
import nl.jalrezo.gcm.api.GcmSubscribe;
import nl.jalrezo.util.Debug;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements SubscribeCallback, so the backend's subscription result returns to this instance.
 */
public class GcmHelper implements GcmSubscribe.SubscribeCallback {

    /**
     * Preferences key name.
     */
    private static final String GCM_SETTINGS = "gcm_settings";

    private static final String PREF_GCM_ID = "gcm_registration_id";
    private static final String PREF_GCM_SUBSCRIPTION = "gcm_subscription_id";
    private static final String PREF_GCM_VERSION = "gcm_appVersion";

    /**
     * GCM instance, we have one for the entire app.
     */
    private GoogleCloudMessaging gcm;

    /**
     * Application context.
     */
    private Context context;

    /**
     * Singleton instance of the GcmHelper.
     */
    private static GcmHelper instance;

    /**
     * Singleton getter.
     */
    public static GcmHelper getInstance(Context ctx) {
        // The context from the first call is kept for the rest of the process; later contexts are
        // ignored.
        if (instance == null) {
            instance = new GcmHelper(ctx);
        }
        return instance;
    }

    /**
     * GcmHelper constructor
     */
    private GcmHelper(Context ctx) {
        context = ctx;
    }

    /**
     * Checks if the device is registered with GCM.
     */
    public void checkGcmRegistration() {

        // An empty result means the registration id or subscription id is missing, or the app
        // version changed, so registration runs again.
        String subscriptionId = getCurrentSubscriptionId();

        if (subscriptionId.length() == 0) {
            registerGcm();
        }
    }

    /**
     * Lazy getter for GCM instance.
     */
    private GoogleCloudMessaging getGcm() {
        if (gcm == null) {
            gcm = GoogleCloudMessaging.getInstance(context);
        }
        return gcm;
    }

    private void registerGcm() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    String regId = getGcm().register("YOUR_GCM_SENDER_ID");
                    // The registration id is stored before subscribing. If the subscription then
                    // fails, the subscription id stays empty and the next check registers again.
                    setRegId(regId);
                    msg = "Device registered, registration id=" + regId;

                    // Subscribe with the backend server.
                    GcmSubscribe.subscribe(context, regId, getSubscriptionId(context), GcmHelper.this);

                } catch (IOException ex) {
                    // Errors are only logged, and no retry is scheduled here.
                    msg = "Error :" + ex.getMessage();
                } catch (NullPointerException e) {
                    msg = "Error : no gcm";
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Debug.print("GCM Response: " + msg);
            }
        }.execute(null, null, null);
    }

    /**
     * Stores the subscription ID and the app versionCode.
     */
    public static void setSubscriptionId(Context ctx, String regId) {
        final SharedPreferences prefs = getGCMPreferences(ctx);
        int appVersion = getAppVersion(ctx);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_GCM_SUBSCRIPTION, regId);
        // The version is stored only together with the subscription id, so getCurrentSubscriptionId
        // compares against the version at subscription time.
        editor.putInt(PREF_GCM_VERSION, appVersion);
        editor.apply();
    }

    /**
     * Stores the registration ID in the application's
     * {@code SharedPreferences}.
     *
     * @param regId registration ID
     */
    public void setRegId(String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_GCM_ID, regId);
        editor.apply();
    }

    /**
     * Gets the current subscription ID, if the application is registered on GCM
     * for the current app version.
     * <p>
     * If result is empty, the app needs to register.
     *
     * @return subscription ID, or empty string if there is no existing
     * registration.
     */
    public String getCurrentSubscriptionId() {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PREF_GCM_ID, "");
        String subId = prefs.getString(PREF_GCM_SUBSCRIPTION, "");

        if (registrationId.length() == 0 || subId.length() == 0) {
            return "";
        }

        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PREF_GCM_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        // This returns the subscription id, not the stored registration id.
        return subId;
    }

    /**
     * Get the stored GCM registration id.
     */
    public static String getRegId(Context context) {
        // Unlike getCurrentSubscriptionId, this and getSubscriptionId read the raw values with no version
        // check.
        return context.getSharedPreferences(GCM_SETTINGS, Context.MODE_PRIVATE).getString(PREF_GCM_ID, "");
    }

    /**
     * Get the stored subscription id.
     */
    public static String getSubscriptionId(Context context) {
        return context.getSharedPreferences(GCM_SETTINGS, Context.MODE_PRIVATE).getString(PREF_GCM_SUBSCRIPTION, "");
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found, so the checked exception becomes
            // unchecked.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void importSettings() {
        GcmSettings.saveSubscriptions(context);
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private static SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(GCM_SETTINGS, Context.MODE_PRIVATE);
    }

    @Override
    public void success(GcmRegistration reg, Response response) {
        if (reg != null) {
            // The subscription id is stored before the settings import runs.
            setSubscriptionId(context, reg.getRegid());
            importSettings();
        }
    }

    /**
     * Nothing is stored on failure, so the next checkGcmRegistration starts over.
     */
    @Override
    public void failure(RetrofitError retrofitError) {

    }
}
