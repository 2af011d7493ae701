package com.renrovo.playback;

import java.util.EnumSet;

/**
 * possible status of the player <br/>
 */
public enum PlayerStatus {

    /**
     * is the default status before starting, after release and in errors situations
     */
    Error,

    Reset,

    /**
     * is the default status before preparing a new video
     */
    WaitingView,

    /**
     * the video is being prepared
     */
    Preparing,

    /**
     * it is like iOS ready<br/>
     * the video is ready to play<br/>
     * this state is valid also for externalPlayer
     */
    Prepared,

    /**
     * video is playing
     */
    Playing,

    /**
     * video is paused
     */
    Paused,

    /**
     * video playback is ended (customerApp has been notified), now is holding last frame
     */
    PlaybackCompleted,

    /**
     * video playback is stopped (customerApp has been notified)
     */
    PlaybackStopped;

    /**
     * True from WaitingView through PlaybackCompleted. Error, Reset and PlaybackStopped are
     * excluded.
     */
    public boolean isPreparingForPlayback() {
        return EnumSet.of(WaitingView, Preparing, Prepared, Playing, Paused, PlaybackCompleted).contains(this);
    }

    /**
     * True from Prepared onward. Unlike isPreparingForPlayback, this includes PlaybackStopped and
     * excludes WaitingView and Preparing.
     */
    public boolean isPreparedForPlayback() {
        return EnumSet.of(Prepared, Playing, Paused, PlaybackCompleted, PlaybackStopped).contains(this);
    }

    /**
     * Holds for every state except Preparing, Prepared and Playing.
     */
    public boolean isNotPreparedAndPreparingAndPlaying() {
        return EnumSet.of(Paused, PlaybackCompleted, PlaybackStopped, Error, Reset, WaitingView).contains(this);
    }

    public boolean isActivePlayback() {
        return EnumSet.of(Playing, Paused).contains(this);
    }
}
