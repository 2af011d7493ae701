/*
 * Loads bitmaps by path through a content provider on a thread pool and caches, per path, a replay
 * subject that holds the loaded bitmap. fromUrl is synchronized, so concurrent calls on this
 * instance for the same uncached path create only one subject and start only one load. Later
 * subscribers get the stored value replayed.
 */
package com.renrovo.multicam;

import android.graphics.Bitmap;
import android.util.Log;

import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.IContentProvider;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.ReplaySubject;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.diva.tdmf.ICache;

import java.util.ArrayList;
import java.util.List;

public class CachingBitmap implements ICachingBitmap {



    private IContentProvider<Bitmap> provider;
    private ICache cache;
    /**
     * Collects the connection handle of each load that has been started.
     */
    private List<IDisposable> subscriptions;



    public CachingBitmap(IContentProvider<Bitmap> provider, ICache cache) {
        this.provider = provider;
        this.cache = cache;
     subscriptions = new ArrayList<IDisposable>();
    }


    @Override
    public synchronized ISubject<Bitmap> fromUrl(String path) {
        ISubject<Bitmap> subject = (ISubject<Bitmap>)cache.retrieve(path);
        if (subject == null) {
            // A buffer of one is enough because the range emits a single tick, so the subject
            // replays just that one bitmap (or null) to late subscribers.
            subject = new ReplaySubject<Bitmap>(1);
            // The range emits one value on the thread pool, select turns it into the loaded
            // bitmap, and multicast feeds it into the subject. connect starts the load at once,
            // before anyone subscribes.
            subscriptions.add(Observables.range(0L, 1L, ThreadPoolScheduler.instance)
                    .select(imageFromPath(path))
                    .multicast(subject)
                    .connect() );

            // The subject is stored right after connecting, so a later call for the same path gets
            // this subject even while the load is still running.
            cache.store(path, subject);
        }

        return subject;
    }

    private Func<Long, Bitmap> imageFromPath(final String path) {
        return new Func<Long, Bitmap>() {
            public Bitmap invoke(Long v) {

                Exceptional<Bitmap> data = provider.getContent(path);
                // A failed load becomes a null bitmap value rather than an error, so subscribers
                // receive null and must handle it.
                if (data.hasValue() == false) {
                    Log.e("FIELD", "load a bitmap = null");
                    return null;
                }

                return data.value();
            }
        };
    }




}
