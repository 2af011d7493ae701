// Stand-in for IMA v3 AdEvent (IMA is not served).
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    enum AdEventType {
        LOADED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, STARTED, COMPLETED, ALL_ADS_COMPLETED, PAUSED, RESUMED, CLICKED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    AdEventType getType();
}
