/*
 * Turns a push collection of time-coded overlay records into per-track streams that follow the
 * video clock. Subscribing to a track registers a shared replaying observer for that track. The
 * first subscriber opens the collection, sorts a snapshot of it by time code, and listens both to
 * throttled collection changes and to clock ticks. Each of these recomputes the index of the last
 * record at or before the clock and, when the index moves, pushes every subscribed track's newest
 * matching record. When the last subscriber leaves, the subscriptions and the collection are
 * released. Four replaceable selectors map a record to a fetched overlay entry, then to the PNG
 * entry that best fits the screen, then to an HTML item or a HAR.
 */
package com.renrovo.overlays.data;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.renrovo.core.interfaces.IOverlayDataManager;
import com.renrovo.core.interfaces.IPushEngineProxy;
import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IContentProvider;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.pushengine.CollectionEvent;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.IObserver;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.ReplaySubject;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.overlays.parsers.HarParser;
import com.renrovo.overlays.parsers.OverlayEntryParser;
import com.renrovo.path.IPathComposer;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.OverlaySettings;
import com.renrovo.settings.PushEngineSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.Instant;

public class OverlayDataManager implements IOverlayDataManager {

  @IInjector.Inject
  private Context context;

  @IInjector.Inject
  private IObservable<Instant> videoClock;

  @IInjector.Inject
  private IPushEngineProxy proxy;

  @IInjector.Inject
  private IPathComposer pathComposer;

  @IInjector.Inject
  private IProductLogger productLogger;

  @IInjector.Inject
  private ISettingsProvider settings;

  @IInjector.Inject
  private ILogger logger = NullLogger.instance;

  /**
   * The defaults are built in created() and can be swapped through the change methods, and the
   * getters return whichever selector is current at the time of the call.
   */
  private Func<OverlayData, OverlayEntry>                    overlayEntryFromOverlayDataSelector;

  private Func<OverlayEntry.PngEntry, Har>                   harFromPngEntrySelector;
  private Func<OverlayEntry.PngEntry, HtmlItem>               htmlItemFromPngEntrySelector;
  private Func<OverlayEntry, OverlayEntry.PngEntry>          pngEntrySelector;

  /**
   * Keyed by track id, and also used as the lock for registering and removing observers; an entry
   * is removed once its subscriber count drops below one.
   */
  private Map<String, OverlayDataObserver> subscribedObservers;

  /**
   * Runs after injection, so settings, pathComposer, context and productLogger are available; it
   * reads names and folder URLs, resets the timeline to an empty list with index -1, then builds
   * the default selectors from those values.
   */
  @IInjector.InjectCompleted
  protected void created() {
    final OverlaySettings overlaySettings =  settings.pull(OverlaySettings.class);
    final PushEngineSettings pushSettings = settings.pull(PushEngineSettings.class);

    overlayDataCollectionName    =  pushSettings.overlayCollectionName;

    overlayDataFolderUrl           = overlaySettings.overlayDataFolderUrl;
    overlayDataRenderingFolderUrl  = overlaySettings.renderingDataFolderUrl;

    pngEntryTarget               = overlaySettings.pngEntryTarget;
    
    // Ascending by time code, which the forward and backward index scans in updateCurrentIndex
    // rely on.
    comparator                   = byTimeCode(false);
    subscribedObservers          = new HashMap<String, OverlayDataManager.OverlayDataObserver>();
    sortedCollection             = new ArrayList<OverlayData>();
    currentInstant               = new Instant(0);
    sortedCollectionIndex        = -1;

    Log.e("OVERLAY", "CREATED OVERLAY DATA MANAGER");

    overlayEntryFromOverlayDataSelector  = overlayEntryFromOverlayDataSelector(pathComposer, overlayDataFolderUrl);
    htmlItemFromPngEntrySelector          = htmlItemFromPngEntrySelector(pathComposer, overlayDataRenderingFolderUrl, productLogger);
    harFromPngEntrySelector              = harFromPngEntrySelector(pathComposer, overlayDataRenderingFolderUrl, productLogger);
    pngEntrySelector                      = pngEntryFromOverlayEntrySelector(pathComposer, context, pngEntryTarget);
  }

