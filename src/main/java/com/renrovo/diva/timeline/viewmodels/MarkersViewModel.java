/*
 * Supplies a cached timeline markers drawable built from a push collection and, for multicam,
 * shows a positioned tooltip for multicam markers as playback reaches them. Each collection event
 * drops the cached drawable and raises "Drawable", so the next getDrawable call rebuilds it from
 * current contents. For the home instance with multicam on, every player-context notification
 * checks for a marker near the play position and, for live assets, for the newest unprocessed
 * marker. A chosen marker is recorded as shown, positioned from the drawable's width and shown for
 * a fixed time, while a static busy flag blocks other tooltips.
 */
package com.renrovo.diva.timeline.viewmodels;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.INotificationManager;
import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.pushengine.CollectionEvent;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.timeline.drawables.TimelineMarkersDrawable;
import com.renrovo.diva.timeline.interfaces.ISkipStrategy;
import com.renrovo.diva.timeline.models.MulticamMarker;
import com.renrovo.diva.timeline.models.TimelineMarker;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.interfaces.IDivaPlayerControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.Instant;

public class MarkersViewModel extends ViewModel {
	
	//Multicam Fields
	private static final int time_out_tooltips = 4000;
	/**
	 * Shared by every instance: the marker of the latest tooltip shown, which doMulticam hands to
	 * the command.
	 */
	private static MulticamMarker currentMarker;
	/**
	 * Static, so while any instance shows a tooltip no other instance can start one; set by
	 * showTooltipsMarker and cleared only by the notification's completion callback.
	 */
	private static boolean isBusy;
	private ICommand multicamCommand;		
	private INotificationManager notificator;
	private int resource;
	private int layout;
	private IActionItemStore actionStore;
	private ActionItem actionItem;
	private Drawable tooltipsDraawable;
	private IDisposable collectionMulticamMarkerSubscription;
	private IDisposable playerContextSubscription;
	/**
	 * Ids of multicam markers this instance has already shown; nothing in this class removes them,
	 * so each id gets at most one tooltip per instance.
	 */
	private Set<String> multicamMarkerShown = new HashSet<String>();
	/**
	 * Static and set through setCollectionMulticam, so all instances read the same multicam
	 * markers; the pass-through check skips while it is null.
	 */
	private static IPushCollection<MulticamMarker> myMulticamMarkerCollection;
	private int x;
	public int getViewLocationX() {
		return x;
	}

	/**
	 * Raises ViewLocationX only on an actual change; the view location is the origin that tooltip
	 * positions are offset from.
	 */
	public void setViewLocationX(int x) {
		if (this.x != x) {
			this.x = x;
			raisePropertyChanged("ViewLocationX");
		}
	}

	public int getViewLocationY() {
		return y;
	}

	public void setViewLocationY(int y) {
		if (this.y != y) {
			this.y = y;
			raisePropertyChanged("ViewLocationY");
		}
	}
	private int y;
        
	private Drawable mDrawable;	
	
	private int posX = 0;
	public int getPosX() {
		return posX;
	}

	/**
	 * PosX and PosY hold the computed tooltip position and notify only when the value changes.
	 */
	public void setPosX(int x) {
		if (posX != x) {
			posX = x;
			raisePropertyChanged("PosX");
		}
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int y) {
		if (posY != y) {
			posY = y;
			raisePropertyChanged("PosY");
		}
	}
	private int posY = 0;
	/**
	 * Ids already returned by retryCompleteArray; live checks consider only markers not in this
	 * set.
	 */
	private Set<String> multicamMarkersProcessed = new HashSet<String>();
	private List<MulticamMarker> multicamMakersTemp = new ArrayList<MulticamMarker>();

	private Resources mResources;
	private IPushCollection<TimelineMarker> mCollection;
	private IDisposable mCollectionSubscription;
	private ISkipStrategy<TimelineMarker> mSkipLogic;


