package nl.jalrezo;

import android.content.Context;

import java.io.File;

import backend.Backend;

/**
 * FoxApp started as on a device whose debug settings point the proxy at the backend stand-in: the
 * stand-in serves the content folder in {@link #sContent}, and the debug library's EasyProxy host
 * and port preferences name it before FoxApp starts.
 */
public class BackendApp extends FoxApp {

    public static File sContent = new File(System.getProperty("backend.content", "stubs/backend/content"));
    static Backend sBackend;
    private static File sServed;

    @Override
    public void onCreate() {
        try {
            if (sBackend == null || !sContent.equals(sServed)) {
                if (sBackend != null) {
                    sBackend.close();
                }
                sBackend = new Backend(sContent, 0);
                sBackend.trust();
                sServed = sContent;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences("the-capitals-debug", Context.MODE_PRIVATE).edit()
                .putString("EasyProxyHost", "localhost")
                .putString("EasyProxyIp", String.valueOf(sBackend.getPort()))
                .commit();
        // each test starts the app anew in the same JVM; a device process would start without the
        // previous run's Picasso and GcmHelper singletons
        try {
            java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
            java.lang.reflect.Field gcm = nl.jalrezo.gcm.GcmHelper.class.getDeclaredField("instance");
            gcm.setAccessible(true);
            gcm.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
