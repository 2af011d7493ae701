package com.renrovo.util;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;

public class DivaUtil {
    /** A public static field of the app's BuildConfig, or null if it cannot be read. */
    public static Object getBuildConfigValue(Context context, String fieldName) {
        try {
            return Class.forName(context.getPackageName() + ".BuildConfig").getField(fieldName).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Lets HTTP connections keep cookies, unless a cookie handler is set already. */
    public static void setDefaultCookieManager() {
        if (CookieHandler.getDefault() == null) CookieHandler.setDefault(new CookieManager());
    }

    /** The density bucket name of the display, by lower bounds. */
    public static String calculateDensity(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density >= 4.0) return "xxxhdpi";
        if (density >= 3.0) return "xxhdpi";
        if (density >= 2.0) return "xhdpi";
        if (density >= 1.5) return "hdpi";
        if (density >= 1.0) return "mdpi";
        return "ldpi";
    }
}
