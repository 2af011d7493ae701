/*
 * Builds and caches a Gson set up with a field naming policy and the registered type adapters.
 * init stores the policy, rebuilds the adapter map and creates the shared instance.
 * createGsonBuilder fills the adapter map on first use if init never ran, so callers can also
 * build their own Gson from the same setup. getInstance creates the shared instance on first call
 * with lower-case-with-underscores naming.
 */
package nl.fenralix.debug.database.helpers;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;
import nl.fenralix.debug.skeleton.CallHistory;
import nl.fenralix.debug.skeleton.CallHistoryJsonAdapter;

public class GsonHelper {
    private static final String TAG = GsonHelper.class.getSimpleName();
    private static Gson sDefaultGson;

    // Remember to register new object's TypeAdapter here
    private static HashMap<Class<?>, BaseTypeAdapter<?>> sAdapters;
    private static FieldNamingPolicy sNamingPolicy;


    public static synchronized void init(FieldNamingPolicy namingPolicy) {
        try {
            initAdapters(namingPolicy);
            sDefaultGson = createGsonBuilder().create();
        } catch (Exception ex) {
            // Any failure is rethrown unchecked, so callers of init need no checked exception
            // handling.
            throw new RuntimeException("Failed to initialize Gson", ex);
        }
    }

    private static synchronized void initAdapters(FieldNamingPolicy namingPolicy) throws Exception {
        sNamingPolicy = namingPolicy;
        sAdapters = new HashMap<>();
        // CallHistory is the only type with a custom adapter, keyed by its exact class.
        sAdapters.put(CallHistory.class, new CallHistoryJsonAdapter());
    }

    public static synchronized GsonBuilder createGsonBuilder() {
        try {
            // Without init, the builder falls back to lower-case-with-underscores naming, so a
            // field named responseCode maps to response_code.
            if (sAdapters == null) {
                initAdapters(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            }

            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setFieldNamingPolicy(sNamingPolicy);
            for (final Class<?> c : sAdapters.keySet()) {
                gsonBuilder.registerTypeAdapter(c, sAdapters.get(c));
            }

            return gsonBuilder;
        } catch (Exception ex) {
            throw new RuntimeException("Failed to create GsonBuilder", ex);
        }
    }

    public static Gson getInstance() {
        if (sDefaultGson == null) {
            synchronized (GsonHelper.class) {
                // Checked again inside the lock so two threads arriving together do not both run
                // init.
                if (sDefaultGson == null) {
                    GsonHelper.init(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
                }
            }
        }
        return sDefaultGson;
    }

}
