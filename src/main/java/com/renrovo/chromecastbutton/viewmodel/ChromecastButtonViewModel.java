/*
 * Builds and broadcasts a cast request for the current video when the cast button is pressed.
 * doCastVideo asks createChromecastIntent for an intent carrying the video id read from the path
 * composer and the playback offset in seconds. It sends that intent as a broadcast through the
 * stored context, then raises a "CastVideo" property change so bound views can react.
 */
package com.renrovo.chromecastbutton.viewmodel;

import android.content.Context;
import android.content.Intent;

import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IDivaPlayerControl;

import org.joda.time.Instant;

public class ChromecastButtonViewModel extends ViewModel {

    private static final String DIVA_CHROMECAST_INTENT = "com.renrovo.diva.chromecast.button.pressed";
    private static final String DIVA_CAST_VIDEO_ID_KEY  = "diva.cast.videoid";
    private static final String DIVA_CAST_ELAPSED_TIME  = "diva.cast.elapsed.time"; //seconds
    private String videoId = "";
    private Context context;
    private ILifeCycleManager lifeCycleManager;
    private IPathComposer pathComposer;
    private long elapsedTimeInSeconds = 0L;
    private IDivaPlayerControl<Instant> divaPlayer;

    public ChromecastButtonViewModel(Context context, ILifeCycleManager lifeCycleManager, IPathComposer pathComposer, IDivaPlayerControl divaPlayer) {
        this.context = context;
        this.lifeCycleManager = lifeCycleManager;
        this.pathComposer = pathComposer;
        this.divaPlayer = divaPlayer;
    }

    /**
     * Returns true in every state, so casting is offered unconditionally.
     */
    public boolean canCastVideo() {
        return true;
    }

    public void doCastVideo() {
        Intent returnIntent = this.createChromecastIntent();
        this.context.sendBroadcast(returnIntent);
        raisePropertyChanged("CastVideo");
    }

    private Intent createChromecastIntent() {
        Intent returnIntent = new Intent(DIVA_CHROMECAST_INTENT);
        // The id is re-read on every cast and overwrites any value set earlier through setVideoId.
        this.videoId = this.pathComposer.getEntry("v.id");
        returnIntent.putExtra(DIVA_CAST_VIDEO_ID_KEY, this.videoId);
        // For live playback no offset is computed, so the extra carries whatever
        // elapsedTimeInSeconds last held, which is 0 until a non-live cast sets it.
        if (!this.divaPlayer.isLive())
        {
            // The offset is the current position minus the original video start, truncated to
            // whole seconds: 125,400 ms minus 5,000 ms is 120,400 ms, which gives 120.
            Long ms = this.divaPlayer.getPlayerContext().getCurrentPosition().getMillis() - this.divaPlayer.getPlayerContext().getOriginalVideoStart().getMillis();
            elapsedTimeInSeconds = ms/1000;
        }
        returnIntent.putExtra(DIVA_CAST_ELAPSED_TIME, elapsedTimeInSeconds);

        return returnIntent;
    }

    public String getVideoId()
    {
        return this.videoId;
    }

    public ChromecastButtonViewModel setVideoId(String videoId)
    {
        this.videoId = videoId;
        return this;
    }
}
