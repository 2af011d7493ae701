/*
 * Push engine settings; strings default to empty and polling to 3000 milliseconds.
 */
package com.renrovo.settings;

public class PushEngineSettings {
    public String configUrl = "";
    public String culture = "";
    public String timelineCollectionName = "";
    public String scoreCollectionName = "";
    public String overlayCollectionName = "";
    public long pollMilliseconds = 3000;
}
