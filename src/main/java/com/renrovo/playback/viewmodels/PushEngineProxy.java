/*
 * Resolves named, typed push collections for playback and returns them as stable handles that fill
 * in later. `getCollection` sends a subject either to a registered transformer or producer, or to
 * a smart-pull collection built over the network and cached per subject and class. `created` must
 * run first: it creates the maps, tracks lifecycle state and derives a replayed stream of valid
 * asset ids. `startToDownload` creates the config stream, and each network-backed collection waits
 * for the first asset id and then the first config before it is assembled. `PushCollectionProxy`
 * wraps each result so callers keep one object while the underlying collection is swapped, and
 * `dispose` tears every cached proxy down.
 */
package com.renrovo.playback.viewmodels;

import android.content.Context;

import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IPushCollectionParser;
import com.renrovo.core.interfaces.IPushEngineProxy;
import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IContentProvider;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.common.PollDataProvider;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.pushengine.CollectionEvent;
import com.renrovo.diva.pushengine.DataRetriever;
import com.renrovo.diva.pushengine.Fragment;
import com.renrovo.diva.pushengine.FragmentParser;
import com.renrovo.diva.pushengine.FragmentRetriever;
import com.renrovo.diva.pushengine.Full;
import com.renrovo.diva.pushengine.FullParser;
import com.renrovo.diva.pushengine.FullRetriever;
import com.renrovo.diva.pushengine.IPathProvider;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.pushengine.LanguageAwarePathProvider;
import com.renrovo.diva.pushengine.Sentinel;
import com.renrovo.diva.pushengine.SentinelParser;
import com.renrovo.diva.pushengine.SmartPullCollection;
import com.renrovo.diva.pushengine.SmartPullConfig;
import com.renrovo.diva.pushengine.SmartPullConfigParser;
import com.renrovo.diva.reactive.Disposable;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.IObserver;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.diva.reactive.Tuple;
import com.renrovo.failure.DivaFailure;
import com.renrovo.failure.Failure;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IPushCollectionProducer;
import com.renrovo.playback.interfaces.IPushCollectionTransformer;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.PushEngineSettings;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PushEngineProxy implements IPushEngineProxy {
    /**
     * Map key pairing a subject with a content class. The hash is computed once from
     * "subject|className", so "score" with String hashes the string "score|java.lang.String".
     */
    private static class CollectionKey<T> {
        public final String subject;
        public final Class<T> cls;
        private final int hashcode;

        public CollectionKey(final String name, final Class<T> t) {
            this.subject = name;
            this.cls = t;

            this.hashcode = (this.subject + "|" + this.cls.getName()).hashCode();
        }

        /**
         * Equality rests on subject and class, so keys built separately for the same pair find
         * the same map entry. Other types fall back to identity.
         */
        @Override
        public boolean equals(final Object o) {
            if (!(o instanceof CollectionKey<?>)) {
                return super.equals(o);
            }

            final CollectionKey<?> ent = (CollectionKey<?>)o;

            // The stored hash is compared first as a quick reject. Subject and class are then
            // checked as well, because two different pairs can produce the same hash.
            return ent.hashcode == this.hashcode
                    && (this.subject == null ? ent.subject == null : this.subject.equals(ent.subject))
                    && this.cls == ent.cls;
        }

        @Override
        public int hashCode() {
            return this.hashcode;
        }
    }

    /**
     * Registration record stored in the transformers map under its target subject. It holds either
     * a transformer with its source subject and class, or a producer, with isTransformer telling
     * `getCollection` which cast to apply.
     */
    private static class TransformerEntry<F, T> {
        public final String fromSubject;
        public final String toSubject;
        public final Class<F> fromClass;
        public final Class<T> toClass;
        public final Object transformerOrProducer;
        public final boolean isTransformer;
        private final int hashcode;

        public TransformerEntry(
                final Object transformerOrProducer,
                final boolean isTransformer,
                final String fromSubject,
                final String toSubject,
                final Class<F> f,
                final Class<T> t) {
            super();
            this.fromSubject = fromSubject;
            this.toSubject = toSubject;
            this.transformerOrProducer = transformerOrProducer;
            this.fromClass = f;
            this.toClass = t;
            this.isTransformer = isTransformer;

            this.hashcode = ((this.isTransformer
                    ? "T|"
                    : "P|"
                    + (this.fromSubject != null ? this.fromSubject : "") + "|"
                    + (this.toSubject != null ? this.toSubject : "") + "|"
                    + (this.transformerOrProducer != null ? this.transformerOrProducer.getClass().getName() : "") + "|"
                    + (this.fromClass != null ? this.fromClass.getName() : "") + "|"
                    + (this.toClass != null ? this.toClass.getName() : ""))).hashCode();

        }

        public TransformerEntry(
                final IPushCollectionTransformer<F, T> transformer,
                final String fromSubject,
                final String toSubject,
                final Class<F> f,
                final Class<T> t) {
            this(transformer, true, fromSubject, toSubject, f, t);
        }

        /**
         * A producer has no source collection, so its entry keeps an empty fromSubject and a null
         * fromClass, and it is looked up only by its target subject.
         */
        public TransformerEntry(final IPushCollectionProducer<T> producer, final String subject, final Class<T> t) {
            this(producer, false, "", subject, null, t);
        }

        @Override
        public boolean equals(final Object o) {
            if (!(o instanceof TransformerEntry<?, ?>)) {
                return super.equals(o);
            }

            final TransformerEntry<?, ?> ent = (TransformerEntry<?, ?>)o;

            return ent.hashcode == this.hashcode;
        }

        @Override
        public int hashCode() {
            return this.hashcode;
        }

    }

    /**
     * Handle handed out before the real collection exists. It subscribes to the lazy source when
     * constructed and replaces its base on every emission, so one handle can outlive several
     * underlying collections.
     */
    private static class PushCollectionProxy<T> implements IPushCollection<T> {
        private IPushCollection<T> baseCollection;
        private ISubject<CollectionEvent<T>> eventProxy = new Subject<CollectionEvent<T>>();
        private IDisposable eventProxySubscription;
        private IDisposable lazySubscription;
        private boolean disposed;

        public PushCollectionProxy(final IObservable<IPushCollection<T>> lazyCollection) {
            this.lazySubscription = lazyCollection.subscribe(new Observer<IPushCollection<T>>() {
                @Override
                public void onNext(final IPushCollection<T> obj) {
                    PushCollectionProxy.this.updateCollection(obj);
                }
            });
        }

        @Override
        public synchronized Iterator<T> iterator() {
            // Until a base has arrived, iteration yields no items rather than failing.
            return this.baseCollection == null
                    ? new Iterables.NullIterator<T>()
                    : this.baseCollection.iterator();
        }

        @Override
        public synchronized IDisposable subscribe(final IObserver<CollectionEvent<T>> observer) {
            // A late subscriber first gets a reset and one add per current item, then live events,
            // so it starts from the same state earlier subscribers reached through events.
            if (this.baseCollection != null) {
                observer.onNext(CollectionEvent.<T> reset());
                for (final T item : this.baseCollection) {
                    observer.onNext(CollectionEvent.add(item));
                }
            }

            return this.eventProxy.subscribe(observer);
        }

        @Override
        public synchronized void dispose() {
            // Guarded so a second dispose does nothing. It disposes the current base, stops
            // listening to the lazy source and disposes the event subject, in that order.
            if (!this.disposed) {
                this.disposed = true;
                if (this.baseCollection != null) {
                    this.baseCollection.dispose();
                }

                if (this.lazySubscription != null) {
                    this.lazySubscription.dispose();
                }

                this.eventProxy.dispose();
            }
        }

        /**
         * The old base is disposed and its forwarding subscription dropped before the new one is
         * wired. Without this, events from the previous collection would keep reaching subscribers
         * after the swap.
         */
        private synchronized void updateCollection(final IPushCollection<T> baseCollection) {
            if (this.baseCollection != null) {
                this.baseCollection.dispose();
                this.baseCollection = null;
            }

            if (this.eventProxySubscription != null) {
                this.eventProxySubscription.dispose();
                this.eventProxySubscription = null;
            }

            this.baseCollection = baseCollection;
            // The reset is sent before the adds so subscribers clear items from the previous base
            // before receiving the new ones.
            this.notifyReset();
            this.notifyAddAll(this.baseCollection);
            // The subject itself is subscribed as the observer, so every later event of the new
            // base passes straight to all proxy subscribers.
            this.eventProxySubscription = this.baseCollection.subscribe(this.eventProxy);
        }

        private void notifyReset() {
            this.eventProxy.onNext(CollectionEvent.<T> reset());
        }

        private void notifyAddAll(final Iterable<T> items) {
            if (this.baseCollection != null) {
                for (final T item : this.baseCollection) {
                    this.eventProxy.onNext(CollectionEvent.add(item));
                }
            }
        }
    }

    /**
     * Returned for rejected requests. It has no items, its subscriptions receive nothing, and its
     * dispose does nothing, so callers can treat it like any other collection.
     */
    private static class PushCollectionEmpty<T> implements IPushCollection<T> {
        @Override
        public Iterator<T> iterator() {
            return new Iterator<T>() {
                @Override
                public boolean hasNext() {
                    return false;
                }

                @Override
                public T next() {
                    return null;
                }

                @Override
                public void remove() {
                }
            };
        }

        @Override
        public IDisposable subscribe(final IObserver<CollectionEvent<T>> observer) {
            return new Disposable();
        }

        @Override
        public void dispose() {
        }
    }

    /**
     * Used with `valueOf` in `startToDownload` to drop failed download attempts and unwrap the
     * configs that succeeded.
     */
    private static Predicate<Exceptional<SmartPullConfig>> hasValue = new Predicate<Exceptional<SmartPullConfig>>() {
        @Override
        public Boolean invoke(final Exceptional<SmartPullConfig> obj) {
            return obj.hasValue();
        }
    };

    private static Func<Exceptional<SmartPullConfig>, SmartPullConfig> valueOf = new Func<Exceptional<SmartPullConfig>, SmartPullConfig>() {
        @Override
        public SmartPullConfig invoke(final Exceptional<SmartPullConfig> obj) {
            return obj.value();
        }
    };

    private static Predicate<Tuple.Pair<VideoData, Boolean>> untilDataApproved = new Predicate<Tuple.Pair<VideoData, Boolean>>() {
        @Override
        public Boolean invoke(final Tuple.Pair<VideoData, Boolean> obj) {
            return obj == null ||
                    obj.getFirstValue() == null ||
                    obj.getFirstValue().equals(VideoData.Empty) ||
                    obj.equals(VideoData.Invalid) ||
                    !obj.getSecondValue();
        }
    };

    private static Predicate<Tuple.Pair<VideoData, Boolean>> isDataApproved = new Predicate<Tuple.Pair<VideoData, Boolean>>() {
        @Override
        public Boolean invoke(final Tuple.Pair<VideoData, Boolean> obj) {
            return obj != null &&
                    obj.getFirstValue() != null &&
                    !obj.getFirstValue().equals(VideoData.Empty) &&
                    !obj.equals(VideoData.Invalid);
        }
    };

    /**
     * Filters the video data feeding `assetIds`, so null, Empty and Invalid entries never start a
     * collection build.
     */
    private static Predicate<VideoData> isVideoDataValid = new Predicate<VideoData>() {
        @Override
        public Boolean invoke(final VideoData obj) {
            return obj != null &&
                    !obj.equals(VideoData.Empty) &&
                    !obj.equals(VideoData.Invalid);
        }
    };

    private static Func<Tuple.Pair<VideoData, Boolean>, String> assetIdFromData = new Func<Tuple.Pair<VideoData, Boolean>, String>() {
        @Override
        public String invoke(final Tuple.Pair<VideoData, Boolean> obj) {
            return obj.getFirstValue().AssetID;
        }
    };

    private static Func<VideoData, String> assetIdFromVideoData = new Func<VideoData, String>() {
        @Override
        public String invoke(final VideoData obj) {
            return obj.AssetID;
        }
    };
    /**
     * Stays null until `startToDownload` runs with a non-empty configUrl. The lazy collections
     * check it for null before waiting on it.
     */
    private IObservable<SmartPullConfig> smartPullConfigs;

    @IInjector.Inject
    private Context context;
    @IInjector.Inject
    private IFailureManager failureManager;
    @IInjector.Inject
    private IObservable<VideoData> videoDatas;
    @IInjector.Inject
    private ISettingsProvider settings;
    /**
     * All injected parsers. `getCollection` picks the one whose content class is exactly the
     * requested class.
     */
    @IInjector.Inject(listInjection = true)
    List<IPushCollectionParser> parsers;
    @IInjector.Inject
    private ILifeCycleManager mediator;
    @IInjector.Inject
    private ILogger logger;
    @IInjector.Inject
    private IPathComposer pathComposer;
    @IInjector.Inject
    private IDataApprover dataApprover;
    @IInjector.Inject
    private IProductLogger divaLogger;

    private IObservable<String> assetIds;
    private boolean disposed;
    /**
     * Set by the lifecycle listener in `created` and read live by every sentinel poller through
     * its `divaIsActive` override.
     */
    private boolean divaIsActive;
    /**
     * Network-backed proxies cached per subject and class. The first request creates one, and each
     * later request for the same pair returns that same instance.
     */
    private Map<CollectionKey<?>, PushCollectionProxy<?>> baseProxies;
    /**
     * Producer-backed proxies, cached separately from baseProxies but under the same kind of key.
     */
    private Map<CollectionKey<?>, IPushCollection<?>> producedCollections;
    /**
     * Keyed by target subject only, so registering again for a subject replaces the earlier entry
     * whatever its class.
     */
    private Map<String, TransformerEntry<?, ?>> transformers;

    private PushEngineSettings pushEngineSettings;

    /**
     * Runs once injection has completed. The maps are created here, so `getCollection` and the
     * register methods depend on it having run. Background and Buried mark the app inactive,
     * Foreground marks it active, and any other state leaves the flag unchanged.
     */
    @SuppressWarnings("unused")
    @IInjector.InjectCompleted
    protected void created() {
        this.divaIsActive = true;
        this.mediator.addListener(new ILifeCycleManager.ILifeCycleListener() {
            @Override
            public void onStatuChanged(final ILifeCycleManager.State oldState, final ILifeCycleManager.State newState) {
                switch (newState) {
                    case Background:
                        PushEngineProxy.this.divaIsActive = false;
                        break;
                    case Buried:
                        PushEngineProxy.this.divaIsActive = false;
                        break;
                    case Foreground:
                        PushEngineProxy.this.divaIsActive = true;
                        break;
                }
            }
        });
        this.producedCollections = new HashMap<CollectionKey<?>, IPushCollection<?>>();
        this.baseProxies = new HashMap<CollectionKey<?>, PushCollectionProxy<?>>();
        this.transformers = new HashMap<String, TransformerEntry<?, ?>>();

        // Read once and then reused by `startToDownload` for the config URL and by each built
        // collection for culture and the poll interval.
        this.pushEngineSettings = this.settings.pull(PushEngineSettings.class);

        // `replay(1)` lets a lazy collection built later still receive the most recent valid asset
        // id, instead of waiting for the next one.
        this.assetIds = Observables
                .from(this.videoDatas)
                .where(PushEngineProxy.isVideoDataValid)
                .select(PushEngineProxy.assetIdFromVideoData)
                .replay(1)
                .refCount()
        ;
    }

    @Override
    public void startToDownload() {
        // With an empty configUrl no download is scheduled, so smartPullConfigs stays null and
        // network-backed collections are never built, though their proxies are still returned.
        if (!this.pushEngineSettings.configUrl.equals("")) {
            // A config download is attempted every 3000 ms on the thread pool, at most 3 times and
            // until one succeeds, and only successful results are passed on. The last good config
            // is replayed to later subscribers.
            this.smartPullConfigs = Observables
                    .every(3000L, TimeUnit.MILLISECONDS, ThreadPoolScheduler.instance)
                    .select(this.downloadConfig(this.pathComposer.compose(this.pushEngineSettings.configUrl)))
                    .takeUntil(PushEngineProxy.retryUntilHasValue(3))
                    .where(PushEngineProxy.hasValue)
                    .select(PushEngineProxy.valueOf)
                    .replay(1).refCount()
            ;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> IPushCollection<T> getCollection(final String subject, final Class<T> t) {
        // A null or empty subject, or a class the approver rejects, gets a fresh uncached empty
        // collection.
        if (subject == null || subject.equals("")) {
            return new PushCollectionEmpty<T>();
        } else if (!this.dataApprover.checkCollectionAndData(t)) {
            return new PushCollectionEmpty<T>();
        } else if (this.transformers.containsKey(subject)) {
            final TransformerEntry<?, ?> entry = this.transformers.get(subject);

            return entry.isTransformer
                    ? (IPushCollection<T>)((IPushCollectionTransformer)entry.transformerOrProducer)
                    .transform(this.getCollection(entry.fromSubject, entry.fromClass))
                    : this.<T>getProducedPushCollectionProxy(
                            subject,
                            t,
                            ((IPushCollectionProducer<T>)entry.transformerOrProducer))
                    ;
        } else {
            return this.<T>getFromPushCollectionProxy(subject, t);
        }
    }

    @Override
    public <F, T> void registerTransformer(
            final IPushCollectionTransformer<F, T> transformer,
            final String fromSubject,
            final String toSubject,
            final Class<F> f,
            final Class<T> t) {
        // Only the registration map changes. Proxies already cached for this subject are not
        // replaced.
        this.transformers.put(toSubject, new TransformerEntry<F, T>(transformer, fromSubject, toSubject, f, t));
    }

    @Override
    public <T> void registerProducer(final IPushCollectionProducer<T> producer, final String subject, final Class<T> t) {
        this.transformers.put(subject, new TransformerEntry<T, T>(producer, subject, t));
    }

    /**
     * Transformers are cleared first. Each cached proxy is then disposed, which also disposes its
     * current base and its subscription to the lazy source.
     */
    @Override
    public void dispose() {
        if (!this.disposed) {
            this.disposed = true;
            this.transformers.clear();

            for (final PushCollectionProxy<?> proxy : this.baseProxies.values()) {
                proxy.dispose();
            }
            this.baseProxies.clear();

            for (final IPushCollection<?> coll : this.producedCollections.values()) {
                coll.dispose();
            }
            this.producedCollections.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> PushCollectionProxy<T> getFromPushCollectionProxy(final String fromSubject, final Class<T> fromClass) {
        // A fresh key still finds the existing entry through CollectionKey equality. A newly
        // created proxy subscribes to its lazy source at once, so the wait for asset id and config
        // starts on the first request.
        final CollectionKey<?> basekey = new CollectionKey<T>(fromSubject, fromClass);

        if (!this.baseProxies.containsKey(basekey)) {
            this.baseProxies.put(basekey, new PushCollectionProxy<T>(this
                    .<T> getLazyOriginalCollection(fromSubject, fromClass)));
        }

        return (PushCollectionProxy<T>)this.baseProxies.get(basekey);
    }

    @SuppressWarnings("unchecked")
    private <T> PushCollectionProxy<T> getProducedPushCollectionProxy(
            final String subject,
            final Class<T> cls,
            final IPushCollectionProducer<T> producer) {
        final CollectionKey<?> basekey = new CollectionKey<T>(subject, cls);

        // The same caching as `getFromPushCollectionProxy`, kept in the separate map for
        // producers.
        if (!this.producedCollections.containsKey(basekey)) {
            this.producedCollections.put(basekey, new PushCollectionProxy<T>(this
                    .<T> getLazyProducedCollection(subject, cls, producer)));
        }

        return (PushCollectionProxy<T>)this.producedCollections.get(basekey);
    }

    /**
     * Each subscription starts its own wait for one asset id and then one config. The returned
     * disposable only sets a flag, which is checked before each step, so a result arriving after
     * dispose is dropped. The flag belongs to this observable instance and is shared by all of its
     * subscriptions.
     */
    private <T> IObservable<IPushCollection<T>> getLazyOriginalCollection(
            final String fromSubject, final Class<T> fromClass) {
        return new IObservable<IPushCollection<T>>() {
            private boolean disposed;

            @Override
            public IDisposable subscribe(final IObserver<IPushCollection<T>> observer) {
                // Waits for the first asset id and then the first config before building the collection
                Observables.from(PushEngineProxy.this.assetIds).take(1).subscribe(new Observer<String>() {
                    @Override
                    public void onNext(final String assetId) {
                        // If no config stream exists when the asset id arrives, this subscription
                        // emits nothing and does not try again.
                        if (!disposed && PushEngineProxy.this.smartPullConfigs != null) {
                            Observables
                                    .from(PushEngineProxy.this.smartPullConfigs)
                                    .take(1)
                                    .subscribe(new Observer<SmartPullConfig>() {
                                        @Override
                                        public void onNext(final SmartPullConfig pullConfig) {
                                            if (!disposed) {
                                                observer.onNext(getCollection(assetId, pullConfig, fromSubject,
                                                        fromClass));
                                            }
                                        }
                                    })
                            ;
                        }
                    }
                });

                return new IDisposable() {
                    @Override
                    public void dispose() {
                        disposed = true;
                    }
                };
            }

            // Builds one smart-pull collection from the config. The path provider comes from the
            // root, scopes, split pattern and culture, and the full and fragment retrievers share
            // the same path and content providers.
            private IPushCollection<T> getCollection(
                    final String assetId,
                    final SmartPullConfig pullConfig,
                    final String fromSubject,
                    final Class<T> fromClass) {
                // Used only to look up the timeout, so the subject "Score" finds a config timeout
                // stored under "score".
                final String subjectLowerCase = fromSubject.toLowerCase();
                final IContentProvider<String> contentProvider = new HttpTextProvider();
                final IPathProvider pathProvider = new LanguageAwarePathProvider(
                        pullConfig.root,
                        pullConfig.scopes,
                        pullConfig.scopeSplitPattern, PushEngineProxy.this.pushEngineSettings.culture);
                final IPushCollectionParser itemsParser = Iterables
                        .monoFrom(PushEngineProxy.this.parsers)
                        .where(PushEngineProxy.this.isParserFor(fromClass))
                        .firstOrDefault();
                // When no parser matches the class, the exception is thrown inside the config
                // observer and nothing is emitted to the proxy.
                if (itemsParser == null) {
                    throw new RuntimeException("no parser found for type: " + fromClass);
                }

                // The double cast is needed because the parser list is untyped. Matching on
                // `getContentClass` in `isParserFor` is what ties the parser's items to T.
                final IParser<Full<T>> fullParser = new FullParser<T>((IParser<T>) (IParser<?>) itemsParser);
                final IParser<Fragment<T>> fragmentParser = new FragmentParser<T>((IParser<T>) (IParser<?>) itemsParser);
                final IParser<Sentinel> sentinelParser = new SentinelParser();

                final DataRetriever<Full<T>> fullRetriever = new FullRetriever<T>(assetId, fromSubject,
                        pathProvider, contentProvider, fullParser, PushEngineProxy.this.logger);
                final DataRetriever<Fragment<T>> fragmentRetriever = new FragmentRetriever<T>(assetId, fromSubject,
                        pathProvider,
                        contentProvider, fragmentParser, PushEngineProxy.this.logger);
                PushEngineProxy.this.logger.verbose("SENTINEL PATH:" + pathProvider.getSentinelPath(assetId,
                        fromSubject));
                // Per-subject timeout from the config, falling back to the configured poll interval
                final PollDataProvider<Sentinel> sentinels = new PollDataProvider<Sentinel>(
                        pathProvider.getSentinelPath(assetId, fromSubject),
                        pullConfig.timeouts.containsKey(subjectLowerCase)
                                ? pullConfig.timeouts.get(subjectLowerCase)
                                : PushEngineProxy.this.pushEngineSettings.pollMilliseconds,
                                TimeUnit.MILLISECONDS,
                                contentProvider,
                                sentinelParser, PushEngineProxy.this.logger) {

                    // The sentinel decides whether polling continues. `divaIsActive` reads the
                    // field on each call, so lifecycle changes made after construction are seen.
                    @Override
                    public boolean isRunning(final Sentinel obj) {
                        return obj.isActive();
                    }

                    @Override
                    public boolean divaIsActive() {
                        return PushEngineProxy.this.divaIsActive;
                    }
                };

                PushEngineProxy.this.logger.verbose("Creating pull collection for " + assetId + " " + fromSubject
                        + " of type " + fromClass.getSimpleName());
                // Combines the sentinel poller with the full and fragment retrievers into the
                // collection the proxy will wrap.
                return new SmartPullCollection<T>(
                        sentinels,
                        fullRetriever,
                        fragmentRetriever, PushEngineProxy.this.logger);
            }
        };
    }

    /**
     * Every asset id emission, including the replayed one, calls `produce`. The proxy then swaps
     * to the new collection and disposes the previous one, so a new asset means a new produced
     * collection.
     */
    private <T> IObservable<IPushCollection<T>> getLazyProducedCollection(
            final String fromSubject, final Class<T> fromClass, final IPushCollectionProducer<T> producer) {
        return Observables
                .from(this.assetIds)
                .select(this.producedCollection(fromSubject, fromClass, producer));
    }

    /**
     * The asset id passed in is ignored. The producer takes no arguments and decides the content
     * itself.
     */
    private <T> Func<String, IPushCollection<T>> producedCollection(
            final String fromSubject, final Class<T> fromClass, final IPushCollectionProducer<T> producer) {
        return new Func<String, IPushCollection<T>>() {
            @Override
            public IPushCollection<T> invoke(final String obj) {
                return producer.produce();
            }
        };
    }

    /**
     * Matches on exact class identity, so a parser declared for a supertype is not chosen for a
     * subtype.
     */
    private Predicate<IPushCollectionParser> isParserFor(final Class<?> type) {
        return new Predicate<IPushCollectionParser>() {
            @Override
            public Boolean invoke(final IPushCollectionParser obj) {
                return obj != null && obj.getContentClass() == type;
            }
        };
    }

    private String composeRoot(final String root, final String pushEngineURL) {
        final String basePath = pushEngineURL.substring(0, pushEngineURL.lastIndexOf("/") + 1);
        this.divaLogger.deliverLog(LoggingLevel.VERBOSE,"basePath for pushEngine: '"+basePath+"'", "warning", "pushengine");
        final String host = pushEngineURL.substring(0, pushEngineURL.indexOf("/", pushEngineURL.indexOf("://") + 3) + 1);
        this.divaLogger.deliverLog(LoggingLevel.VERBOSE,"host for pushEngine: '"+host+"'", "warning", "pushengine");
        this.divaLogger.deliverLog(LoggingLevel.VERBOSE,"root for pushEngine: '"+root+"'", "warning", "pushengine");

        String result;

        final String rootCleaned = root.trim();
        if (rootCleaned == null || rootCleaned.equals(""))
            result = basePath;
        else if (rootCleaned.contains("://"))
            result = rootCleaned;
        else if (rootCleaned.startsWith("/"))
            result = host + rootCleaned.substring(1);
        else
            result = basePath + rootCleaned;

        // Collapse repeated slashes in the path
        try {
            URI uri = new URI(this.pathComposer.compose(result));
            String completePath = uri.getPath();
            // Any run of two or more slashes or backslashes, mixed or not, becomes one slash, so a
            // path "/x//y" becomes "/x/y".
            completePath = completePath.replaceAll("[\\\\/]{2,}", "/");
            // The rebuilt string holds only scheme, host, port and path. If parsing fails, result keeps
            // the value composed above.
            result = uri.getScheme()+"://"+uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "") + completePath;
        } catch (URISyntaxException e) {
            divaLogger.deliverLog(LoggingLevel.VERBOSE,"error: "+e.toString(), "warning", "pushengine");
            e.printStackTrace();
        }

        this.divaLogger.deliverLog(LoggingLevel.VERBOSE,"result for pushEngine: '"+this.pathComposer.compose(result)+"'", "warning", "pushengine");

        return this.pathComposer.compose(result);
    }

    /**
     * Called once per scheduler tick, and the tick value is not used. The HTTP provider and parser
     * are created once per returned function and reused across attempts. A failed download or a
     * failed parse each report a failure and return a wrong value, and only a parsed config that
     * is not Invalid comes back as right.
     */
    private Func<Long, Exceptional<SmartPullConfig>> downloadConfig(final String location) {
        return new Func<Long, Exceptional<SmartPullConfig>>() {
            private IContentProvider<String> provider = new HttpTextProvider();
            private SmartPullConfigParser parser = new SmartPullConfigParser();

            @Override
            public Exceptional<SmartPullConfig> invoke(final Long obj) {
                final Exceptional<String> content = this.provider.getContent(location);

                if (!content.hasValue()) {
                    PushEngineProxy.this.failureManager.sendFailure(new DivaFailure.PushEngineRequestFailed(
                            Failure.Severity.Important, "Failed downloading SmartPullConfig"
                            ));
                    return Exceptional.<SmartPullConfig> wrong(content.exception());
                } else {
                    final SmartPullConfig result = this.parser.parse(content.value());

                    // The root is rewritten into an absolute URL here, so every path the
                    // collections build later starts from the resolved location.
                    if (result != null)
                        result.root = composeRoot(result.root, location);

                    if (result == null || result == SmartPullConfig.Invalid) {
                        PushEngineProxy.this.failureManager.sendFailure(new DivaFailure.PushEngineInvalidFormat(
                                Failure.Severity.Important, "Failed parsing SmartPullConfig"
                                ));
                        return Exceptional.<SmartPullConfig> wrong(new Exception("failed parsing SmartPullConfig"));
                    } else {
                        return Exceptional.<SmartPullConfig> right(result);
                    }
                }
            }
        };
    }

    // Ends the stream once a value has arrived or retryTimes attempts were made
    private static Predicate<Exceptional<SmartPullConfig>> retryUntilHasValue(final int retryTimes) {
        // The counter lives in this predicate instance, so each call creates a fresh count and
        // `startToDownload` uses one per stream. With 3, two failures followed by a success stop
        // at the second attempt, and three failures stop at the third.
        return new Predicate<Exceptional<SmartPullConfig>>() {
            private int count = 0;

            @Override
            public Boolean invoke(final Exceptional<SmartPullConfig> obj) {
                ++this.count;
                return obj.hasValue() || this.count >= retryTimes ? true : false;
            }
        };
    }
}