	private boolean mDisposed;
	/**
	 * Static, so each construction overwrites the value for all instances.
	 */
	private static boolean multicamEnabled;
	/**
	 * Passes only "PlayerContext" notifications from the player, which are then mapped to the
	 * player's current context.
	 */
	private static Predicate<String> isPlayerContext = new Predicate<String>() {
		@Override
		public Boolean invoke(String obj) {
			return obj != null && obj.equals("PlayerContext");
		}
	}; 
	
	/**
	 * Subscribes to the marker collection so every collection event invalidates the drawable. This
	 * constructor leaves the skip strategy, notification manager, action item and tooltip drawable
	 * null, and showing a tooltip uses them, so tooltip tracking needs the longer constructor.
	 */
	public MarkersViewModel(Resources resources, IPushCollection<TimelineMarker> collection, 
			IObservable<VideoData> videodata, final IDivaPlayerControl<Instant> divaPlayer, boolean multicam, boolean isHome) {

		this.mResources = resources;
		this.mCollection = collection;
		multicamEnabled = multicam;
		Log.e("multicam", "enabled : " + multicamEnabled);
		this.mCollectionSubscription = Observables.from(mCollection).subscribe(new Observer<CollectionEvent<TimelineMarker>>() {
			@Override public void onNext(CollectionEvent<TimelineMarker> obj) {				
				refreshMarkers();
			}		
		});        
        
        // Tooltip tracking runs only for the home instance with multicam on, and each VideoData
        // emission replaces the previous player subscription.
        if(multicamEnabled && isHome){
        	this.collectionMulticamMarkerSubscription = Observables.from(videodata).subscribe(new Observer<VideoData>() {

				@Override
				public void onNext(final VideoData vd) {
					// Drop the previous player subscription so only one is active and contexts are
					// checked against the latest VideoData.
					if (playerContextSubscription != null) {
						playerContextSubscription.dispose();
					}
					playerContextSubscription = Observables
					.from(divaPlayer)
					.where(isPlayerContext)
					.select(playerContext(divaPlayer))
					.subscribe(new Observer<DivaPlayerContext<Instant>>() {
						@Override
						public void onNext(final DivaPlayerContext<Instant> obj) {
							// dvrType 3: no DVR; assetState 2: live
							checkTooltipPassThrough(obj, vd.dvrType == VideoData.VideoSource.DVRTYPE_NONE);
						
							if(vd.assetState == VideoData.LIVE)
								checkForTooltipLive(obj, vd.dvrType == VideoData.VideoSource.DVRTYPE_NONE);

						}
					});
				}
	        	
			});
        }
	}
	
	/**
	 * Delegates to the basic constructor, then stores the tooltip dependencies; the action item is
	 * looked up by token once, and the tooltip drawable is loaded from the resource id for sizing.
	 */
	public MarkersViewModel(Resources resources, IPushCollection<TimelineMarker> collection, ISkipStrategy<TimelineMarker> skipLogic,
							int LAYOUT, int RESOURCE, ICommand multicamPressed, INotificationManager m, IObservable<VideoData> videodata,
							IDivaPlayerControl<Instant> divaPlayer, IActionItemStore actionslist, String tokenActionItem,boolean multicam, boolean isHome) {
		this(resources, collection, videodata, divaPlayer, multicam, isHome);
		
		mSkipLogic = skipLogic;		
		multicamCommand = multicamPressed;
		notificator = m;
		resource = RESOURCE;
		layout = LAYOUT;
		actionStore = actionslist;
		actionItem = actionStore.get(tokenActionItem);
		tooltipsDraawable = mResources.getDrawable(resource);
		
	}
	
	/**
	 * Static setter: replaces the multicam marker source for every instance, including ones
	 * already subscribed.
	 */
	public static void setCollectionMulticam(
			IPushCollection<MulticamMarker> multicamMarkerCollection) {
		myMulticamMarkerCollection = multicamMarkerCollection;
		
	}

