/*
 * Checks for an update in the background and caches the answer. start packs a package name and key
 * into an intent and starts this IntentService, which handles each intent in turn on its worker
 * thread. onHandleIntent builds a REST client whose base URL includes the package name, calls
 * checkVersion, and writes any non-null result as JSON to the cache file last-update, replacing
 * earlier content.
 */
package nl.fenralix.updatechecker.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import nl.fenralix.updatechecker.model.UpdateResponse;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;

public class UpdateService extends IntentService {

    public static final String KEY_PACKAGE_NAME = "nl.fenralix.key.PACKAGE_NAME";
    public static final String KEY_SWIFT_KEY = "nl.fenralix.key.SWIFT_KEY";

    /**
     * The swiftKey extra is stored in the intent but is not read by onHandleIntent.
     */
    public static void start(Context context, String packageName, String swiftKey) {
        Intent i = new Intent(context, UpdateService.class);
        i.putExtra(KEY_PACKAGE_NAME, packageName);
        i.putExtra(KEY_SWIFT_KEY, swiftKey);
        context.startService(i);
    }

    private FakeApi mApi;

    /**
     * Maps camelCase fields to underscore JSON names, so a field versionCode becomes version_code.
     * It is used both to parse the response and to write the cached file.
     */
    private Gson mGson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    public UpdateService() {
        super("nl.fenralix.UpdateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String packageName = intent.getStringExtra(KEY_PACKAGE_NAME);

        // A new client is built for each intent because the base URL depends on that intent's
        // package name.
        mApi = new RestAdapter.Builder()
                .setEndpoint(String.format("https://updater.vendor.example/updates/v1/android/%s/", packageName))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new GsonConverter(mGson))
                .build()
                .create(FakeApi.class);

        try {
            UpdateResponse result = mApi.checkVersion();

            // A null result leaves any earlier cached file untouched.
            if (result != null) {
                File cachedResponse = new File(getCacheDir(), "last-update");
                BufferedWriter w = new BufferedWriter(new FileWriter(cachedResponse));
                w.write(mGson.toJson(result));
                w.flush();
                w.close();
            }
        } catch (RetrofitError re) {
            re.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