  @Override
  public IObservable<OverlayData> currentOverlayForTrackId(final String trackId) {
    // Nothing happens until subscribe; each subscription joins the track's shared observer and
    // then opens the collection if needed.
    return new IObservable<OverlayData>() {
      @Override
      public IDisposable subscribe(IObserver<OverlayData> observer) {

        OverlayDataObserver obs;
        final IDisposable innerDisposable;

        // Creating and subscribing under the same lock keeps a concurrent dispose from removing
        // the observer between the lookup and the subscribe.
        synchronized(subscribedObservers) {
          Log.e("OVERLAY", "currentOverlayForTrackID");
          if (!subscribedObservers.containsKey(trackId)) {
            subscribedObservers.put(trackId, new OverlayDataObserver());
          }
          obs = subscribedObservers.get(trackId);
          innerDisposable = obs.subscribe(observer);
        }

        // Only the first subscriber overall opens the collection; later calls find it non-null and
        // return.
        initializeCollection();

        // Publishes the current best record to every track on the thread pool, so a new subscriber
        // gets a value without waiting for a clock tick or a collection change.
        ThreadPoolScheduler.instance.schedule(new Runnable() {
          @Override
          public void run() {
            synchronized (OverlayDataManager.this) {
              updateSubscribedTracks();
            }
          }
        });

        return new IDisposable() {
          @Override
          public void dispose() {
            // Removal happens under the map lock, but disposing the track observer and possibly
            // tearing down the collection happen after the lock is released.
            OverlayDataObserver toDispose  = null;
            synchronized(subscribedObservers) {
              innerDisposable.dispose();
              OverlayDataObserver obs = subscribedObservers.get(trackId);
              // The observer is dropped only when no subscribers remain for this track, so others
              // on the same track keep receiving values.
              if ( (obs != null) && (obs.getObserverCount() < 1) ) {
                toDispose = obs;
                subscribedObservers.remove(trackId);
              }
            }
            if (toDispose != null) {
              toDispose.dispose();
            }
            // Tears down the shared subscriptions only if the map is now empty.
            finalizeCollection();
          }
        };
      }
    };
  }

  @Override
  public IObservable<HtmlItem> currentHtmlItemForTrackId(String trackId) {
    Log.e("OVERLAY", "currentHtmlItemForTrackId");
    // The selectors are read once here, so later change calls do not affect this stream; the HAR
    // selector is not part of this chain.
    return Observables.from(currentOverlayForTrackId(trackId))
        .select(getOverlayEntryFromOverlayDataSelector())
        .select(getPngEntryFromOverlayEntrySelector())
        .select(getHtmlItemFromPngEntrySelector())
        .distinctUntilChanged();
  }

  @Override
  public synchronized OverlayData immediateOverlayForTrackId(String trackId) {
    return findBestOverlayForTrackId(trackId);
  }

  @Override
  public HtmlItem immediateHtmlItemForTrackId(String trackId) {
    Log.e("OVERLAY", "immediateHtmlItemForTrackId");
    // Runs the three selectors on the calling thread, including the text fetch for the overlay
    // entry, for the record at the current index.
    return getHtmlItemFromPngEntrySelector().invoke(this.getPngEntryFromOverlayEntrySelector().invoke(
      getOverlayEntryFromOverlayDataSelector().invoke(
          immediateOverlayForTrackId(trackId)
        )
      )
    );
  }

  @Override
  public void dispose() {

    // Disposes every track observer, then clears the map so finalizeCollection sees zero
    // subscribers and releases the collection.
    for(OverlayDataObserver obs : subscribedObservers.values()) {
      obs.dispose();
    }
    subscribedObservers.clear();

    finalizeCollection();

    proxy = null;
  }

  /**
   * Replaces the default selector; streams already built by currentHtmlItemForTrackId keep the
   * selector they captured.
   */
  public void changeOverlayEntryFromOverlayDataSelector(Func<OverlayData, OverlayEntry> selector) {
    this.overlayEntryFromOverlayDataSelector = selector;
  }

  public void changeHarFromPngEntrySelector(Func<OverlayEntry.PngEntry, Har> selector) {
    this.harFromPngEntrySelector = selector;
  }

  public void changeHtmlItemFromPngEntrySelector(Func<OverlayEntry.PngEntry, HtmlItem> selector) {
    this.htmlItemFromPngEntrySelector = selector;
  }

