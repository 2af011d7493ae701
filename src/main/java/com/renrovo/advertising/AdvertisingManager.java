/*
 * Coordinates preroll, midroll and postroll adverts through an optional IVideoAdvertising. Each
 * start method asks the identifier provider for URIs and schedules init on the UI thread. It then
 * blocks the calling thread on a zero-permit semaphore until the completion callback releases it.
 * Preroll and postroll run at most once per instance. Midrolls are driven by a player
 * subscription: each PlayerContext notification outside the blackout, with no midroll in progress,
 * looks for a push-collection entry near the current position and, on a hit, starts a midroll on
 * the thread pool. The volatile flags and timestamps are shared between the observer, the pool and
 * the completion callbacks.
 */
package com.renrovo.advertising;

import com.renrovo.core.DataApprover;
import com.renrovo.core.interfaces.IPushEngineProxy;
import com.renrovo.data.MidRollEntry;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.ITimeParser;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.settings.AdvertisingSettings;
import com.renrovo.settings.ISettingsProvider;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

public class AdvertisingManager implements IAdvertisingManager {
	@IInjector.Inject private IProductLogger divaLogger;
	@IInjector.Inject private DataApprover dataApprover;
	/**
	 * Optional; when it is null every start method returns without doing anything.
	 */
	@IInjector.Inject(optional = true) private IVideoAdvertising videoAdvertising;
	@IInjector.Inject private ISettingsProvider settingsProvider;
	@IInjector.Inject private ITimeParser timeParser;
	@IInjector.Inject private IAdvertisingIdentifierProvider advertisingIdentifierProvider;
	@IInjector.Inject private IDivaPlayerControl<Instant> divaPlayer;
	private AdvertisingSettings advertisingSettings;
	@IInjector.Inject private IPushEngineProxy pushEngineProxy;
	private IPushCollection<MidRollEntry> collectionMidrolls;
	@IInjector.Inject private IDivaPlayerControl<Instant> divaPlayerControl;
	private IDisposable collectionSubscription;
	private VideoData vd;
	private boolean prerollDone = false;
	/**
	 * Set when a matching entry is found and cleared when the midroll completes or has no URIs;
	 * while set, notifications skip the lookup.
	 */
	private volatile boolean midrollStarted = false;
	/**
	 * TemplateType of the last matched midroll entry, passed to getMidrolls as the template key.
	 */
	private String templateMidrollKey = "";
	private boolean postRollDone = false;
	/**
	 * Added to lastMinutes and compared with the current time in milliseconds to space out midroll
	 * lookups.
	 */
	private int midrollBlackout;
	/**
	 * Starts at 0, so lookups are open at once; it is reset when a preroll or midroll completes.
	 */
	private volatile long lastMinutes;
	private volatile long timeStamp;
	/**
	 * Zero permits, so busy blocks until free releases one.
	 */
	private Semaphore sem;
	private int midrollValidity;

	private static final int MIDROLL_VALIDITY_DEFAULT = 10000;

	
	@IInjector.InjectCompleted
	protected void created() {
		// Created before anything else so that busy never sees a null semaphore.
		sem = new Semaphore(0, true);
	
		advertisingSettings = settingsProvider.pull(AdvertisingSettings.class);

		try {		
			// When parsing fails the blackout is 0, so lookups resume as soon as the previous
			// advert ends.
			midrollBlackout = timeParser.parseTime(advertisingSettings.midrollAdSafeTime, false);
		} catch (IllegalArgumentException e) {
			midrollBlackout = 0;
			divaLogger.deliverLog(LoggingLevel.STANDARD, "Midroll AD Safe Time: Error parsing time value: '"+advertisingSettings.midrollAdSafeTime+"'. Using 0 as default. Section: advertisement, Parameter: midrollAdSafeTime", "error", "advertisement");
		}
		try {
			midrollValidity = timeParser.parseTime(advertisingSettings.midrollValidity, false);
		} catch (IllegalArgumentException e) {
			midrollValidity = MIDROLL_VALIDITY_DEFAULT;
			divaLogger.deliverLog(LoggingLevel.STANDARD, "Midroll validity: Error parsing time value: '"+advertisingSettings.midrollValidity+"'. Using 10 as default. Section: advertisement, Parameter: midrollValidity", "error", "advertisement");
		}
		// Fetched before pollMidrolls, because checkCollection reads this collection from the
		// observer thread.
		collectionMidrolls = pushEngineProxy.getCollection(advertisingSettings.midrollCollectionName, MidRollEntry.class);
		
		pollMidrolls();
		
		// Forward run hides the player and fades volume from 1 to 0; reverse run fades volume from
		// 0 to 1 and shows the player at the end, over 1000 ms in 50 ms steps.
		fadeRunnable = new AnimateRunnable(1000, 50) {			
			@Override public void onStart() {
				if (!isReverse())
					divaPlayer.setVisible(false);
				divaPlayer.setVolume(isReverse() ? 0f : 1f);
			}		
			@Override public void onAnimate(float ratio) {
				divaPlayer.setVolume(isReverse() ? ratio : 1f - ratio);
			}			
			@Override public void onEnd() {
				if (isReverse())
					divaPlayer.setVisible(true);
				divaPlayer.setVolume(isReverse() ? 1f : 0f);
			}
		};
	}

