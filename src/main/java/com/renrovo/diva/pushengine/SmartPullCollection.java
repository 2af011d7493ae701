/*
 * Keeps a keyed map of items in step with a remote collection and republishes every change as a
 * CollectionEvent. Each sentinel runs update, which loads the full snapshot when its guid differs
 * from the held one, then fetches numbered fragments up to the sentinel's progressive and applies
 * their events through apply. guid and progressive change only inside the synchronized update;
 * iterator hands out a copy.
 */
package com.renrovo.diva.pushengine;

import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.IObserver;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A collection kept up to date from its sentinel: a new guid loads the full file, a higher
 * progressive loads the fragments in between and applies their events.
 */
public class SmartPullCollection<T> implements IPushCollection<T> {
    private final DataRetriever<Full<T>> fullRetriever;
    private final DataRetriever<Fragment<T>> fragmentRetriever;
    private final ILogger logger;
    /**
     * Synchronized so iterator can lock it; a LinkedHashMap keeps insertion order, and a replaced
     * key keeps its place.
     */
    private final Map<String, T> items = Collections.synchronizedMap(new LinkedHashMap<String, T>());
    private final Subject<CollectionEvent<T>> events = new Subject<CollectionEvent<T>>();
    private final IDisposable sentinelSubscription;
    /**
     * Null until the first full load, so the first sentinel always loads the full file.
     */
    private String guid;
    private long progressive = -1;

    public SmartPullCollection(IObservable<Sentinel> sentinels, DataRetriever<Full<T>> fullRetriever,
            DataRetriever<Fragment<T>> fragmentRetriever, ILogger logger) {
        this.fullRetriever = fullRetriever;
        this.fragmentRetriever = fragmentRetriever;
        this.logger = logger;
        this.sentinelSubscription = sentinels.subscribe(new Observer<Sentinel>() {
            @Override
            public void onNext(Sentinel obj) {
                update(obj);
            }
        });
    }

    private synchronized void update(Sentinel sentinel) {
        if (!sentinel.getGuid().equals(guid)) {
            Exceptional<Full<T>> full = fullRetriever.retrieve(sentinel.getGuid());
            // A failed load, or one with a negative progressive, changes nothing and skips the
            // fragments; the next sentinel retries.
            if (!full.hasValue() || full.value().getProgressive() < 0) {
                logger.warning("full collection not loaded for guid " + sentinel.getGuid());
                return;
            }
            guid = sentinel.getGuid();
            progressive = full.value().getProgressive();
            items.clear();
            // The reset goes out before the adds so subscribers drop the old items first; null
            // items are skipped.
            events.onNext(CollectionEvent.<T>reset());
            for (Full<T>.Item item : full.value().getItems()) {
                if (item.getItem() != null) {
                    items.put(item.getKey(), item.getItem());
                    events.onNext(CollectionEvent.add(item.getItem()));
                }
            }
        }
        // With progressive 5 and a sentinel at 8, fragments "6", "7", "8" are fetched; the counter
        // moves only after a fragment is applied, so a missing one stops here and the next
        // sentinel resumes from it.
        while (progressive < sentinel.getProgressive()) {
            Exceptional<Fragment<T>> fragment = fragmentRetriever.retrieve(String.valueOf(progressive + 1));
            if (!fragment.hasValue()) {
                return;
            }
            for (Fragment<T>.Event e : fragment.value().getEvents()) {
                apply(e);
            }
            progressive++;
        }
    }

    /**
     * ADD and UPDATE both store the value; the event kind depends on whether the key was held.
     * Removing an absent key emits nothing; unknown kinds are ignored.
     */
    private void apply(Fragment<T>.Event e) {
        switch (e.getEventType()) {
            case Fragment.RESET:
                items.clear();
                events.onNext(CollectionEvent.<T>reset());
                break;
            case Fragment.REMOVE: {
                T old = items.remove(e.getKey());
                if (old != null) {
                    events.onNext(CollectionEvent.remove(old));
                }
                break;
            }
            case Fragment.ADD:
            case Fragment.UPDATE: {
                T old = items.put(e.getKey(), e.getNew());
                events.onNext(old == null ? CollectionEvent.add(e.getNew()) : CollectionEvent.update(old, e.getNew()));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Takes only the items' lock, not the one that update holds while its subscribers run: a
     * subscriber may hold a lock of its own while it iterates, as PushCollectionProxy does.
     */
    @Override
    public Iterator<T> iterator() {
        synchronized (items) {
            return new ArrayList<T>(items.values()).iterator();
        }
    }

    @Override
    public IDisposable subscribe(IObserver<CollectionEvent<T>> observer) {
        return events.subscribe(observer);
    }

    @Override
    public void dispose() {
        sentinelSubscription.dispose();
        events.dispose();
    }
}
