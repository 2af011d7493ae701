package nl.fenralix.updatechecker;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import nl.fenralix.updatechecker.model.UpdateResponse;

public class Utils {

    /**
     * The answer UpdateService stored at its last check, or null when there is none yet.
     */
    public static UpdateResponse getLastResponse(Context context) {
        File cachedResponse = new File(context.getCacheDir(), "last-update");
        if (!cachedResponse.exists()) {
            return null;
        }
        try (Reader reader = new FileReader(cachedResponse)) {
            return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                    .fromJson(reader, UpdateResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when DownloadService has already stored the binary of this version.
     */
    public static boolean isBinaryPrefetched(Context context, UpdateResponse response) {
        return new File(context.getCacheDir(), String.format("%1$s-update-%2$d.apk", response.getApplicationId(), response.getVersionCode())).exists();
    }
}
