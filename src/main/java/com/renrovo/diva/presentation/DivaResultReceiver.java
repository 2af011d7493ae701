/*
 * Abstract broadcast receiver for cast results: registered with getDivaCastFilter, onReceive reads
 * the video id and elapsed seconds through DivaChromecast and passes them to onVideoIdReceived.
 */
package com.renrovo.diva.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

abstract public class DivaResultReceiver extends BroadcastReceiver {

    public static IntentFilter getDivaCastFilter() {
        return DivaChromecast.getDivaCastFilter();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String videoId = DivaChromecast.getVideoIdFrom(intent);
        long timeElapsed = DivaChromecast.getElapsedTimeInSeconds(intent);

        // An empty video id skips the callback.
        if (videoId.length() > 0)
            onVideoIdReceived(context, videoId, timeElapsed);
    }

    abstract public void onVideoIdReceived(@NonNull Context context, @NonNull String videoId, @NonNull long elapsedSeconds);

}
