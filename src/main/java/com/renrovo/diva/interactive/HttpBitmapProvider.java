/*
 * Supplies downloaded images by decoding the response stream with BitmapFactory; both stream hooks
 * decode the same way, and clearing the cache does nothing here.
 */
package com.renrovo.diva.interactive;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renrovo.diva.common.HttpProvider;

import java.io.InputStream;

/**
 * Downloads an image and decodes it into a Bitmap.
 */
public class HttpBitmapProvider extends HttpProvider<Bitmap> {
    @Override
    protected Bitmap getContentFromStream(InputStream stream) throws Exception {
        // BitmapFactory gives null for data it cannot decode.
        return BitmapFactory.decodeStream(stream);
    }

    @Override
    protected Bitmap getContentFromStreamReadingAll(InputStream stream) throws Exception {
        return BitmapFactory.decodeStream(stream);
    }

    @Override
    public void clearCache() {
    }
}
