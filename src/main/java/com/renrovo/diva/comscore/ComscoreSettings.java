package com.renrovo.diva.comscore;

/** One comScore entry: the generic tracking slots plus the transmission details. */
public class ComscoreSettings {
    public String customerC2 = "";
    public String appName = "Diva";
    public String publisherSecret = "";
    public String pixelURL = "";
    public String liveTransmissionMode = "DEFAULT";
    public String offlineTransmissionMode = "DEFAULT";
    public boolean keepAliveEnabled = true;
    public String playlistName = "";
    public String versionName = "";
}