	@Override
	public void startPreroll(VideoData videoData) {
		if (videoAdvertising != null) {
			vd = videoData;
			// Marked done before the lookup, so a preroll with no URIs is never retried.
			if (!prerollDone) {
				prerollDone = true;
				// The ID and language are read right after the lookup because the provider
				// overwrites them on every lookup.
				final List<String> attributes = advertisingIdentifierProvider.getPrerolls(videoData);
				final String adID = advertisingIdentifierProvider.getID();
				final String lang = advertisingIdentifierProvider.getLang();
				if (attributes.size() >= 1) {
					UiThreadScheduler.instance.schedule(new Runnable() {
						@Override
						public void run() {
							videoAdvertising.init("preroll", adID, lang, attributes,
									new IVideoAdvertising.OnVideoAdvertisingComplete() {
										@Override
										public void onAdvertisingComplete() {
											free();
											// Restarts the blackout from the end of the preroll,
											// so the first midroll lookup waits a full blackout.
											lastMinutes = System.currentTimeMillis();
										}
									});
						}
					});	
					// Blocks until the callback calls free; with no URIs nothing is scheduled and
					// nothing blocks.
					busy();
				}
			}
		}
	}

	@Override
	public void startMidroll() {
		if (videoAdvertising != null) {
			// vd is the VideoData last stored by startPreroll.
			final List<String> attributes = advertisingIdentifierProvider.getMidrolls(vd, templateMidrollKey);
			if (attributes.size() >= 1) {
				final String adID = advertisingIdentifierProvider.getID();
				final String lang = advertisingIdentifierProvider.getLang();
				UiThreadScheduler.instance.schedule(new Runnable() {
					@Override
					public void run() {
						videoAdvertising.init("midroll", adID, lang, attributes, new IVideoAdvertising.OnVideoAdvertisingComplete() {
							@Override
							public void onAdvertisingComplete() {
								midrollStarted = false;
								lastMinutes = timeStamp;
								free();
							}
						});
					}
				});				
				// Hiding and muting are scheduled before the wait; restoring is scheduled only
				// after the callback releases busy.
				setDivaVisibleAndAudible(false);
				busy();
				setDivaVisibleAndAudible(true);
			} else {
				// Clearing the flag lets the next player notification search the collection again.
				midrollStarted = false;
			}
		}
	}

	@Override
	public void startPostroll() {
		// The flag is set before the lookup, so only the first call does any work.
		if (videoAdvertising != null && !postRollDone) {
			postRollDone = true;
			final List<String> attributes = advertisingIdentifierProvider.getPostrolls(vd);
			if (attributes.size() >= 1) { 
				final String adID = advertisingIdentifierProvider.getID();
				final String lang = advertisingIdentifierProvider.getLang();
				UiThreadScheduler.instance.schedule(new Runnable() {
					@Override
					public void run() {
						videoAdvertising.init("postroll", adID, lang, attributes,
								new IVideoAdvertising.OnVideoAdvertisingComplete() {
									@Override
									public void onAdvertisingComplete() {
										free();
									}
								});
					}
				});	
				busy();
			}
		}
	}
	
	private void pollMidrolls() {
		// Keeps only notifications keyed "PlayerContext", replaces each with the player's current
		// context, and handles them on the thread pool.
		collectionSubscription = Observables.from(divaPlayer)
				.where(isPlayerContext)
				.select(playerContext(divaPlayer))
				.observeOn(ThreadPoolScheduler.instance)
				.subscribe(new Observer<DivaPlayerContext<Instant>>() {
					@Override public void onNext(DivaPlayerContext<Instant> divaPlayerContext) {
						timeStamp = System.currentTimeMillis();
						// With a blackout of 30000 and lastMinutes of 1000, lookups resume once
						// timeStamp reaches 31000.
						if (!midrollStarted && (timeStamp >= midrollBlackout + lastMinutes)) {
							checkCollection(divaPlayerContext);
						}
					}
				});
	}
	
	private AnimateRunnable fadeRunnable;
	
	private static Predicate<String> isPlayerContext = new Predicate<String>() {
		@Override
		public Boolean invoke(String key) {
			return key != null && key.equals("PlayerContext");
		}
	};
	
	/**
	 * The key is ignored; the result is whatever context the player reports at that moment.
	 */
	private static Func<String, DivaPlayerContext<Instant>> playerContext(final IDivaPlayerControl<Instant> player) {
		return new Func<String, DivaPlayerContext<Instant>> () {
			@Override public DivaPlayerContext<Instant> invoke(String item) {
				return player.getPlayerContext();
			}};
	}

	/**
	 * Live playback closer than this many milliseconds to the end position uses the wider midroll
	 * window.
	 */
	private static final int LIVE_TOLERANCE = 20000; 

