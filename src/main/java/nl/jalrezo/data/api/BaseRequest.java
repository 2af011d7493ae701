package nl.jalrezo.data.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;

import nl.fenralix.debug.DebugUtils;
import nl.jalrezo.FoxApp;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.util.AccountHelper;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/**
 * Shared base for the request classes: builds Retrofit adapters that share one HTTP disk cache and
 * treat HTTP 403 as an ended session.
 */
public abstract class BaseRequest {

    /**
     * One cache for every adapter built here, created on first use and kept for the process.
     */
    private static Cache sCache;

    public static RestAdapter getAdapter(@NonNull Context context, String baseApiUrl, String
            apiVersion) {
        Converter converter = new GsonConverter(GsonHelper.getInstance());
        return getAdapter(context, baseApiUrl, apiVersion, converter);
    }

    public static RestAdapter getAdapter(@NonNull Context context, String baseApiUrl, String
            apiVersion, Converter converter) {
        // Plain concatenation, so baseApiUrl must end with a slash, e.g. ".../mobileauth/" + "v1"
        // gives ".../mobileauth/v1".
        String endpoint = baseApiUrl + apiVersion;

        final Context errorContext;
        // Failsafe
        if (context != null) {
            // The error handler outlives this call, so it keeps the application context; the
            // FoxApp check below relies on getting that object.
            errorContext = context.getApplicationContext();
        } else {
            errorContext = null;
        }

        // Each adapter gets its own client, but all clients write to the same cache.
        OkHttpClient client = new OkHttpClient();

        if (sCache == null) {
            synchronized (BaseRequest.class) {
                // Checked again under the lock so two first calls racing here do not each create a
                // Cache over the same directory.
                if (sCache == null) {
                    sCache = new Cache(new File(context.getCacheDir(), "http-cache"), 4 * 1024 * 1024); // 4 MiB
                }
            }
        }

        client.setCache(sCache);
        DebugUtils.addInterceptors(client);
        client.interceptors().add(DebugUtils.getDebugRequestInterceptor());

        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(endpoint).setClient
                (new OkClient(client)).setErrorHandler(new ErrorHandler() {
            @Override
            public Throwable handleError(RetrofitError cause) {
                // A 403 is logged, clears the stored account and flags the app as expired; every
                // other error passes through untouched.
                if (cause != null && cause.getResponse() != null && cause.getResponse()
                        .getStatus() == 403) {
                    Crashlytics.logException(cause);
                    AccountHelper.clearAndLogOut();
                    if (errorContext instanceof FoxApp) {
                        ((FoxApp) errorContext).setSessionExpired();
                    }
                }

                // The error is returned unchanged so the caller's failure() still receives it.
                return cause;
            }
        }).setConverter(converter);

        return builder.build();
    }

    /**
     * Converts the given {@link Response} to a {@link String} object and parses that string using
     * GSON with to a JSON object that maps with the given {@link Class}, if both the response
     * and response-body given were successful.
     *
     * @param response
     * The {@link Response} object to retrieve the body from.
     * @param clazz
     * The expected class type.
     * @return Object based on the given {@link Class}, or null if the {@link Response} was null or
     * the response body did not match the {@link Class} or when either the given {@link Response}
     * or {@link TypedInput} is null.
     */
    public static <T> T getBodyAs(Response response, Class<T> clazz) {
        // Default returns
        String string = null;
        T result = null;

        if (response != null) {

            TypedInput body = response.getBody();

            // If the body was present
            if (body != null) {
                // The cast requires a TypedByteArray body; any other TypedInput throws
                // ClassCastException, which is not caught here.
                byte[] bodyBytes = ((TypedByteArray) body).getBytes();
                // Charset comes from the Content-Type header, with UTF-8 when none is given.
                String charSet = MimeUtil.parseCharset(body.mimeType(), "utf-8");

                try {
                    string = new String(bodyBytes, charSet);
                    // Save json in crashlytics
                    Crashlytics.setString("response", string);
                    // The body is attached before parsing so a crash during or after parsing still
                    // carries it.
                    result = GsonHelper.getInstance().fromJson(string, clazz);
                } catch (IOException | JsonSyntaxException e) {
                    // If the deserialization failed, this will also create a crash report
                    Log.e("BaseRequest", String.format("deserialization failed for request on %s",
                            response.getUrl()), e);
                    // string is null only when the charset is unsupported (an IOException); then
                    // the failure is only logged.
                    if (string != null) {
                        Crashlytics.setString("response", string);
                        Crashlytics.logException(new Exception(String.format("deserialization " +
                                "failed for request on %s", response.getUrl()), e));
                    }
                }
            }
        }
        // null for a missing response or body, or for a failed decode.
        return result;
    }

}
