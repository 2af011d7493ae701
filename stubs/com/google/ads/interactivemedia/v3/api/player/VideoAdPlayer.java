// Stand-in for IMA v3 VideoAdPlayer (IMA is not served): the player an app hands to IMA for ads.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
    interface VideoAdPlayerCallback {
        void onPlay();
        void onPause();
        void onResume();
        void onEnded();
        void onError();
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