	/**
	 * Open interval around the entry's time code: with TimeCode 100000, backwards 0 and forwards
	 * 2000, a current position of 100500 matches and 102000 does not.
	 */
	private static Predicate<MidRollEntry> isInRange(final long current, final int millisecondsBackwards, final int millisecondsForwards) {
		return new Predicate<MidRollEntry>() {
			@Override public Boolean invoke(MidRollEntry entry) {
				return entry != null && entry.TimeCode.getMillis() - millisecondsBackwards < current && current < entry.TimeCode.getMillis() + millisecondsForwards;
			}
		};
	}
	
	private void checkCollection(DivaPlayerContext<Instant> divaPlayerContext) {
		Instant isos = divaPlayerContext.getCurrentPosition().toDateTime(DateTimeZone.UTC).toInstant();
		Instant isoe = divaPlayerContext.getVideoEndPosition().toDateTime(DateTimeZone.UTC).toInstant();
		long current = divaPlayerContext.getCurrentPosition().getMillis();
		long remainingToEnd = isoe.getMillis()- isos.getMillis();
		// Clamped so that a position past the end counts as being at the end.
		if (remainingToEnd < 0) remainingToEnd = 0;

		MidRollEntry ret;
		// Near the live edge the forward window is midrollValidity + 2000 (12000 with the
		// default); otherwise it is 2000.
		if (divaPlayerControl.isLive() && remainingToEnd < LIVE_TOLERANCE)
				ret = Iterables.monoFrom(collectionMidrolls).where(isInRange(current, 0, midrollValidity + 2000)).firstOrDefault();
		else    ret = Iterables.monoFrom(collectionMidrolls).where(isInRange(current, 0, 2000)).firstOrDefault();
		
		if (ret != null) {
			 // Key and flag are set before scheduling so that later notifications skip the lookup;
			 // startMidroll runs on the pool because it blocks in busy.
			 templateMidrollKey = ret.TemplateType;
			 midrollStarted = true;
			 ThreadPoolScheduler.instance.schedule(new Runnable() {
				@Override public void run() {
					startMidroll();
				}				 
			 });
		}
	}

	// Blocks the calling thread until the running advert signals completion via free().
	private void busy() {
		try {
			sem.acquire();
		} catch (InterruptedException e) {
			// An interrupt ends the wait without a permit, and the caller carries on as if the
			// advert had finished.
			e.printStackTrace();
		}
	}
	
	/**
	 * Releases one permit, waking the thread blocked in busy.
	 */
	private void free() {
		sem.release();
	}
	
	/**
	 * Scheduled on the UI thread: true shows the player at full volume, false hides and mutes it.
	 */
	private void setDivaVisibleAndAudible(final boolean visible) {
		UiThreadScheduler.instance.schedule(new Runnable() {
			@Override public void run() {
				divaPlayer.setVisible(visible);
				divaPlayer.setVolume(visible ? 1f : 0f);
			}
		});
	}

	/**
	 * Self-rescheduling animation on the UI thread that ticks every resolution ms, passing
	 * elapsed/duration clamped to [0, 1] to onAnimate. onStart runs on the first tick. onEnd runs
	 * only when a tick finds running cleared after onStart has already run, for example after
	 * stopAnimate.
	 */
	private static abstract class AnimateRunnable implements Runnable, IDisposable {
		
		private int duration;
		private int resolution;
		private long startMillis;
		private boolean first;
		private boolean running;
		private boolean reverse;
		private boolean disposed;

		public AnimateRunnable(int duration, int resolution) {
			this.duration = duration;
			this.resolution = resolution;
		}
		
		@Override
		public final void run() {
			if (!disposed) {
				if (!running) {
					if (!first)
						onEnd();
				} else {
					if (first) {
						first = false;
						onStart();
					}
					float ratio = computeRatio();
					onAnimate(ratio);
					// Once the ratio reaches 1 no further tick is scheduled.
					if (ratio >= 1f)
						running = false;
					else
						UiThreadScheduler.instance.schedule(this, resolution, TimeUnit.MILLISECONDS);
				}
			}
		}
		
		/**
		 * While already running, a call only changes the direction; the start time is not reset.
		 */
		public final void startAnimate(boolean reverse) {
			if (!disposed) {
				this.reverse = reverse;
				if (!running) {
					startMillis = System.currentTimeMillis();
					first = true;
					running = true;
					UiThreadScheduler.instance.schedule(this, resolution, TimeUnit.MILLISECONDS);
				}
			}
		}
		
		public final void stopAnimate() {
			running = false;
		}
		
		protected boolean isReverse() {
			return reverse;
		}
		
		/**
		 * After this, pending ticks do nothing and startAnimate is ignored.
		 */
		@Override
		public void dispose() {
			if (!disposed) {
				running = false;
				disposed = true;
			}
		}
		
		private float computeRatio() {
			// With duration 1000 and 250 ms elapsed the ratio is 0.25; beyond 1000 ms it is
			// clamped to 1.
			float result = ((float)(System.currentTimeMillis() - startMillis)) / duration;
			if (result < 0f)
				result = 0f;
			else
			if (result >= 1f)
				result = 1f;
			return result;
		}

		public abstract void onStart();
		public abstract void onAnimate(float ratio);
		public abstract void onEnd();
	}

}
