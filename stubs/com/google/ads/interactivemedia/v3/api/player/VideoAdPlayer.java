// Stand-in for IMA v3 VideoAdPlayer (IMA is not served): the player an app hands to IMA for ads.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
    /** What the ad player tells IMA; this stand-in plays no ad, so it listens for nothing. */
    interface VideoAdPlayerCallback {
    }

    void addCallback(VideoAdPlayerCallback callback);
    void removeCallback(VideoAdPlayerCallback callback);
    VideoProgressUpdate getAdProgress();
    void loadAd(String url);
    void playAd();
    void pauseAd();
    void resumeAd();
    void stopAd();
}
