/*
 * Exposes a collection as an item sequence plus a stream of change events, and builds derived
 * collections that filter, map or throttle both in step. Each derived instance reads items lazily
 * through its source iterable and forwards transformed events from its source observable, so views
 * can be chained. The observable-predicate form of where keeps the latest predicate in a shared
 * holder and, when a new predicate arrives, emits add and remove events for the items that enter
 * or leave the view. fromChanges instead keeps its own list, updated from the events.
 */
package com.renrovo.playback.viewmodels;

import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.pushengine.CollectionEvent;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.IObserver;
import com.renrovo.diva.reactive.IScheduler;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.Subject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TransformableCollection<T> implements IPushCollection<T> {
    /**
     * Reuses an existing instance rather than wrapping it a second time.
     */
    public static <T> TransformableCollection<T> from(IPushCollection<T> source) {
        return source instanceof TransformableCollection ? (TransformableCollection<T>)source : new TransformableCollection<T>(source);
    }

    public static <T> TransformableCollection<T> from(Iterable<T> items, IObservable<CollectionEvent<T>> changes) {
        return new TransformableCollection<T>(items, changes);
    }

    /**
     * The list starts empty and only events seen after this subscription shape it. Add appends,
     * Remove drops the first equal item, Update replaces the old item at its index and is ignored
     * if the old item is absent, and Reset clears. The returned collection iterates the same list,
     * so it reflects the events applied so far.
     */
    public static <T> TransformableCollection<T> fromChanges(IObservable<CollectionEvent<T>> changes) {
        final ArrayList<T> items = new ArrayList<T>();

        changes.subscribe(new Observer<CollectionEvent<T>>() {
            @Override
            public void onNext(CollectionEvent<T> obj) {
                switch (obj.action) {
                    case Add:
                        items.add(obj.newItem);
                        break;
                    case Remove:
                        items.remove(obj.oldItem);
                        break;
                    case Update: {
                        final int oldIndex = items.indexOf(obj.oldItem);
                        if (oldIndex >= 0) {
                            items.remove(oldIndex);
                            items.add(oldIndex, obj.newItem);
                        }
                    }
                    break;
                    case Reset:
                        items.clear();
                        break;
                }
            }
        });

        return new TransformableCollection<T>(items, changes);
    }

    /**
     * A push collection serves as both the item source and the event source.
     */
    private TransformableCollection(IPushCollection<T> from) {
        sourceItems = from;
        sourceChanges = from;
    }

    private TransformableCollection(Iterable<T> items, IObservable<CollectionEvent<T>> changes) {
        sourceItems = items;
        sourceChanges = changes;
    }

    @Override
    public Iterator<T> iterator() {
        return sourceItems.iterator();
    }

    @Override
    public IDisposable subscribe(IObserver<CollectionEvent<T>> observer) {
        return sourceChanges.subscribe(observer);
    }

    /**
     * Holds no resources of its own; the collection returned by the observable-predicate where
     * overrides this to end its subscriptions.
     */
    @Override
    public void dispose() {
    }

    /**
     * Until the first predicate arrives, flt rejects every item, so the view iterates as empty and
     * drops all source events. Source events are tested against whichever predicate is current
     * when they arrive.
     */
    public TransformableCollection<T> where(IObservable<Predicate<T>> windowPredicate) {
        final Holder<Predicate<T>> lastPredicate = new Holder<Predicate<T>>();
        final ISubject<CollectionEvent<T>> changes = new Subject<CollectionEvent<T>>();

        final Predicate<T> flt = new Predicate<T>() {
            @Override
            public Boolean invoke(T obj) {
                return (lastPredicate.getValue() != null) ? lastPredicate.getValue().invoke(obj) : false;
            }
        };

        final IDisposable changesSubscription = Observables.from(sourceChanges)
                .where(eventPredicate(flt))
                .subscribe(new Observer<CollectionEvent<T>>() {
                    @Override
                    public void onNext(CollectionEvent<T> obj) {
                        changes.onNext(obj);
                    }
                });

        final IDisposable windowsSubscription = Observables.from(windowPredicate)
                .subscribe(new Observer<Predicate<T>>() {
                    @Override
                    public void onNext(Predicate<T> obj) {
                        // The diff must use the previous predicate, which is why the holder is
                        // updated only afterwards; setting it first would compare the new
                        // predicate with itself and emit nothing.
                        for(CollectionEvent<T> evt : computeChanges(sourceItems, lastPredicate.getValue(), obj)) {
                            changes.onNext(evt);
                        }
                        lastPredicate.setValue(obj);
                    }
                });

        // Items are filtered lazily through flt, so each iteration uses the predicate current at
        // that moment. Disposing the view ends both subscriptions.
        return new TransformableCollection<T>(Iterables.monoFrom(sourceItems).where(flt), changes) {
            @Override
            public void dispose() {
                super.dispose();
                changesSubscription.dispose();
                windowsSubscription.dispose();
            }
        };
    }

    /**
     * Fixed-predicate variant: needs no extra state, so it has no subscriptions to dispose.
     */
    public TransformableCollection<T> where(final Predicate<T> flt) {
        return new TransformableCollection<T>(Iterables.monoFrom(sourceItems).where(flt), Observables.from(sourceChanges).where(eventPredicate(flt)));
    }

    /**
     * Each event keeps its action; only non-null item fields are mapped, so the selector is never
     * called with null and a missing field stays null.
     */
    public <K> TransformableCollection<K> select(final Func<T, K> selector) {
        return new TransformableCollection<K>(Iterables.monoFrom(sourceItems).select(selector),
                Observables.from(sourceChanges)
                        .select(new Func<CollectionEvent<T>, CollectionEvent<K>>() {
                            @Override
                            public CollectionEvent<K> invoke(CollectionEvent<T> obj) {
                                CollectionEvent<K> ret = new CollectionEvent<K>();
                                ret.action = obj.action;

                                if(obj.newItem != null) {
                                    ret.newItem = selector.invoke(obj.newItem);
                                }

                                if(obj.oldItem != null) {
                                    ret.oldItem = selector.invoke(obj.oldItem);
                                }

                                return ret;
                            }
                        }));
    }

    /**
     * Throttling only delays the event stream; iteration still reads the source items directly.
     * The scheduler variants also deliver events on the given scheduler.
     */
    public TransformableCollection<T> throttle(long dueTime, TimeUnit unit) {
        return new TransformableCollection<T>(sourceItems, Observables.from(sourceChanges).throttle(dueTime, unit));
    }

    public TransformableCollection<T> throttle(long dueTime, TimeUnit unit, IScheduler scheduler) {
        return new TransformableCollection<T>(sourceItems, Observables.from(sourceChanges).throttle(dueTime, unit).observeOn(scheduler));
    }

    public TransformableCollection<T> throttle(boolean startSuspending, long dueTime, TimeUnit unit, IScheduler scheduler) {
        return new TransformableCollection<T>(sourceItems, Observables.from(sourceChanges).throttle(startSuspending, dueTime, unit).observeOn(scheduler));
    }

    public TransformableCollection<T> throttle(boolean startSuspending, long dueTime, TimeUnit unit) {
        return new TransformableCollection<T>(sourceItems, Observables.from(sourceChanges).throttle(startSuspending, dueTime, unit));
    }

    /**
     * Add is tested on the new item, Remove on the old one, and Update passes if either matches,
     * so a view sees items both entering and leaving. Any other action, such as Reset, always
     * passes. A null predicate or null event yields false.
     */
    private static <T> Predicate<CollectionEvent<T>> eventPredicate(final Predicate<T> predicate) {
        return new Predicate<CollectionEvent<T>>() {
            @Override
            public Boolean invoke(CollectionEvent<T> obj) {
                Boolean b;

                if (predicate != null && obj != null) {
                    switch (obj.action) {
                        case Add:
                            b = predicate.invoke(obj.newItem);
                            break;
                        case Remove:
                            b = predicate.invoke(obj.oldItem);
                            break;
                        case Update:
                            b = predicate.invoke(obj.newItem) || predicate.invoke(obj.oldItem);
                            break;
                        default:
                            b = true;
                            break;
                    }
                } else {
                    b = false;
                }

                return b;
            }
        };
    }

    /**
     * A null predicate counts as matching nothing. Example: if the old predicate matches a and b
     * and the new one matches b and c, the result is add c followed by remove a; all adds precede
     * all removes. Membership uses equals through linear search, so the cost grows with the
     * product of both list sizes.
     */
    private static <T> List<CollectionEvent<T>> computeChanges(Iterable<T> sourceItems, Predicate<T> oldPredicate, Predicate<T> newPredicate) {
        final List<CollectionEvent<T>> changes = new ArrayList<CollectionEvent<T>>();
        final List<T> oldItems;
        final List<T> newItems;

        if (oldPredicate != null) {
            oldItems = Iterables.monoFrom(sourceItems).where(oldPredicate).toList();
        } else {
            oldItems = new ArrayList<T>();
        }

        if (newPredicate != null) {
            newItems = Iterables.monoFrom(sourceItems).where(newPredicate).toList();
        } else {
            newItems = new ArrayList<T>();
        }

        for (T nitm: newItems) {
            if (!oldItems.contains(nitm)) {
                changes.add(CollectionEvent.add(nitm));
            }
        }

        for (T oitm: oldItems) {
            if ((!newItems.contains(oitm))) {
                changes.add(CollectionEvent.remove(oitm));
            }
        }

        return changes;
    }

    private Iterable<T> sourceItems;
    private IObservable<CollectionEvent<T>> sourceChanges;
    /**
     * Mutable box that lets the anonymous observers and the filter share the latest predicate.
     */
    private static class Holder<K> {
        private K value;

        public K getValue() {
            return value;
        }

        public void setValue(K value) {
            this.value = value;
        }
    }
}