  public void changePngEntryFromOverlayEntrySelector(Func<OverlayEntry, OverlayEntry.PngEntry> selector) {
    this.pngEntrySelector = selector;
  }

  @Override
  public Func<OverlayData, OverlayEntry> getOverlayEntryFromOverlayDataSelector() {
    Log.e("OVERLAY", "OverlayEntryFromOverlayDataSelector");
    return overlayEntryFromOverlayDataSelector;
  }

  @Override
  public Func<OverlayEntry.PngEntry, Har> getHarFromPngEntrySelector() {
    return harFromPngEntrySelector;
  }

  @Override
  public Func<OverlayEntry.PngEntry, HtmlItem> getHtmlItemFromPngEntrySelector() {
    return htmlItemFromPngEntrySelector;
  }

  @Override
  public Func<OverlayEntry, OverlayEntry.PngEntry> getPngEntryFromOverlayEntrySelector() {
    return pngEntrySelector;
  }

  // -----------------------------------
  // privates
  // -----------------------------------

  private void updateCurrentIndex() {
    // Finds the last record whose time code is at or before the clock by walking from the previous
    // index. Example with time codes 0s, 10s and 20s, previous index 2 and clock 15s: the first
    // loop steps back from 20s to index 1 (10s), the second moves forward past 10s to index 2 and
    // stops at 20s, and subtracting one gives index 1.
    long currentMillis       = this.currentInstant.getMillis();
    int currentIndex         = this.sortedCollectionIndex;

    // A rebuilt list may be shorter than before, so the starting position is clamped to the last
    // valid index.
    if (currentIndex >= this.sortedCollection.size()) {
      currentIndex = this.sortedCollection.size() - 1;
    }

    OverlayData current      = currentIndex >= 0 ? this.sortedCollection.get(currentIndex) : OverlayData.Empty;

    // Steps back while the record lies after the clock; at -1 the index check ends the loop.
    while (currentIndex >= 0 && currentMillis < current.TimeCode.getMillis()) {
      --currentIndex;
      current = (currentIndex >= 0 && currentIndex < this.sortedCollection.size()) ? this.sortedCollection.get(currentIndex) : OverlayData.Empty;
    }

    // Steps forward while records are at or before the clock, stopping at the first later record
    // or at the list size, so the index ends one past the last such record.
    while (currentIndex < this.sortedCollection.size() && currentMillis >= current.TimeCode.getMillis()) {
      ++currentIndex;
      current = (currentIndex >= 0 && currentIndex < this.sortedCollection.size()) ? this.sortedCollection.get(currentIndex) : OverlayData.Empty;
    }

    currentIndex -= 1;
    // ------------------ SORTED COLLECTION --------------------------------//
    Log.e("OVERLAY", "sortedCollection : " + this.sortedCollection.size() + " currentIndex " + currentIndex + " sortedCollectionIndex " + this.sortedCollectionIndex);

    // Tracks are notified only when the index moves, so ticks that stay within the same record
    // send nothing.
    if (this.sortedCollectionIndex != currentIndex) {
      this.sortedCollectionIndex = currentIndex;
      updateSubscribedTracks();
    }
  }

  private void updateSubscribedTracks() {
    Log.e("OVERLAY", "subscribedObservers : " + subscribedObservers.size());

    // Iterates under the map lock so that subscribers added or removed meanwhile cannot disturb
    // the loop; both callers already hold the manager lock.
    synchronized (subscribedObservers) {
      for (String trackId : subscribedObservers.keySet()) {
        OverlayDataObserver observer = subscribedObservers.get(trackId);
        OverlayData data = findBestOverlayForTrackId(trackId);
        observer.notify(data);
      }
    }
  }

  private OverlayData findBestOverlayForTrackId(String trackId) {
    // Scans backward from the current index so that, for this track, the latest record at or
    // before the clock wins; records with a null TrackID are skipped.
    if (this.sortedCollectionIndex >= 0) {
      for (int i = this.sortedCollectionIndex; i >= 0; --i) {
        OverlayData data = this.sortedCollection.get(i);
        if (data.TrackID != null && data.TrackID.equals(trackId)) {

          return data;
        }
      }
    }
    return OverlayData.Empty;
  }

