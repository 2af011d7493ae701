// Stand-in for IMA v3 AdsManagerLoadedEvent (IMA is not served).
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
