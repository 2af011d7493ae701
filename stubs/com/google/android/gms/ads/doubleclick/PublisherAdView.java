// Stand-in for the Play services PublisherAdView (not served): an empty view whose loads report no fill.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NoFill;

public class PublisherAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes;
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public void setAdSizes(AdSize... adSizes) { this.adSizes = adSizes; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    /**
     * Ignores the request and any unset size or unit id; the real view throws
     * IllegalStateException in that case.
     */
    public void loadAd(PublisherAdRequest request) {
        NoFill.report(adListener);
    }
}
