// Stand-in for the Play services cast MediaMetadata (not served): typed values and images of a media item.
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    private final int mediaType;
    private final Bundle values = new Bundle();
    private final List<WebImage> images = new ArrayList<>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() { return mediaType; }
    /**
     * putString and putInt accept any key here, while the library throws IllegalArgumentException
     * when a predefined key gets a value of the wrong type.
     */
    public void putString(String key, String value) { values.putString(key, value); }
    public String getString(String key) { return values.getString(key); }
    public void putInt(String key, int value) { values.putInt(key, value); }
    public void addImage(WebImage image) { images.add(image); }
    public List<WebImage> getImages() { return images; }
}