	@Override
	public void dispose() {
		// The flag makes repeated calls no-ops. Nulling mCollection afterwards makes
		// refreshMarkers do nothing and getDrawable return null.
		if (!this.mDisposed) {
			this.mDisposed = true;

			mCollectionSubscription.dispose();
			if (this.collectionMulticamMarkerSubscription != null) {
				this.collectionMulticamMarkerSubscription.dispose();
			}
			
			if (this.playerContextSubscription != null) {
				this.playerContextSubscription.dispose();
			}
			
			mCollectionSubscription = null;
			this.collectionMulticamMarkerSubscription = null;
			this.playerContextSubscription = null;
			
			mCollection = null;		
			mDrawable = null;
		}
	}

	private void refreshMarkers() {
		if (this.mCollection != null ) {
			setDrawable();
		}
	}
	
	/**
	 * Clears the cached drawable rather than rebuilding it; bound views get a new one by calling
	 * getDrawable after the "Drawable" notification.
	 */
	private void setDrawable() {
		mDrawable = null;
		raisePropertyChanged("Drawable");		
	}
	
	public Drawable getDrawable() {
		if (mCollection == null)
			return null;
		
		// Built from a snapshot list of the collection with the skip strategy, and reused until
		// the next collection event clears it.
		if (mDrawable == null) {
			mDrawable = new TimelineMarkersDrawable(Iterables.monoFrom(mCollection).toList(), this.mResources, mSkipLogic);
		}
	
		return mDrawable;
	}
	private List<MulticamMarker> collectionMulticam = new ArrayList<MulticamMarker>();

	/**
	 * True for markers whose id is not in the given set; the set is read at each call, so later
	 * additions take effect.
	 */
	private static Predicate<MulticamMarker> markerNotShown(final Set<String> multicamMarkerShown) {
		return new Predicate<MulticamMarker>() {
			@Override
			public Boolean invoke(MulticamMarker obj) {
				boolean result = true;
				if(multicamMarkerShown.contains(obj.getId()))
					result = false;
				
				return result;
			}
		};
	}
	
	/**
	 * Open window around the marker time: with time 10000 and 1000 either way, positions 9001 to
	 * 10999 match while 9000 and 11000 do not. Null markers never match.
	 */
	private static Predicate<MulticamMarker> isInRange(final long current, final int millisecondsBackwards,final int millisecondsForwards) {
		return new Predicate<MulticamMarker>() {
			@Override
			public Boolean invoke(final MulticamMarker obj) {
				if(obj != null){
					if(obj.getTime().getMillis() - millisecondsBackwards < current && current < obj.getTime().getMillis() + millisecondsForwards){
						return true;
					}
											
				}
				return false;
			}
		};
	}
	
	private void checkTooltipPassThrough(DivaPlayerContext<Instant> obj, boolean isVod) {
		// Does nothing when the flag is true; otherwise picks the first in-window marker not yet
		// shown.
		if(isVod){}
		else{
			long current = obj.getCurrentPosition().getMillis();
			
			if(myMulticamMarkerCollection != null){
				final MulticamMarker marker = Iterables.monoFrom(myMulticamMarkerCollection)
														.where(isInRange(current,1000,1000))
														.where(markerNotShown(multicamMarkerShown))
														.firstOrDefault();
				if(marker == null){
				}
				else{
					
						multicamMarkerShown.add(marker.getId());
						showTooltipsMarker(marker);					
				}

	
			}
		}
		
	}

