// Stand-in for the Play services cast RemoteMediaPlayer (not served): the media a receiver was asked to play, from which position, and the last status it reported.
package com.google.android.gms.cast;

public class RemoteMediaPlayer {
    private MediaStatus status;
    private MediaInfo media;
    private long position;

    public MediaStatus getMediaStatus() {
        return status;
    }

    public MediaInfo getMediaInfo() {
        return media;
    }

    public long getApproximateStreamPosition() {
        return position;
    }

    /** The receiver takes the media and plays it from the position, or holds it paused there. */
    public void load(MediaInfo media, boolean autoPlay, long position) {
        this.media = media;
        this.position = position;
        status = new MediaStatus(autoPlay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
    }

    public void stop() {
        status = new MediaStatus(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_NONE);
    }
}