  private synchronized void initializeCollection() {
    // A null collection marks the inactive state, and it is opened only while at least one track
    // observer is registered.
    if ( (overlayDataCollection == null) &&
        (subscribedObservers.size() >= 1) ) {
      Log.e("OVERLAY", "initializing collection subscriptions");
      // With the clock at zero and the index at -1, tracks receive OverlayData.Empty until a clock
      // tick or a collection change recomputes the index.
      currentInstant = new Instant(0);

      // Overlays
      overlayDataCollection  = proxy.getCollection(overlayDataCollectionName, OverlayData.class);

      // The sorted list, not the live collection, is what the index scans and track lookups read.
      this.sortedCollection       = Iterables.monoFrom(overlayDataCollection).toList();
      this.sortedCollectionIndex  = -1;
      Collections.sort(this.sortedCollection, comparator);

      // Bursts of change events are throttled over 3050 ms windows before the list is rebuilt.
      collectionSubscription = Observables.from(overlayDataCollection).
          noPropagateComplete().
          throttle(3050, TimeUnit.MILLISECONDS).
          subscribe(new Observer<CollectionEvent<OverlayData>>() {
            @Override
            public void onNext(CollectionEvent<OverlayData> obj) {
              synchronized (OverlayDataManager.this) {
                // Rebuilds and resorts the whole list under the manager lock, then rescans from
                // the old index against the current clock.
                OverlayDataManager.this.sortedCollection = Iterables.monoFrom(OverlayDataManager.this.overlayDataCollection).toList();
                Collections.sort(OverlayDataManager.this.sortedCollection, OverlayDataManager.this.comparator);
                updateCurrentIndex();
              }
            }
          });

      // Clock ticks are handled on the thread pool; each tick stores the time and rescans, and
      // tracks are notified only if the index moved.
      videoClockSubscription = Observables.from(videoClock).observeOn(ThreadPoolScheduler.instance).subscribe(new Observer<Instant>() {
        @Override
        public void onNext(Instant obj) {
          synchronized (OverlayDataManager.this) {
            currentInstant = obj;
            updateCurrentIndex();
          }
        }
      });
    }
  }

  private void finalizeCollection() {
    // Acts only once no track observers remain and the collection is open, so repeated calls do
    // nothing.
    if ( (subscribedObservers.size() <= 0 ) && (overlayDataCollection != null) ) {
      logger.info("finalizing collection subscriptions");
      videoClockSubscription.dispose();
      videoClockSubscription  = null;
      collectionSubscription.dispose();
      collectionSubscription  = null;
      // The list and index are reset under the manager lock because the clock and collection
      // handlers read them under that lock.
      synchronized (this) {
        sortedCollection.clear();
        sortedCollectionIndex  = -1;
      }
      overlayDataCollection.dispose();
      overlayDataCollection  = null;
    }
  }

  // ---------------------------------------------------------
  // -- STATICS
  // ---------------------------------------------------------

  private static Func<OverlayData, OverlayEntry> overlayEntryFromOverlayDataSelector(final IPathComposer pathComposer, final String overlayDataFolderUrl) {
    return new Func<OverlayData, OverlayEntry>() {

      // The provider and parser are created once per selector instance and reused for every call.
      private IContentProvider<String>   textProvider         = new HttpTextProvider();
      private IParser<OverlayEntry>   overlayEntryParser  = new OverlayEntryParser();

      @Override
      public OverlayEntry invoke(OverlayData overlay) {
        OverlayEntry entry;

        // An empty folder URL turns fetching off and yields OverlayEntry.Invalid without composing
        // a path.
        if ( overlayDataFolderUrl.equals("") ) {
          entry = OverlayEntry.Invalid;
        }
        else {
          // The URL is built from the folder and the record itself.
          String overlayDataUrl = pathComposer.compose(overlayDataFolderUrl, overlay);
          Exceptional<String> overlayDataContent = textProvider.getContent(overlayDataUrl);
          entry = !overlayDataContent.hasValue() ? OverlayEntry.Invalid : // if exceptional invalid, do it
            overlayEntryParser.parse(overlayDataContent.value());
        }

        return entry;
      }
    };
  }

