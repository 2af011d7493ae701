/*
 * Derives chapters from the timeline push collection, keeps the chapter list sorted by start, and
 * tracks the current chapter while wrapping the player's base behavior. created registers a
 * transformer that keeps only "chapter" timeline entries as ChapterItems and installs this handler
 * as the player's behavior selector. It then subscribes to the chapters collection, so each change
 * republishes the sorted list. getBehavior stores the base behavior and returns this handler,
 * which forwards each player callback to it. Seeks and time updates also decide the current
 * chapter, and can trim the reported window to that chapter.
 */
package com.renrovo.diva.chapters.overlay;

import com.renrovo.core.interfaces.IPushEngineProxy;
import com.renrovo.data.TimelineEntry;
import com.renrovo.diva.chapters.data.ChapterItem;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.pushengine.CollectionEvent;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.ReplaySubject;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.PlayerStatus;
import com.renrovo.playback.interfaces.IDivaPlayerBehavior;
import com.renrovo.playback.interfaces.IDivaPlayerBehaviorSelector;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeResolver;
import com.renrovo.playback.interfaces.IPushCollectionTransformer;
import com.renrovo.playback.viewmodels.TransformableCollection;
import com.renrovo.settings.DivaCoreSettings;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.PushEngineSettings;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.Instant;

public class ChaptersHandler implements IChapterItemsProvider, IDivaPlayerBehaviorSelector<Instant>, IDivaPlayerBehavior<Instant>, IDisposable {
	/**
	 * Milliseconds the playback may sit before the first chapter's start when trimming. Example:
	 * start 60000 and position 30000 is below 40000, so onUpdateTimes seeks to 60000.
	 */
	private static final long seekTolerance = 20000;
	/**
	 * Milliseconds after a forced chapter's begin during which it keeps overriding the
	 * position-based choice.
	 */
	private static final long targetSelectedTolerance = 10000;
	
	private boolean disposed;

	private IPushCollection<ChapterItem> chaptersCollection;
	
	@IInjector.Inject
	private ModuleChaptersConfig config;
	@IInjector.Inject
	private IPushEngineProxy pushEngineProxy;
	@IInjector.Inject
	private IDivaPlayerControl<Instant> player;
	@IInjector.Inject
	private IDivaPlayerBehaviorSelector<Instant> baseBehaviorSelector;
	@IInjector.Inject
	private ISettingsProvider settingProvider;

	@IInjector.Inject
	private ILogger logger = NullLogger.instance;

	private PushEngineSettings settings;
	private DivaCoreSettings divaCoreSettings;
	
	private ISubject<ChapterItem> selectedItemChanges = new ReplaySubject<ChapterItem>(1);
	private ISubject<List<ChapterItem>> chapterItemsChanges = new ReplaySubject<List<ChapterItem>>(1);
	private ChapterItem selectedItem;
	private List<ChapterItem> chapterItems;
	private IDisposable collectionSubscription;

	/**
	 * Handoff for a chapter chosen by the user. selectChapter sets forcingChapterItem as pending,
	 * and the next onSeekCalled moves it to forcedChapterItem. Time updates then report it until
	 * the position passes its begin plus targetSelectedTolerance.
	 */
	private ChapterItem forcingChapterItem;
	private ChapterItem forcedChapterItem;
	/**
	 * Set by getBehavior; while it is null, callbacks are not forwarded and onUpdateTimes returns
	 * the context unchanged.
	 */
	private IDivaPlayerBehavior<Instant> baseBehavior;

	private static Func<TimelineEntry, ChapterItem> chapterItemFromTimelineEntry = new Func<TimelineEntry, ChapterItem>() {
		@Override
		public ChapterItem invoke(TimelineEntry obj) {
			// A missing time code becomes the epoch instant, so such chapters sort first.
			return new ChapterItem(obj.Id, obj.Text, new Instant(obj.TimeCode != null ? obj.TimeCode.getMillis() : 0));
		}
	};

	private Predicate<TimelineEntry> isChapterEntry = new Predicate<TimelineEntry>() {
		@Override
		public Boolean invoke(TimelineEntry obj) {
			// The type check is case-sensitive, and null entries or types are dropped.
			return obj != null && obj.Type != null && obj.Type.equals("chapter");
		}
	};

	private Func<CollectionEvent<ChapterItem>, List<ChapterItem>> chapterItemsFromCollectionEvent = new Func<CollectionEvent<ChapterItem>, List<ChapterItem>>() {
		@Override
		public List<ChapterItem> invoke(CollectionEvent<ChapterItem> obj) {
			
			// Ignores the event and re-reads the whole collection, so each emission is a full
			// snapshot sorted by begin.
			List<ChapterItem> itms = Iterables.monoFrom(chaptersCollection).toList();
			
			Collections.sort(itms, new Comparator<ChapterItem>() {
				@Override
				public int compare(ChapterItem arg0, ChapterItem arg1) {
					if (arg0 == null || arg1 == null)
						return -1;
					
					return arg0.getBegin().compareTo(arg1.getBegin());
				}
			});
			
			return itms;
		}
	};

