/*
 * Asks a remote JSON index whether a newer build of the given application exists and, if so, posts
 * a notification that opens a download app or the download page. A build number of zero skips the
 * check entirely. The request runs asynchronously through OkHttp with 3-second connect and read
 * timeouts. The callback reads the entry keyed by the application id, compares its build_nr with
 * the installed number and builds the notification only when the remote number is larger. Network
 * failures and malformed JSON or a missing key are only logged or printed.
 */
package nl.fenralix.debug;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AppitalsUpdateChecker {

    private static final String TAG = "CapitalsUpdateChecker";

    public static void checkForUpdate(final Context context, final String applicationId, final int jenkinsBuildNumber) {
        // Captured for the callback, which runs on an OkHttp thread after this method has already
        // returned.
        final Context applicationContext = context.getApplicationContext();

        if (jenkinsBuildNumber != 0) {
            Log.d(TAG, "jenkinsBuildNumber != 0, checking for update");

            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(3, TimeUnit.SECONDS);
            client.setReadTimeout(3, TimeUnit.SECONDS);
            Request request = new Request.Builder().url("https://apps.update-host.example/apps-android.json").build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Log.e(TAG, "Request failed", e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        JSONObject applicationData = json.getJSONObject(applicationId);
                        // Example: a remote build_nr of 41 with 41 or 42 installed only logs; a
                        // remote 43 with 42 installed posts the notification.
                        if (applicationData.getInt("build_nr") <= jenkinsBuildNumber) {
                            Log.d(TAG, "latest dev build installed");
                        } else {
                            // Prefers launching the installed downloads app.
                            // getLaunchIntentForPackage returns null when that package is absent
                            // or has no launcher activity, and then the fallback opens the app's
                            // directory on the update host in a browser.
                            Intent downloadIntent = context.getPackageManager().getLaunchIntentForPackage("nl.fenralix.downloads");
                            if (downloadIntent == null) {
                                downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.update-host.example/" + applicationData.getString("appitals_dir")));
                            }

                            NotificationCompat.Builder b = new NotificationCompat.Builder(applicationContext);
                            b.setContentTitle(String.format("Nieuwe versie %s beschikbaar", applicationData.getString("display_name")))
                                    .setSmallIcon(R.drawable.ic_adb)
                                    .setContentText("Tik om te downloaden")
                                    .setAutoCancel(true)
                                    .setContentIntent(PendingIntent.getActivity(applicationContext, 1, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                                    .setDefaults(Notification.DEFAULT_ALL);
                            // The fixed tag and id make a later notice replace an earlier one
                            // instead of stacking. Request code 1 with FLAG_UPDATE_CURRENT
                            // likewise reuses the pending intent with the newest intent data.
                            NotificationManagerCompat.from(applicationContext).notify("capitals_update_checker", 1, b.build());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Log.d(TAG, "Skipping update check: gitsha == null");
        }
    }
}
