// Stand-in for the Play services cast RemoteMediaPlayer (not served): the media a receiver was asked to play and the last status it reported.
package com.google.android.gms.cast;

public class RemoteMediaPlayer {
    private MediaStatus status;
    private MediaInfo media;

    public MediaStatus getMediaStatus() {
        return status;
    }

    public MediaInfo getMediaInfo() {
        return media;
    }

    /** The receiver takes the media and plays it, or holds it paused. */
    public void load(MediaInfo media, boolean autoPlay) {
        this.media = media;
        status = new MediaStatus(autoPlay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
    }

    public void stop() {
        status = new MediaStatus(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_NONE);
    }
}
