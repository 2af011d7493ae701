// Stand-in for IMA v3 AdErrorEvent (IMA is not served).
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {
    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }

    private final String message;

    AdErrorEvent(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdErrorEvent: " + message;
    }
}
