/*
 * Shows a splash screen and leaves once a fixed delay has passed and no interstitial ad is on
 * screen. onCreate requests data syncs, with extra ones on first launch, asks for a splash ad that
 * is shown as soon as it loads, and draws a scaled background pattern and the logo. Each resume
 * starts a delay timer; the timer and the ad listener both call closeSplash, which opens the main
 * screen when the splash is its task's root and then finishes.
 */
package nl.jalrezo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import nl.jalrezo.R;
import nl.jalrezo.data.api.personalisation.ChannelsRequest;
import nl.jalrezo.util.AdProvider;
import nl.jalrezo.util.SyncHelper;
import nl.jalrezo.util.Utils;
import nl.jalrezo.util.ViewManager;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the splash may close.
     */
    public static final int SPLASH_DURATION = 3000;
    private boolean mTimeElapsed;
    private boolean mPaused;
    private PublisherInterstitialAd mInterstitialAd;
    private boolean mAdVisible = false;
    /**
     * Bumped on each resume and pause so only the timer from the latest resume can close the
     * splash.
     */
    private int mTimerGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_splashscreen);

        Crashlytics.setString("git_sha", "caf1780");

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The key is written once, so this block runs only on the first launch.
        if (!preferences.contains("first_launch")) {
            preferences.edit().putBoolean("first_launch", true).apply();

            ChannelsRequest.requestSyncAll(null);
            SyncHelper.requestSync(201);
        }

        SyncHelper.requestSync(302);

        mInterstitialAd = AdProvider.getSplashAd(this, new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (mInterstitialAd != null) {
                    mInterstitialAd.show();
                    mAdVisible = true;
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Clearing the pause flag lets closeSplash finish right after the ad closes, once
                // the delay has elapsed.
                mPaused = false;
                mAdVisible = false;
                closeSplash();
            }
        });

        View view = findViewById(R.id.splash_bg_pattern);
        if (view instanceof ImageView) {

            Point screenSize = Utils.getScreenSize(this);
            final int size;
            // The bitmap width follows the screen's height on tablets and its width on phones.
            if (ViewManager.isTablet(this)) {
                size = screenSize.y;
            } else {
                size = screenSize.x;
            }

            //Load rescaled image
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding at half width and half height needs a quarter of the pixels.
            options.inSampleSize = 2;
            Bitmap bgBitmapRaw = BitmapFactory.decodeResource(getResources(), R.drawable.splash_bg_pattern, options);
            // The height keeps a fixed 1.775 ratio to the width; a size of 1080 gives 1917.
            Bitmap bgBitmap = Bitmap.createScaledBitmap(bgBitmapRaw, size, (int) (size * 1.775f), false);
            // createScaledBitmap can return the source itself when no scaling is needed, so the
            // raw bitmap is recycled only when it is a different object.
            if (bgBitmapRaw != bgBitmap) {
                bgBitmapRaw.recycle();
            }

            ((ImageView) view).setImageBitmap(bgBitmap);
        }

        view = findViewById(R.id.splash_logo);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(R.drawable.splash_logo);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;

        // A new timer thread starts on every resume. It calls closeSplash on the UI thread, so all
        // three flags are checked there; a timer from before a pause only marks the time elapsed.
        final int generation = ++mTimerGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(SPLASH_DURATION);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTimeElapsed = true;
                            if (generation == mTimerGeneration) {
                                closeSplash();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
        mTimerGeneration++;
    }

    private void closeSplash() {
        // All three must hold; a call that fails any of them does nothing, and a later call from a
        // timer or from the ad listener tries again.
        if (!mPaused && mTimeElapsed && !mAdVisible) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setAdListener(null);
                        mInterstitialAd = null;
                    }
                }
            });

            // The main screen is started only when the splash is the root of its task; otherwise
            // finishing returns to the screen beneath it.
            if (isTaskRoot()) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            finish();
        }
    }
}
