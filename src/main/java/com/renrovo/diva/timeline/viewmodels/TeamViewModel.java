/*
 * Exposes the home and away team acronyms for binding, refreshed whenever the player signals a new
 * player context. Each such notification rescans the score collection and copies the acronyms from
 * the first entry that has both set, raising a change only for a value that differs. The player
 * subscription lives until dispose.
 */
package com.renrovo.diva.timeline.viewmodels;

import com.renrovo.data.AwayTeam;
import com.renrovo.data.HomeTeam;
import com.renrovo.data.ScoreEntry;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.interfaces.IDivaPlayerControl;

import java.util.List;

import org.joda.time.Instant;

public class TeamViewModel extends ViewModel {
	
	private IPushCollection<ScoreEntry> mScoreCollection;
	private IDisposable mCollectionSubscription;
	private String mAcronymHomeName;	
	private String mAcronymAwayName;
	
	/**
	 * Always true; no state is consulted.
	 */
	public Boolean isMatch() {
        return true;
    }
	
	/**
	 * Compares with equals on the current value, so the field must be non-null; the constructor
	 * starts it as an empty string.
	 */
	private void setAcronymHomeName(String acronymName) {
		if(!this.mAcronymHomeName.equals(acronymName)) {
			this.mAcronymHomeName = acronymName;		
			raisePropertyChanged("AcronymHomeName");
		}	
	}

	private void setAcronymAwayName(String acronymName) {
		if(!this.mAcronymAwayName.equals(acronymName)) {
			this.mAcronymAwayName = acronymName;		
			raisePropertyChanged("AcronymAwayName");
		}	
	}
	
	public String getAcronymHomeName() {
		return this.mAcronymHomeName;
	}
	public String getAcronymAwayName() {
		return this.mAcronymAwayName;
	}	
	
	

	public TeamViewModel (final IDivaPlayerControl<Instant> divaPlayer, IPushCollection<ScoreEntry> collection) {
		this.mScoreCollection = collection;		
		// Filters player notifications to "PlayerContext" and maps each to the current context;
		// the refresh does not read the context itself.
		this.mCollectionSubscription = Observables
				.from(divaPlayer)
				.where(isPlayerContext)
				.select(playerContext(divaPlayer))
				.subscribe(new Observer<DivaPlayerContext<Instant>>() {
					@Override
					public void onNext(final DivaPlayerContext<Instant> obj) {
						refreshTimelineCollection(obj);
					}

				});
		
		// Empty initial values let the first non-empty acronyms raise change events.
		mAcronymHomeName = "";
		mAcronymAwayName = "";
		
	}

	private static Predicate<String> isPlayerContext = new Predicate<String>() {
		@Override
		public Boolean invoke(final String obj) {
			return obj != null && obj.equals("PlayerContext");
		}
	}; 

	private void refreshTimelineCollection (DivaPlayerContext<Instant> obj) {		
		if(mScoreCollection != null ) {
			// If no entry has both acronyms non-empty, or the collection is empty, the current
			// names stay unchanged.
			List<ScoreEntry> scoreList = Iterables.monoFrom(mScoreCollection).toList();

			// take the first entry where both acronyms are set
			for (final ScoreEntry scoreEntry : scoreList) {				
				HomeTeam home = scoreEntry.HomeTeam;
				AwayTeam away = scoreEntry.AwayTeam;
	
				if(!home.AcronymName.equals("") && !away.AcronymName.equals("")){					
					setAcronymHomeName(home.AcronymName);
					setAcronymAwayName(away.AcronymName);
					break;
				}					
			}			
						
		}
	}
	
	private static Func<String, DivaPlayerContext<Instant>> playerContext(final IDivaPlayerControl<Instant> player) {
		return new Func<String, DivaPlayerContext<Instant>>() {
			@Override
			public DivaPlayerContext<Instant> invoke(String obj) {
				return player.getPlayerContext();
			}
		};
	}
	
	/**
	 * The null check and reset make a second call skip the subscription.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if(this.mCollectionSubscription!=null) {
			this.mCollectionSubscription.dispose();
		}
		this.mCollectionSubscription = null;		
		
	}
}
