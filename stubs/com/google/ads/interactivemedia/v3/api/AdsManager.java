// Stand-in for IMA v3 AdsManager (IMA is not served).
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    void init();
    void start();
    void destroy();
    void addAdEventListener(AdEvent.AdEventListener listener);
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);
    Ad getCurrentAd();
}
