/*
 * Drives a tap area on a playback timeline by turning a three-value tap interval into a short list
 * of timeline entries. The interval holds a lower value, a center and an upper value, and is set
 * through setValues. It is combined with the player's start and end positions and throttled. It
 * then becomes a time-ordered list of at most maxItems entries whose event times fall inside the
 * interval, and that list is published as Items. A named action item holds the enabled state.
 * doEnable runs it, and a deselect timer cancels it when nothing is tracked and no items are
 * shown. dispose releases the subscriptions and the values subject once.
 */
package com.renrovo.diva.timeline.viewmodels;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.interactive.ImmediateThreadScheduler;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.diva.reactive.Tuple;
import com.renrovo.diva.timeline.models.TimelineTapBarEntry;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.bootstrap.DefaultTimeValueResolver;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.playback.interfaces.IDivaPlayerTimeValueResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.Instant;

public class ThumbnailsViewModel extends ViewModel {
	/**
	 * Tap area width used when the drawable is missing or reports no positive intrinsic width.
	 */
	private static final int defaultIntrinsincWidth = 40;
	
	//properties
	private boolean tracking;
	private boolean disposed;
	/**
	 * Follows the tap action's Running changes so Enabled can be raised.
	 */
	private IDisposable subscription;
	/**
	 * Pending deselect timer; startDeselectTapAsync replaces it each time, so only the latest one
	 * fires.
	 */
	private IDisposable tapSchedulation;
	private IDisposable valuesChangesSubscription;
	private List<TimelineTapBarEntry> currentItems;
	/**
	 * Always three entries: index 0 and 2 are the interval bounds used by isBetween, and index 1
	 * is the center used to rank entries.
	 */
	private Float[] values;
	/**
	 * Feeds the item-selection pipeline built in the constructor.
	 */
	private ISubject<Float[]> valuesChanges;
	private ICommand commandMulticam, commandSeek;
	/**
	 * Value range mapped onto playback time by the resolver, together with the start position and
	 * the timeline end.
	 */
	private float minimumValue;
	private float maximumValue;
	
	// dependencies
	private IPushCollection<TimelineTapBarEntry> collection;
	private IDivaPlayerTimeValueResolver<Instant> timeValueResolver;
	private Resources resources;
	private IDivaPlayerControl<Instant> divaPlayer;
	private ActionItem tapAction;
	private int areaDrawable;
	private int tapAreaWidth;
	/**
	 * Largest number of entries published as Items; extra entries farthest from the tap center are
	 * dropped.
	 */
	private int maxItems = 5;
	/**
	 * Delay in milliseconds before the tap action may be cancelled.
	 */
	private int deselectTimeout = 3000;
	private ICommand openMulticam;
	private IAnalyticsEventTracker mTracker;

