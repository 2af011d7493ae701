// Stand-in for the Cast Companion Library Utils (not served): MediaInfo to Bundle and dp to pixels.
package com.google.android.libraries.cast.companionlibrary.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

public final class Utils {
    /**
     * Copies fewer fields than the library's version, which also keeps studio, stream duration,
     * custom data and tracks.
     */
    public static Bundle mediaInfoToBundle(MediaInfo info) {
        if (info == null) return null;
        Bundle b = new Bundle();
        b.putString("movie-urls", info.getContentId());
        b.putString("content-type", info.getContentType());
        b.putInt("stream-type", info.getStreamType());
        MediaMetadata md = info.getMetadata();
        if (md != null) {
            b.putInt("media-type", md.getMediaType());
            b.putString(MediaMetadata.KEY_TITLE, md.getString(MediaMetadata.KEY_TITLE));
            b.putString(MediaMetadata.KEY_SUBTITLE, md.getString(MediaMetadata.KEY_SUBTITLE));
            ArrayList<String> images = new ArrayList<>();
            for (WebImage image : md.getImages()) images.add(image.getUrl().toString());
            b.putStringArrayList("images", images);
        }
        return b;
    }

    public static int convertDpToPixel(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
