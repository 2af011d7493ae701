// Stand-in for IMA v3 ImaSdkSettings (IMA is not served).
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    private String language = "en";

    public void setLanguage(String language) { this.language = language; }
}