	public ThumbnailsViewModel(Resources resources,
			IDivaPlayerControl<Instant> divaPlayer,
			IPushCollection<TimelineTapBarEntry> collection,
			IActionItemStore actionStore,
			IAnalyticsEventTracker tracker,
			String tapActionName,
			int areaDrawable,
			ICommand openMulticam) {

		mTracker = tracker;
		// Starts at three zeros so getValues has a valid interval before any setValues call.
		this.values = new Float[]{(float) 0.0,(float) 0.0,(float) 0.0};
		
		this.valuesChanges = new Subject<Float[]>();
		this.collection = collection;
		this.timeValueResolver = new DefaultTimeValueResolver();
		this.resources = resources;
		this.divaPlayer = divaPlayer;
		this.areaDrawable = areaDrawable;
		this.openMulticam = openMulticam;
		// tapAction may be null; every use of it in this class checks for that first.
		this.tapAction = actionStore.get(tapActionName);
		int w = defaultIntrinsincWidth;
		// A missing drawable throws NotFoundException, which leaves the default width; Android
		// drawables report -1 when they have no intrinsic width, hence the positive check.
		try{
			Drawable r = this.resources.getDrawable(this.areaDrawable);
			if (r.getIntrinsicWidth()>0)
				w = r.getIntrinsicWidth();
		}catch(Resources.NotFoundException e){}
		this.tapAreaWidth = w;
		if (this.tapAction != null)
			subscription = Observables.from(this.tapAction)
			.where(propertyIs("Running"))
			.select(isRunning())
			.subscribe(
					new Observer<Boolean>() {
						public void onNext(Boolean data) {
							setEnabled(data);
						}
					});
		
		// setup the binding between values changes and items
		valuesChangesSubscription = Observables.from(valuesChanges)
				.combineLatest(
						Observables.from(divaPlayer)
						.where(propertyIs("PlayerContext"))
						.select(startStopFromPlayerContext(divaPlayer))
						.distinctUntilChanged())
				.where(new Predicate<Tuple.Pair<Float[],Tuple.Pair<Instant,Instant>>>() {
					// combineLatest re-emits the latest values whenever the player's start or end
					// changes, so the item list follows the context as well as the taps; pairs
					// without values are dropped.
					@Override
					public Boolean invoke(Tuple.Pair<Float[], Tuple.Pair<Instant, Instant>> elem) {
						return elem.getFirstValue() != null;
					}
					
				})
				.select(new Func<Tuple.Pair<Float[],Tuple.Pair<Instant,Instant>>,Float[]>() {
					// Only the values continue, and throttling them by 150 ms limits how often the
					// entry list is rebuilt during fast value changes.
					public Float[] invoke(com.renrovo.diva.reactive.Tuple.Pair<Float[], com.renrovo.diva.reactive.Tuple.Pair<Instant,Instant>> elem) {
						return elem.getFirstValue();
					}
				})
				.throttle(150, TimeUnit.MILLISECONDS)
				.select(new Func<Float[], List<TimelineTapBarEntry>>() {
					@Override
					public List<TimelineTapBarEntry> invoke(Float[] tapInterval) {
						// when playing a live portion the timeline end is extended past the expected end
						final ThumbnailsViewModel that = ThumbnailsViewModel.this;
						final DivaPlayerContext<Instant> ctx = that.divaPlayer.getPlayerContext();
						// The player is at a live portion when it is live and the video end has
						// not passed the context end position.
						boolean isAtALivePortion =  divaPlayer.isLive() && ctx.getVideoEndPosition().getMillis() <= ctx.getEndPosition().getMillis();
						// extension is a twentieth of the expected duration
						final long dynamicOffset = (ctx.getExpectedEnd().getMillis() - ctx.getStartPosition().getMillis())/20;
						// Example: start at 0 and expected end at 2,000,000 ms give an offset of
						// 100,000, so a live timeline ends at 2,100,000 ms.
						final Instant durationEnd = isAtALivePortion ? ctx.getExpectedEnd().plus(dynamicOffset) : ctx.getExpectedEnd();
						// Keeps entries strictly between the times mapped from tapInterval[0] and
						// tapInterval[2].
						List<TimelineTapBarEntry> entries = Iterables.monoFrom(that.collection)
								.where(isBetween(that.timeValueResolver, that.divaPlayer.getPlayerContext(), durationEnd, that.minimumValue, that.maximumValue, tapInterval))
								.toList();
						// order entries	
						Collections.sort(entries, new Comparator<TimelineTapBarEntry>() {
							@Override
							public int compare(TimelineTapBarEntry object1,
									TimelineTapBarEntry object2) {
								return object1.getEventTime().compareTo(object2.getEventTime());
							}
						});
						// Center time mapped from tapInterval[1] with the same start, end and
						// range as the bounds.
						final long centerInstantMillis = that.timeValueResolver.getTimeFromValue(tapInterval[1], ctx.getStartPosition(), durationEnd, that.minimumValue, that.maximumValue).getMillis();
						// The ranking is done on a copy so the returned list keeps its time order.
						// Example: with 7 entries, the 2 farthest from the center are removed and
						// 5 remain in time order. Collections.sort is stable, so equal distances
						// keep time order and the earlier entry survives.
						if (entries.size() > maxItems){
							// order entries by distance from center in ascending order
							List<TimelineTapBarEntry> spareItems = new ArrayList<TimelineTapBarEntry>(entries);
							Collections.sort(spareItems, new Comparator<TimelineTapBarEntry>() {
								@Override
								public int compare(TimelineTapBarEntry object1,
										TimelineTapBarEntry object2) {
									long diff1 = Math.abs(object1.getEventTime().getMillis() - centerInstantMillis);
									long diff2 = Math.abs(object2.getEventTime().getMillis() - centerInstantMillis);
									return diff1 < diff2 ? -1 : (diff1 == diff2 ? 0 : 1);
								}
							});
							// keep only the maxItems entries nearest to the center
							for(int i = maxItems; i < spareItems.size(); i++)
								entries.remove(spareItems.get(i));
						}
						return entries;
					}
				})
				.distinctUntilChanged()
				.observeOn(ImmediateThreadScheduler.mainInstance)
				.subscribe(new Observer<List<TimelineTapBarEntry>>() {
					// distinctUntilChanged keeps an equal list from being published again.
					public void onNext(List<TimelineTapBarEntry> data) {
						setItems(data);
					}
				});
		
		// Both commands act only on TimelineTapBarEntry parameters, and canExecute is false for
		// any other parameter.
		commandMulticam = new ICommand() {
			@Override
			public void execute(Object parameter) {
				if (parameter instanceof TimelineTapBarEntry)
					doOpenMulticam((TimelineTapBarEntry)parameter);
			}
			
			@Override
			public boolean canExecute(Object parameter) {
				return parameter instanceof TimelineTapBarEntry && canOpenMulticam((TimelineTapBarEntry)parameter);
			}
		};
		commandSeek = new ICommand() {
			@Override
			public void execute(Object parameter) {
				if (parameter instanceof TimelineTapBarEntry)
					doSeekTo((TimelineTapBarEntry)parameter);
			}
			
			@Override
			public boolean canExecute(Object parameter) {
				return parameter instanceof TimelineTapBarEntry && canSeekTo((TimelineTapBarEntry)parameter);
			}
		};
	}
	
