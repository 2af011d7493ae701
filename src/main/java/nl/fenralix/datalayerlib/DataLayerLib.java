package nl.fenralix.datalayerlib;

import android.util.Log;

/**
 * Library-wide switches of the data layer.
 */
public class DataLayerLib {

    /**
     * When true, the providers log their queries and changes
     * (adb shell setprop log.tag.DataLayerLib DEBUG).
     */
    public static boolean isDebug() {
        return Log.isLoggable("DataLayerLib", Log.DEBUG);
    }
}
