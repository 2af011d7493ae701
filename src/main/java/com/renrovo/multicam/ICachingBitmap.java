/*
 * Contract for getting a subject that delivers the bitmap loaded from a URL.
 */
package com.renrovo.multicam;

import android.graphics.Bitmap;

import com.renrovo.diva.reactive.ISubject;

public interface ICachingBitmap {
    ISubject<Bitmap> fromUrl(String url);
}
