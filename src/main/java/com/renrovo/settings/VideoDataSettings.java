package com.renrovo.settings;

public class VideoDataSettings {
    public String url = "";
    public String videoId = "";
    /** A time span, as the time parser reads it (seconds by default). */
    public String pollMilliseconds = "30";
}
