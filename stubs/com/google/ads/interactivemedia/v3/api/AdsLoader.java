// Stand-in for IMA v3 AdsLoader (IMA is not served): plays no ad; every request ends, on the main thread, in an ad error.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final ImaSdkSettings settings;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();

    AdsLoader(ImaSdkSettings settings) {
        this.settings = settings;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener l) { errorListeners.add(l); }
    public void addAdsLoadedListener(AdsLoadedListener l) { loadedListeners.add(l); }
    /**
     * Does nothing here; in IMA it tells the SDK the content has finished so post-roll ads can
     * play.
     */
    public void contentComplete() { }

    public void requestAds(final AdsRequest request) {
        main.post(new Runnable() {
            @Override public void run() {
                AdErrorEvent event = new AdErrorEvent("no ads: the IMA stand-in plays none ("
                        + (request.adsResponse != null ? "given VAST response" : request.adTagUrl) + ")");
                for (AdErrorEvent.AdErrorListener l : errorListeners) l.onAdError(event);
            }
        });
    }
}