	@IInjector.InjectCompleted
	@SuppressWarnings("unused")
	protected void created() {
		
		// Settings are pulled first because the transformer registration needs the timeline
		// collection name.
		settings = settingProvider.pull(PushEngineSettings.class);
		divaCoreSettings = settingProvider.pull(DivaCoreSettings.class);
		
		// The output is registered under the configured chapters name, the same name getCollection
		// asks for below.
		pushEngineProxy.registerTransformer(new IPushCollectionTransformer<TimelineEntry, ChapterItem>() {
			@Override 
			public IPushCollection<ChapterItem> transform(IPushCollection<TimelineEntry> from) {
				return TransformableCollection.from(from)
						.where(isChapterEntry)
						.select(chapterItemFromTimelineEntry);
			}
		},
		settings.timelineCollectionName,
		config.chaptersCollectionName,
		TimelineEntry.class,
        ChapterItem.class);
		
		// From here the player asks this handler for behaviors, and getBehavior chains in the
		// injected base selector.
		player.setPlayerBehaviorSelector(this);
		
		// da timeline quello di tipo chapter quindi con campo type uguale a chapter ed estratti i dati relativi
		chaptersCollection = pushEngineProxy.getCollection(config.chaptersCollectionName, ChapterItem.class);
		
		// Each collection event becomes a sorted list that replaces chapterItems and is published;
		// dispose ends this subscription.
		collectionSubscription = Observables
				.from(chaptersCollection)
				.select(chapterItemsFromCollectionEvent)
				.subscribe(new Observer<List<ChapterItem>>() {
					@Override
					public void onNext(List<ChapterItem> obj) {
						setChapterItems(obj);
					}
				});
		
	}
	
	// IChapterItemsProvider
	
	@Override
	public IObservable<List<ChapterItem>> onChapterItemChanges() {
		return chapterItemsChanges;
	}
	
	@Override
	public IObservable<ChapterItem> onSelectedChapterItemChanges() {
		return selectedItemChanges;
	}
	
	@Override
	public void selectChapter(ChapterItem item) {
		// Ignored while an earlier selection is still pending, that is, until onSeekCalled runs
		// with a base behavior set.
		if (item != null && forcingChapterItem == null) {
			// The item is marked pending before the seek so that onSeekCalled, when it runs, can
			// promote it to forced.
			forceChapterItem(item);
			setCurrentChapterItem(item);
			player.seek(item.getBegin());
		}
	}
	
	@Override
	public IDivaPlayerBehavior<Instant> getBehavior(VideoData videoData) {
		// Replaced on each call, so later callbacks go to the behavior of the most recent video.
		baseBehavior = baseBehaviorSelector.getBehavior(videoData);
		return this;
	}
	
	@Override
	public void onPlayerReady(IDivaPlayerControl<Instant> player, IDivaPlayerTimeResolver<Instant> resolver) {
		if (baseBehavior != null) 
			baseBehavior.onPlayerReady(player, resolver);
	}
	
	@Override
	public void onPlayerSuspend(IDivaPlayerControl<Instant> player, IDivaPlayerTimeResolver<Instant> resolver) {
		if (baseBehavior != null) 
			baseBehavior.onPlayerSuspend(player, resolver);
	}
	
	@Override
	public void onPlayerBuried(IDivaPlayerControl<Instant> player, IDivaPlayerTimeResolver<Instant> resolver) {
		if (baseBehavior != null) 
			baseBehavior.onPlayerBuried(player, resolver);
	}
	
	@Override
	public void onPlayerResume(IDivaPlayerControl<Instant> player, DivaPlayerContext<Instant> oldContext, PlayerStatus oldStatus, IDivaPlayerTimeResolver<Instant> resolver, boolean wasBuried) {
		if (baseBehavior != null) 
			baseBehavior.onPlayerResume(player, oldContext, oldStatus, resolver, wasBuried);
	}
	@Override
	public void onVideoEnded(IDivaPlayerControl<Instant> player, IDivaPlayerTimeResolver<Instant> resolver) {
		if (baseBehavior != null) 
			baseBehavior.onVideoEnded(player, resolver);
	}
	
	@Override
	public Instant onSeekCalled(IDivaPlayerControl<Instant> player, Instant position, IDivaPlayerTimeResolver<Instant> resolver) {
		Instant retval = position;
		if (baseBehavior != null) {
			// Promotes a pending selectChapter item to forced before the base behavior handles the
			// seek.
			forceChapterItemCheckOnSeek();
			retval = baseBehavior.onSeekCalled(player, position, resolver);
		}
		return retval;
	}
	
	@Override
	public boolean onCanPlay(IDivaPlayerControl<Instant> player, IDivaPlayerTimeResolver<Instant> resolver) {
		// With no base behavior, playback is allowed.
		return baseBehavior == null ? true : baseBehavior.onCanPlay(player, resolver);
	}
	
