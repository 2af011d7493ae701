// Stand-in for the Play services cast RemoteMediaPlayer (not served): the last status a receiver reported.
package com.google.android.gms.cast;

public class RemoteMediaPlayer {
    private MediaStatus status;

    public MediaStatus getMediaStatus() {
        return status;
    }
}