	@Override
	public void dispose(){
		super.dispose();
		// super.dispose runs on every call, but the flag limits releasing the subscriptions and
		// the subject to the first call.
		if (!disposed){
			disposed = true;
			if (subscription != null){
				subscription.dispose();
				subscription = null;
			}
			if (tapSchedulation != null){
				tapSchedulation.dispose();
				tapSchedulation = null;
			}
			if (valuesChangesSubscription != null){
				valuesChangesSubscription.dispose();
				valuesChangesSubscription = null;
			}
			if (valuesChanges != null){
				valuesChanges.dispose();
				valuesChanges = null;
			}
			
		}
	}
	
	//define the behaviour
	public boolean canOpenMulticam(TimelineTapBarEntry item){
		return true;
	}
	public void doOpenMulticam(TimelineTapBarEntry item){
		// Forwards to the injected command and does nothing when it is absent or refuses the
		// entry.
		if (openMulticam != null && openMulticam.canExecute(item))
			openMulticam.execute(item);
	}
	public boolean canSeekTo(TimelineTapBarEntry item){
		return item != null;
	}
	public void doSeekTo(TimelineTapBarEntry item){
		if (item != null) {
			// Seeks to the entry's event time, then reports a play-by-play marker event carrying
			// the entry's subtype.
			divaPlayer.seek(item.getEventTime());
			AnalyticsCoreEvents.AnalyticsPlayByPlayMarker evt = new AnalyticsCoreEvents.AnalyticsPlayByPlayMarker(item.getSubtype());
			mTracker.trackEvent(evt);
		}
	}
	public boolean canEnable(Float[] tapInterval){
		return true;
	}
	public void doEnable(Float[] tapInterval){
		if (tapAction != null){
			// A null interval or one whose length is not three becomes three zeros. Running the
			// action and re-arming the timer keeps the tap alive for another deselectTimeout.
			setValues(tapInterval != null && tapInterval.length == 3 ? tapInterval : new Float[]{(float) 0.0,(float) 0.0,(float) 0.0});
			if (!tapAction.isRunning())
				tapAction.run();
			startDeselectTapAsync();
		}
	}
	public boolean canStartTrackValue(){
		return true;
	}
	public void doStartTrackValue(){
		// While tracking is true, the deselect timer does not cancel the action; stopping restarts
		// the timer.
		tracking = true;
	}
	public boolean canStopTrackValue(){
		return true;
	}
	public void doStopTrackValue(){
		tracking = false;
		startDeselectTapAsync();
	}
	