  private static Func<OverlayEntry.PngEntry, Har> harFromPngEntrySelector(final IPathComposer pathComposer, final String overlayDataRenderingFolderUrl, final IProductLogger logger) {
    return new Func<OverlayEntry.PngEntry, Har>() {

      private IContentProvider<String>   textProvider  = new HttpTextProvider();

      private IParser<Har>              harParser      = new HarParser();

      @Override
      public Har invoke(OverlayEntry.PngEntry pngEntry) {
        Har har;

        if ( overlayDataRenderingFolderUrl.equals("") ) {
          har = Har.Invalid;
        }
        else {
          String harUrl;
          // setEntry and compose share state on the composer, so the pair is locked on it to stop
          // concurrent selectors from composing with another entry's ResourceURI.
          synchronized (pathComposer) {
            pathComposer.setEntry("ResourceURI", pngEntry.HARXMLUri);
            harUrl = pathComposer.compose(overlayDataRenderingFolderUrl);
          }

          // Logged before the fetch, so the URL is recorded even when loading fails.
          logger.deliverLog(LoggingLevel.VERBOSE, "Loading overlay resource, type: XML, URL: " + harUrl, "info", "DataOverlays");

          Exceptional<String> harContent = textProvider.getContent(harUrl);
          har = !harContent.hasValue() ? Har.Invalid :  // if exceptional invalid, do it
            harParser.parse(harContent.value());
        }

        return har;
      }
    };
  }

  private static Func<OverlayEntry.PngEntry, HtmlItem> htmlItemFromPngEntrySelector(final IPathComposer pathComposer, final String overlayHtmlDataFolderUrl, final IProductLogger logger) {
    return new Func<OverlayEntry.PngEntry, HtmlItem>() {
      @Override
      public HtmlItem invoke(OverlayEntry.PngEntry obj) {
        // Only the URL composition is locked; the item also copies the alignment and size from the
        // PNG entry, and nothing is fetched here.
        HtmlItem retval       = new HtmlItem();
        synchronized (pathComposer) {
          pathComposer.setEntry("ResourceURI", obj.HTMLUri);
          retval.Uri            = pathComposer.compose(overlayHtmlDataFolderUrl);
        }

        logger.deliverLog(LoggingLevel.VERBOSE, "Loading overlay resource, type: HTML, URL: " + retval.Uri, "info", "DataOverlays");

        retval.location      = obj.Alignment;
        retval.width          = obj.Width;
        retval.height         = obj.Height;
        return retval;
      }
    };
  }

  private static Func<OverlayEntry, OverlayEntry.PngEntry> pngEntryFromOverlayEntrySelector(final IPathComposer pathComposer, final Context context, final String target) {
    return new Func<OverlayEntry, OverlayEntry.PngEntry>() {
      @Override
      public OverlayEntry.PngEntry invoke(OverlayEntry obj) {

        OverlayEntry.PngEntry best;

        // A null entry, a null list or an empty list yields a default PngEntry rather than null.
        if (obj == null || obj.PngEntries == null || obj.PngEntries.size() < 1) {
          best = new OverlayEntry.PngEntry();
        } else {
          // Candidates are scored against the screen size in pixels, taken from the context's
          // display metrics.
          final DisplayMetrics dm = context.getResources().getDisplayMetrics();
          final int w = dm.widthPixels;
          final int h = dm.heightPixels;

          best = null;

          // The first match becomes best with its differences recorded; later matches must beat them.
          int bestWidthDiff = Integer.MAX_VALUE, bestHeightDiff = Integer.MAX_VALUE;
          Log.e("WEBOVERLAY", "size pngEntries: " + obj.PngEntries.size());

          // Only entries whose Target equals the composed target, ignoring case, are considered,
          // and the target is composed again for each entry.
          for (final OverlayEntry.PngEntry i : Iterables.monoFrom(obj.PngEntries).where(new Predicate<OverlayEntry.PngEntry>() {
            @Override
            public Boolean invoke(OverlayEntry.PngEntry obj) {
              return obj.Target.equalsIgnoreCase(pathComposer.compose(target));
            }
          })) {
            if (best == null) {
              best = i;
              bestWidthDiff = Math.abs(i.TargetWidth - w);
              bestHeightDiff = Math.abs(i.TargetHeight - h);
            } else {
              Log.e("WEBOVERLAY", "i width: " + i.TargetWidth + " i height: " + i.TargetHeight);
              final int widthDiff = Math.abs(i.TargetWidth - w), heightDiff = Math.abs(i.TargetHeight - h);
              Log.e("WEBOVERLAY", "widthDiff: " + widthDiff + " heightDiff: " + heightDiff);
              // A candidate wins only if it is strictly smaller than the screen in both dimensions
              // and closer in both than the last winner. Example on 1920x1080: A 1280x720 is taken
              // first (640, 360); B 1024x576 does not replace it (896, 504); C 1600x900 does (320, 180).
              if (i.TargetWidth < w && i.TargetHeight < h &&
                  widthDiff < bestWidthDiff && heightDiff < bestHeightDiff) {
                Log.e("WEBOVERLAY", "find best entry with widthDiff: " + widthDiff + " heightDiff: " + heightDiff);
                best = i;
                bestWidthDiff = widthDiff;
                bestHeightDiff = heightDiff;
              }
            }
          }

          if (best != null) {
            Log.e("WEBOVERLAY", "best width: " + best.TargetWidth + " best height: " + best.TargetHeight);
          }

          // When no entry matches the target, the result is also a default PngEntry, so callers
          // never receive null.
          if (best == null) {
            best = new OverlayEntry.PngEntry();
          }
        }

        return best;
      }
    };
  }

