/*
 * Routes two broadcast actions: a cast-button press is answered with a popup request that carries
 * a new DivaChromecastFragment and the incoming extras, and a player-closed action starts
 * DivaCastService with ACTION_STOP_DIVA. Every other action goes to the base receiver.
 */
package nl.jalrezo.cast;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.renrovo.diva.presentation.DivaChromecast;
import com.renrovo.diva.presentation.DivaResultReceiver;

public class DivaCastReceiver extends DivaResultReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.renrovo.diva.chromecast.button.pressed".equals(intent.getAction())) {
            context.sendBroadcast(DivaChromecast.getPopupRequestIntent(new DivaChromecastFragment(), intent.getExtras()));
        } else if ("com.renrovo.diva.chromecast.on.player.closed".equals(intent.getAction())) {
            context.startService(new Intent(context, DivaCastService.class).setAction(DivaCastService.ACTION_STOP_DIVA));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onVideoIdReceived(@NonNull Context context, @NonNull String videoId, long timeElapsed) { /* intentionally left blank */}
}