	/**
	 * Does nothing when the flag is true. Otherwise only markers new since the last call are
	 * candidates, sorted newest first, and the first not yet shown gets the tooltip.
	 */
	private void checkForTooltipLive(DivaPlayerContext<Instant> obj, boolean isNone) {
		if(isNone){}
		else{

			collectionMulticam = Iterables.monoFrom(myMulticamMarkerCollection).toList();
			// The returned list replaces multicamMakersTemp, so markers from earlier calls are not
			// reconsidered here.
			multicamMakersTemp = retryCompleteArray(this.collectionMulticam, this.multicamMarkersProcessed);
			Collections.sort(multicamMakersTemp, new Comparator<MulticamMarker>() {
				@Override
				public int compare(MulticamMarker _this, MulticamMarker _other) {
					// newest first
					return _other.getTime().compareTo(_this.getTime());						
				}			
			});				
	
			final MulticamMarker marker = Iterables.monoFrom(multicamMakersTemp)
					.where(markerNotShown(multicamMarkerShown))
					.firstOrDefault();
					
			if(marker != null)
			{
		
				multicamMarkerShown.add(marker.getId());
				showTooltipsMarker(marker);		
	
			}
			
		}
	}

	
	/**
	 * Returns markers whose ids are not yet in the set and adds those ids as it goes, so each id
	 * comes back once across calls; for a list A, B, A with A already processed only B is
	 * returned, and a duplicate id within one list keeps only its first occurrence.
	 */
	private List<MulticamMarker> retryCompleteArray(
			List<MulticamMarker> collectionMulticam, Set<String> multicamMarkersProcessed) {
		List<MulticamMarker> result = new ArrayList<MulticamMarker>();
		for (int i = 0; i < collectionMulticam.size(); i++) {
			if(!multicamMarkersProcessed.contains(collectionMulticam.get(i).getId())){
				result.add((collectionMulticam.get(i)));
				multicamMarkersProcessed.add(collectionMulticam.get(i).getId());		
			}
		}
		return result;
	}

	/*start multicamfunction*/
	public void doMulticam(){
		// Executes with the static currentMarker, which is null until some instance has shown a
		// tooltip.
		if(multicamCommand == null){
			Log.e("MULTICAM", "null command");
		}
		else
			multicamCommand.execute(currentMarker);
	}
	
	public boolean canMulticam() { return true; }
	
	/**
	 * Uses getDrawable, which builds the markers drawable if needed; its width scales the marker
	 * position.
	 */
	private boolean showTooltipsMarker(MulticamMarker _marker){
		boolean result = false;
		// Returns false and does nothing while another tooltip is showing.
		if(!isBusy){
			result = true;
			currentMarker = _marker;
			isBusy = true;
			// The marker position is a fraction of the drawable width, and the tooltip width is
			// halved with integer division. For example, position 0.25, width 800 and tooltip
			// width 61 give 200 - 30 = 170, so PosX is view X plus 170, and PosY sits one tooltip
			// height above view Y.
			float Xvalue = _marker.getPosition();
			int wi = ((TimelineMarkersDrawable) getDrawable()).getWidth();
			int value = (int) (Xvalue * wi - tooltipsDraawable.getIntrinsicWidth() / 2);
			setPosX(this.getViewLocationX() + value);
		    setPosY(this.getViewLocationY() - tooltipsDraawable.getIntrinsicHeight());
		    
    			notificator.setParameters(actionItem);
    			// The busy flag is released only when this callback runs after the timeout.
    			notificator.showWithTimeout(time_out_tooltips, new INotificationManager.OnTooltipsComplete() {					
    				@Override
    				public void onTooltipsComplete() {
    					isBusy = false;//finished showing
    				}
    			});

			}
		return result;
		
	}
	
	/**
	 * True for a non-null marker strictly earlier than the given position.
	 */
	private static Predicate<MulticamMarker> isNearest(final long current) {
		return new Predicate<MulticamMarker>() {
			@Override
			public Boolean invoke(final MulticamMarker obj) {
				if(obj != null){
					if(obj.getTime().getMillis() < current){
						return true;
					}
											
				}
				return false;
			}
		};
	}

	/**
	 * Ignores the notification name and returns the player's context at the time of the
	 * notification.
	 */
	private static Func<String, DivaPlayerContext<Instant>> playerContext(final IDivaPlayerControl<Instant> player) {
		return new Func<String, DivaPlayerContext<Instant>>() {
			@Override
			public DivaPlayerContext<Instant> invoke(String obj) {
				return player.getPlayerContext();
			}
		};
	}
	/*stop multicamfunction*/
	
}
