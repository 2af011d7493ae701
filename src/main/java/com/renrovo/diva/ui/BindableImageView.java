/*
 * setSource shows an image for a URL. A null or empty URL clears the view and a cached bitmap is
 * shown at once. Otherwise a ThreadPoolScheduler task downloads the image, stores it in a static
 * cache shared by all instances and posts the display step to the UI thread. That step checks that
 * the view's source is still the same URL, so a late download for an earlier source does not
 * replace a newer one. Every access to the map synchronizes on it.
 */
package com.renrovo.diva.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.interactive.HttpBitmapProvider;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.reactive.ThreadPoolScheduler;

import java.util.HashMap;
import java.util.Map;

/**
 * An ImageView whose Source (an image URL, bindable, or the "source" attribute) is downloaded
 * off the UI thread; downloaded images are kept until clearImagesCache.
 */
public class BindableImageView extends ImageView {
    /**
     * Keyed by URL with no size limit; entries leave only through clearImagesCache.
     */
    private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private String source;

    public BindableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the "source" attribute with no namespace; when it is absent, the view keeps
        // whatever image inflation gave it.
        String initial = attrs.getAttributeValue(null, "source");
        if (initial != null)
            setSource(initial);
    }

    public static void clearImagesCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    public String getSource() {
        return source;
    }

    public void setSource(final String url) {
        this.source = url;
        if (url == null || url.equals("")) {
            setImageDrawable(null);
            return;
        }
        Bitmap cached;
        synchronized (cache) {
            cached = cache.get(url);
        }
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        ThreadPoolScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                Exceptional<Bitmap> bitmap = new HttpBitmapProvider().getContent(url);
                // A failed or null download leaves the view as it is and caches nothing, so the
                // next setSource for this URL tries again.
                if (!bitmap.hasValue() || bitmap.value() == null)
                    return;
                final Bitmap image = bitmap.value();
                synchronized (cache) {
                    cache.put(url, image);
                }
                UiThreadScheduler.instance.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(source))
                            setImageBitmap(image);
                    }
                });
            }
        });
    }
}
