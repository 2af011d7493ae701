/*
 * Keeps a live soccer poll running only while some activity of the app is started. The two
 * counters only grow, so their difference is the number of started activities. When it goes from
 * zero to one, a runnable is posted that calls SoccerLiveRequest.getAsync and reposts itself every
 * 30 seconds; when it drops back to zero, the pending post is removed.
 */
package nl.jalrezo.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import nl.jalrezo.data.api.soccer.SoccerLiveRequest;

public class FoxLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private int started;
    private int stopped;

    /**
     * Built without a Looper argument, so it binds to the thread that creates this object, which
     * must have a Looper; every poll runs on that thread.
     */
    private Handler mHandler = new Handler();
    private SyncLiveRequestRunnable mLiveRunnable;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Equal counts mean no activity is started. For example, started=3 and stopped=3 after
        // leaving the app, so this start is the return to the foreground.
        if (started == stopped) {
            Log.d("zzz", "onActivityStarted from background!");
            // The application context is kept so the repeating runnable holds no reference to the
            // activity.
            mLiveRunnable = new SyncLiveRequestRunnable(activity.getApplicationContext());
            mHandler.post(mLiveRunnable);
        }
        ++started;
        Log.d("zzz", "onActivityResumed started: " + started + " stopped " + stopped);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stopped;
        Log.d("zzz", "onActivityPaused started: " + started + " stopped " + stopped);
        if (stopped == started) {
            // Drops only the pending delayed post; a run already in progress still reposts itself.
            mHandler.removeCallbacks(mLiveRunnable);
            Log.d("zzz", "onActivityPaused background!");
        }
    }

    private class SyncLiveRequestRunnable implements Runnable {

        private Context mContext;

        public SyncLiveRequestRunnable(Context context) {
            this.mContext = context;
        }

        public void run() {
            try
            {
                Log.d("zzz", "SoccerLiveRequest.getAsync()!");
                SoccerLiveRequest.getAsync(mContext);
            }
            catch(Exception e)
            {
                Log.d("zzz", "SoccerLiveRequest.syncLiveMatches()! - Exception");
                e.printStackTrace();
            }
            // Reposting after the try/catch keeps the 30-second cycle going even when a request
            // throws.
            mHandler.postDelayed(this, 30*1000); // 30 sec
        }
    }
}
