// Stand-in for IMA v3 ImaSdkFactory (IMA is not served): makes loaders that never load an ad.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

public class ImaSdkFactory {
    private static final ImaSdkFactory instance = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() { return instance; }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings) { return new AdsLoader(settings); }
    public AdDisplayContainer createAdDisplayContainer() { return new AdDisplayContainer(); }
    public AdsRequest createAdsRequest() { return new AdsRequest(); }
}
