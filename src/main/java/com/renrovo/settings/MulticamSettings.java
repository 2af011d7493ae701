package com.renrovo.settings;

public class MulticamSettings {
    public boolean enabled;
    public boolean enabledFieldIcon;
    public String mrssVideoListPath = "";
    public String fieldFeedPath = "";
    public String pathThumbnails = "";
    public String pngEntryTarget = "";
}
