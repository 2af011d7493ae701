// Stand-in for comScore 3.x's static comScore class (not served): keeps its settings, sends nothing.
package com.comscore.analytics;

import android.content.Context;

import com.comscore.utils.TransmissionMode;

public class comScore {
    private static Context appContext;
    private static String customerC2, publisherSecret, appName, pixelURL;
    private static TransmissionMode liveMode = TransmissionMode.DEFAULT, offlineMode = TransmissionMode.DEFAULT;
    private static boolean keepAlive, started;

    public static void setAppContext(Context context) { appContext = context; }
    public static void setCustomerC2(String c2) { customerC2 = c2; }
    public static void setPublisherSecret(String secret) { publisherSecret = secret; }
    public static void setAppName(String name) { appName = name; }
    public static void setPixelURL(String url) { pixelURL = url; }
    public static void allowLiveTransmission(TransmissionMode mode) { liveMode = mode; }
    public static void allowOfflineTransmission(TransmissionMode mode) { offlineMode = mode; }
    public static void setKeepAliveEnabled(boolean enabled) { keepAlive = enabled; }
    /**
     * Only sets a flag here; the real comScore.start() begins measurement and may send data, which
     * this stub never does.
     */
    public static void start() { started = true; }
}
