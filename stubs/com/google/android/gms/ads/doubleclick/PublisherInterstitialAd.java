// Stand-in for the Play services PublisherInterstitialAd (not served): loads report no fill, so show() has nothing to show.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NoFill;

public final class PublisherInterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    /**
     * Needs no ad unit id here; the real ad throws IllegalStateException from loadAd when none is
     * set.
     */
    public void loadAd(PublisherAdRequest request) {
        NoFill.report(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adListener != null) adListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void show() {
        Log.w("Ads", "interstitial not loaded, nothing to show");
    }
}
