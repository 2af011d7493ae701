/*
 * Builds ads-library objects, a splash interstitial and banner views, and starts loading each one
 * at once with a network extra "login_status" taken from AccountHelper.getAdExtrasString. Banner
 * size depends on whether ViewManager reports a tablet. The wrapped variants inflate holder_ad and
 * put the banner into its ad_holder group. Every method switches to the application context before
 * building anything.
 */
package nl.jalrezo.util;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import nl.jalrezo.R;

public class AdProvider {

    @NonNull
    public static PublisherInterstitialAd getSplashAd(Context context, AdListener adListener) {
        // The interstitial starts loading here; the caller learns through adListener when it can
        // be shown.
        context = context.getApplicationContext();

        PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(context);

        interstitialAd.setAdListener(adListener);
        interstitialAd.setAdUnitId(context.getString(R.string.dqa_splash));
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

        Bundle b = new Bundle();
        b.putString("login_status", AccountHelper.getAdExtrasString());
        builder.addNetworkExtras(new AdMobExtras(b));

        interstitialAd.loadAd(builder.build());

        return interstitialAd;
    }

    @NonNull
    public static View getTimelineAdView(Context context, ViewGroup newView, AdListener listener) {
        context = context.getApplicationContext();

        // Inflated with attachToRoot false, so the parent's layout params apply but adding the
        // container is left to the caller.
        View container = LayoutInflater.from(context).inflate(R.layout.holder_ad, newView, false);
        ViewGroup holder = (ViewGroup) container.findViewById(R.id.ad_holder);
        // The timeline ad uses the splash unit id, while getAdView and getWrappedAdView use the
        // home unit.
        holder.addView(getAdInternal(context, listener, R.string.dqa_splash));
        return container;
    }

    @NonNull
    public static View getAdView(Context context, AdListener listener) {
        return getAdInternal(context, listener, R.string.dqa_home);
    }

    @NonNull
    private static PublisherAdView getAdInternal(
        Context context,
        AdListener listener, int dqa_res
    ) {
        context = context.getApplicationContext();

        PublisherAdView publisherAdView = new PublisherAdView(context);

        publisherAdView.setAdUnitId(context.getString(dqa_res));

        // Tablets get the 300x250 medium rectangle and other devices the 320x50 banner.
        if (ViewManager.isTablet(context))
            publisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        else
            publisherAdView.setAdSizes(AdSize.BANNER);

        // The listener is optional for banners; without one, load events go unobserved.
        if (listener != null)
            publisherAdView.setAdListener(listener);

        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

        Bundle b = new Bundle();
        b.putString("login_status", AccountHelper.getAdExtrasString());
        builder.addNetworkExtras(new AdMobExtras(b));

        publisherAdView.loadAd(builder.build());

        return publisherAdView;
    }

    public static View getWrappedAdView(Context context, ViewGroup newView, AdListener listener) {
        context = context.getApplicationContext();

        View container = LayoutInflater.from(context).inflate(R.layout.holder_ad, newView, false);
        ViewGroup holder = (ViewGroup) container.findViewById(R.id.ad_holder);
        holder.addView(getAdView(context, listener));
        return container;
    }
}