	//properties
	public void setItems(List<TimelineTapBarEntry> items){
		// Entries receive both commands before Items is raised, so bound views already see the
		// commands.
		currentItems = items;
		// inject commands to underlying items
		if (currentItems != null) {
			for(TimelineTapBarEntry item : currentItems)
				item.setMulticamCommand(commandMulticam);
			for(TimelineTapBarEntry item : currentItems)
				item.setSeekCommand(commandSeek);
		}
		raisePropertyChanged("Items");
	}
	public List<TimelineTapBarEntry> getItems(){
		return currentItems;
	}
	public void setValues(Float[] value){
		// Invalid input becomes three zeros, and the clone keeps later changes to the caller's
		// array out of the stored values.
		values = value != null && value.length == 3 ? value : new Float[]{(float) 0.0,(float) 0.0,(float) 0.0};
		values = values.clone();
		raisePropertyChanged("Values");
		valuesChanges.onNext(values);
		// Each new interval while enabled pushes the deselect deadline back.
		if (isEnabled())
			startDeselectTapAsync();
	}
	public Float[] getValues(){
		return values;
	}
	public boolean isEnabled(){
		return tapAction != null && tapAction.isRunning();
	}
	/**
	 * The argument is ignored, because isEnabled reads the action state directly and only the
	 * notification is needed.
	 */
	private void setEnabled(boolean value){
		raisePropertyChanged("Enabled");
	}
	public int getTapAreaWidth(){
		return this.tapAreaWidth;
	}
	private void setTapAreaWidth(int value){
		if (tapAreaWidth != value){
			tapAreaWidth = value;
			raisePropertyChanged("tapAreaWidth");
		}
	}
	public float getMinimumValue(){
		return this.minimumValue;
	}
	public void setMinimumValue(float value){
		// Value is raised as well, because the range changes how values map to times.
		if (value != minimumValue){
			minimumValue = value;
			raisePropertyChanged("MinimumValue");
			raisePropertyChanged("Value");
		}
	}
	public Float getMaximumValue(){
		return this.maximumValue;
	}
	public void setMaximumValue(Float value){
		if (value != maximumValue){
			maximumValue = value;
			raisePropertyChanged("MaximumValue");
			raisePropertyChanged("Value");
		}
	}
	
	// private helpers
	private void startDeselectTapAsync(){
		// Dropping the previous timer ensures only one deselect is pending.
		if (tapSchedulation != null){
			tapSchedulation.dispose();
			tapSchedulation = null;
		}
		tapSchedulation = UiThreadScheduler.instance.schedule(new Runnable() {
								public void run() {
									onDeselectTapAsync();
								}
							}, deselectTimeout, TimeUnit.MILLISECONDS);
	}
	private void onDeselectTapAsync(){
		// Cancels only when the action exists, no tracking is in progress, the model is not
		// disposed and no items are shown. Otherwise the action keeps running until a later timer
		// passes these checks.
		if (tapAction != null && !tracking && !disposed && (currentItems == null || currentItems.size() <= 0)){
			tapSchedulation = null;
			tapAction.cancel();
		}
	}
	
	
	private static Predicate<TimelineTapBarEntry> isBetween(final IDivaPlayerTimeValueResolver<Instant> resolver, final DivaPlayerContext<Instant> context, final Instant durationEnd, final float minValue, final float maxValue, final Float[] tapInterval) {
		return new Predicate<TimelineTapBarEntry>() {
			// Bounds are computed once per emitted interval, not once per entry, and entries
			// exactly on a bound are excluded.
			private Instant lowerBound = resolver.getTimeFromValue(tapInterval[0], context.getStartPosition(), durationEnd, minValue, maxValue);
			private Instant upperBound = resolver.getTimeFromValue(tapInterval[2], context.getStartPosition(), durationEnd, minValue, maxValue);
			@Override
			public Boolean invoke(TimelineTapBarEntry elem) {
				return elem.getEventTime().isAfter(lowerBound) && elem.getEventTime().isBefore(upperBound);
			}
		};
	}
	private static Predicate<String> propertyIs(final String name){
		return new Predicate<String>() {
			@Override
			public Boolean invoke(String value) {
				// Reference equality first covers two nulls and identical strings, and equals
				// handles the rest.
				return value == name ? true : (value == null || name == null ? false : value.equals(name));
			}
		};
	}
	private Func<String,Boolean> isRunning(){
		return new Func<String, Boolean>() {
			@Override
			public Boolean invoke(String name) {
				// Reads the action state on each event instead of using the property name.
				return tapAction == null ? false : tapAction.isRunning();
			}
		};
	}
	private static Func<String,Tuple.Pair<Instant,Instant>> startStopFromPlayerContext(final IDivaPlayerControl<Instant> divaPlayer){
		return new Func<String, Tuple.Pair<Instant,Instant>>() {
			@Override
			public Tuple.Pair<Instant,Instant> invoke(String name) {
				// The pair serves as a change signal for combineLatest; its values are not read
				// later in the pipeline.
				DivaPlayerContext<Instant> ctx = divaPlayer.getPlayerContext();
				return new Tuple.Pair<Instant, Instant>(ctx.getStartPosition(), ctx.getEndPosition());
			}
		};
	}
	

}