  /**
   * Ascending by TimeCode: null records and records without a TimeCode sort before timed ones, and
   * two untimed values compare equal; with desc set, the sign is flipped.
   */
  private static Comparator<OverlayData> byTimeCode(final boolean desc) {
    return new Comparator<OverlayData>() {
      @Override
      public int compare(OverlayData lhs, OverlayData rhs) {
        int retval = 0;

        // Example: a timed lhs against a null rhs gives 1, so the timed record sorts after it; two
        // nulls give 0.
        if ((lhs != null) || (rhs != null)) {
          retval = (lhs != null) && (lhs.TimeCode != null) ?
            ((rhs != null) && (rhs.TimeCode != null) ? lhs.TimeCode.compareTo(rhs.TimeCode) : 1) :
            ((rhs != null) && (rhs.TimeCode != null) ? -1 : 0);
        }

        if (desc) {
          retval = -retval;
        }
        return retval;
      }
    };
  }

  // ---------------------------------------------------------
  // -- OBSERVER
  // ---------------------------------------------------------

  private static class OverlayDataObserver implements IDisposable {
    /**
     * Its replay buffer of one hands each new subscriber the last notified record, with delivery
     * on the thread pool.
     */
    private ISubject<OverlayData>    subject;
    /**
     * Counts live subscriptions; the manager changes it only while holding the subscribedObservers
     * lock, in subscribe and in the outer dispose.
     */
    private int count;

    public OverlayDataObserver() {
      this.subject = new ReplaySubject<OverlayData>(1, ThreadPoolScheduler.instance);
    }

    public int getObserverCount() {
      return this.count;
    }

    public void notify(OverlayData data) {
      this.subject.onNext(data);
    }

    public IDisposable subscribe(IObserver<OverlayData> observer) {
      ++this.count;
      // Each subscriber gets its own distinctUntilChanged, so repeats of the same record are
      // dropped, as when the index moves but the track's best record stays the same.
      final IDisposable subjectDisposable = Observables.from(this.subject).distinctUntilChanged().subscribe(observer);
      return new IDisposable() {
        @Override
        public void dispose() {
          subjectDisposable.dispose();
          --OverlayDataObserver.this.count;
        }
      };
    }

    @Override
    public void dispose() {
      this.subject.dispose();
    }

  }

  private String          overlayDataCollectionName;

  private String          pngEntryTarget;

  private String          overlayDataFolderUrl;

  private String          overlayDataRenderingFolderUrl;


  /**
   * Non-null only between initializeCollection and finalizeCollection, so it also serves as the
   * flag that subscriptions are active.
   */
  private IPushCollection<OverlayData> overlayDataCollection;

  private IDisposable collectionSubscription;

  private List<OverlayData> sortedCollection;
  /**
   * -1 means no entry lies at or before the clock.
   */
  private int                 sortedCollectionIndex;

  private IDisposable videoClockSubscription;

  /**
   * The last clock value received, compared in milliseconds against the records' time codes.
   */
  private Instant                                     currentInstant;
  private Comparator<OverlayData>                    comparator;
}
