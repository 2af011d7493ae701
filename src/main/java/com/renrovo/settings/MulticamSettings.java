/*
 * Multicam settings; both flags default to enabled and every path to an empty string.
 */
package com.renrovo.settings;

public class MulticamSettings {
    public boolean enabled = true;
    public boolean enabledFieldIcon = true;
    public String mrssVideoListPath = "";
    public String fieldFeedPath = "";
    public String pathThumbnails = "";
    public String pngEntryTarget = "";
}