	@Override
	public void setDvrType(int dvrType) {
		if (baseBehavior != null) 
			baseBehavior.setDvrType(dvrType);
	}
	
	@Override
	public DivaPlayerContext<Instant> onUpdateTimes(IDivaPlayerControl<Instant> player, DivaPlayerContext<Instant> context, IDivaPlayerTimeResolver<Instant> resolver) {
		DivaPlayerContext<Instant> retval = context;
		if (baseBehavior != null) {
			DivaPlayerContext<Instant> baseRetval = baseBehavior.onUpdateTimes(player, context, resolver);
			// Expiry is checked before the chapter is computed. Example: a forced begin of 120000
			// and a position of 130001 clears it, and the chapter then comes from the position.
			forceValidateChapterItemOnTime(baseRetval.getCurrentPosition());
			setCurrentChapterItem(computeCurrentTimeChapter(baseRetval.getCurrentPosition()));

			// The window is trimmed only with the trimmedChapters setting, a non-empty list and a
			// current chapter.
			if (chapterItems != null && chapterItems.size() >= 1 && selectedItem != null &&
					divaCoreSettings.trimmedChapters) {
				
				Instant startPosition = baseRetval.getStartPosition();
				Instant currentPosition = baseRetval.getCurrentPosition();
				Instant endPosition = baseRetval.getEndPosition();
				
				// If the current chapter is not in the list, i is -1. The base start is then kept,
				// and the end becomes the first chapter's begin.
				int i = chapterItems.indexOf(selectedItem);			
				if (i >= 0) { startPosition = selectedItem.getBegin(); }
				// The last chapter keeps the base end. Example: begins of 0, 60000 and 120000 with
				// the middle chapter selected give start 60000 and end 120000.
				if (i < chapterItems.size()-1) {
					endPosition = chapterItems.get(i+1).getBegin();
				}
				
				// Only the first chapter pulls playback forward, and only when the position is
				// more than seekTolerance before its start.
				if (i == 0) {
					long start = startPosition.getMillis();
					long cur = currentPosition.getMillis();
					if (cur < start - seekTolerance) {
						player.seek(startPosition);
					}
				}
								
				// The new end position is passed for both end arguments.
				retval = new DivaPlayerContext<Instant>(startPosition, currentPosition, endPosition, baseRetval.getOriginalVideoStart(), endPosition);
			} else {
				retval = baseRetval;
			}
		}
		return retval;
	}
	
	@Override
	public void dispose() {
		// The flag makes repeated calls dispose the subscription and both subjects only once.
		if (!disposed) {
			disposed = true;
			collectionSubscription.dispose();
			selectedItemChanges.dispose();
			chapterItemsChanges.dispose();
		}
	}
	
	/**
	 * Compares by reference, so an equal but distinct instance is still published.
	 */
	private void setCurrentChapterItem(ChapterItem item) {
		if (selectedItem != item) {
			selectedItem = item;
			selectedItemChanges.onNext(item);
		}
	}
	
	/**
	 * Stores and publishes the list as given, with no change check.
	 */
	private void setChapterItems(List<ChapterItem> items) {
		chapterItems = items;
		chapterItemsChanges.onNext(items);
	}
	
	/**
	 * Returns the forced chapter if one is set. Otherwise it returns the last chapter whose begin
	 * is not after the position, or the first chapter when the position precedes them all, and
	 * null for a missing or empty list. Example: begins 0, 60000 and 120000 with position 90000
	 * give the second chapter.
	 */
	private ChapterItem computeCurrentTimeChapter(Instant position) {
		ChapterItem selItm = null;
		if (chapterItems != null && chapterItems.size() >= 1) {
			if (forcedChapterItem == null) {
				for (ChapterItem itm : chapterItems) {
					if (itm.getBegin().isAfter(position))
						break;
					
					selItm = itm;
				}
				if (selItm == null && chapterItems.size() > 0)
					selItm = chapterItems.get(0);
			} else {
				selItm = forcedChapterItem;
			}
		}
		return selItm;
	}
	
	private void forceChapterItem(ChapterItem item) {
		forcingChapterItem = item;
		forcedChapterItem = null;
	}
	
	/**
	 * Copies the pending item even when it is null, so a seek not started by selectChapter also
	 * clears any forced chapter.
	 */
	private void forceChapterItemCheckOnSeek() {
		forcedChapterItem = forcingChapterItem;
		forcingChapterItem = null;
	}
	
	/**
	 * A position exactly at begin plus the tolerance keeps the chapter forced; only a strictly
	 * later position clears it.
	 */
	private void forceValidateChapterItemOnTime(Instant position) {
		if (forcedChapterItem != null &&
			position.isAfter(forcedChapterItem.getBegin().plus(targetSelectedTolerance))) {
			forcedChapterItem = null;
		}
	}
}
