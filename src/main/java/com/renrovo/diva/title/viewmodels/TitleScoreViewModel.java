/*
 * Holds bindable score-panel state for the title overlay. On each player notification named
 * PlayerContext, it reads the current position and takes the score timeline events before it. It
 * then uses the newest event whose Id matches a score entry to set the home and away scores. Team
 * names, acronyms and logo URLs come from the first score entry where both teams have an Id and a
 * name. Setters raise a property change only when the value differs, except setUrlError, which
 * always raises.
 */
package com.renrovo.diva.title.viewmodels;

import com.renrovo.data.AwayTeam;
import com.renrovo.data.HomeTeam;
import com.renrovo.data.ScoreEntry;
import com.renrovo.data.TimelineEntry;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.PathEntry;
import com.renrovo.playback.DivaPlayerContext;
import com.renrovo.playback.interfaces.IDivaPlayerControl;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.Instant;

public class TitleScoreViewModel extends ViewModel {
	
	/**
	 * Placeholder keys that resolveUri fills with the team's Id and acronym when composing a logo
	 * path.
	 */
	private static String PLACEHOLDER_TEAM_ID = "Team.ID";
	private static String PLACEHOLDER_ACR_NAME = "Team.ACR";
	/**
	 * Only notifications named PlayerContext trigger a refresh; other names are dropped.
	 */
	private static Predicate<String> isPlayerContext = new Predicate<String>() { @Override public Boolean invoke(String name){ return name != null && name.equals("PlayerContext"); }};
	
	private String urlImageHome;
	private String urlImageAway;
	private String homeName;
	private String awayName;
	private String homeScore;
	private String awayScore;
	private String acronymHomeName;
	private String acronymAwayName;
	/**
	 * Starts empty; setUrlError logs only non-empty values.
	 */
	private String urlError = "";
	private String basePath;
	
	private IDivaPlayerControl<Instant> divaPlayer;
	private IPushCollection<TimelineEntry> collection;
	private IPushCollection<ScoreEntry> scoreCollection;
	private IPathComposer pathComposer;
	private IProductLogger logger;
	private IDisposable collectionSubscription;
	
	private TitleScoreViewModel score;

	public TitleScoreViewModel(IDivaPlayerControl<Instant> divaPlayer, IPushCollection<TimelineEntry> collection,
			IPushCollection<ScoreEntry> scoreCollection, String basePath,
			IPathComposer pathComposer, IProductLogger logger) {

		this.divaPlayer = divaPlayer;
		this.collection = collection;
		this.scoreCollection = scoreCollection;
		this.logger = logger;

		// Each matching notification fetches the player's current context and refreshes; the
		// handle is kept so dispose can stop it.
		collectionSubscription = Observables.from(divaPlayer).where(isPlayerContext).select(playerContext(divaPlayer)).subscribe(new Observer<DivaPlayerContext<Instant>>() {
			@Override
			public void onNext(DivaPlayerContext<Instant> playerContext) {
				refreshTimelineCollection(playerContext);
			}
		});

		// Empty strings mean nothing is shown yet; because the setters compare against these, the
		// first real value always raises a change.
		urlImageHome = "";
		urlImageAway = "";
		acronymHomeName = "";
		acronymAwayName = "";
		awayScore = "";
		awayName = "";
		homeScore = "";
		homeName = "";
		this.basePath = basePath;
		this.pathComposer = pathComposer;
	}
	
	private void setHomeName (String name){
		// Names are stored upper-cased, so "Lions" after "LIONS" raises no change.
		if(!this.homeName.equals(name.toUpperCase())){
			this.homeName = name.toUpperCase();
			raisePropertyChanged("HomeName");
		}
	}
	
	private void setAwayName (String name){
		if(!this.awayName.equals(name.toUpperCase())){
			this.awayName = name.toUpperCase();
			raisePropertyChanged("AwayName");
		}
	}
	
	private void setHomeScore(int score){
		// Scores are kept as decimal text for binding, e.g. 3 becomes "3", and the comparison is
		// on that text.
		if(!this.homeScore.equals(Integer.toString(score))){
			this.homeScore = Integer.toString(score);
			raisePropertyChanged("HomeScore");
		}
	}
	
	private void setAwayScore(int score){
		if(!this.awayScore.equals(Integer.toString(score))){
			this.awayScore = Integer.toString(score);
			raisePropertyChanged("AwayScore");
		}
	}
	
	private void setAcronymHomeName(String acronymName){
		if(!this.acronymHomeName.equals(acronymName)){
			this.acronymHomeName = acronymName;
			raisePropertyChanged("AcronymHomeName");
		}
	}
	
	private void setAcronymAwayName(String acronymName){
		if(!this.acronymAwayName.equals(acronymName)){
			this.acronymAwayName = acronymName;
			raisePropertyChanged("AcronymAwayName");
		}
	}

	public void setUrlImageHome(String uri){
		// An empty URI is ignored, so a logo already shown stays rather than being cleared.
		if(!uri.equals("") && !this.urlImageHome.equals(uri)){
			this.urlImageHome = uri; 
			logger.deliverLog(LoggingLevel.DEBUG, "matchModeBadgeUrl through path composer: "+uri, "info", "assets");
			raisePropertyChanged("UrlImageHome");
		}
	}
	
	public void setUrlImageAway(String uri){
		if(!uri.equals("") && !this.urlImageAway.equals(uri)){
			this.urlImageAway = uri; 
			logger.deliverLog(LoggingLevel.DEBUG, "matchModeBadgeUrl away through path composer: "+uri, "info", "assets");
			raisePropertyChanged("UrlImageAway");
		}
	}
	
	public String getUrlError(){
		return urlError;
	}
	
	/**
	 * Always raises UrlError, even when the value is unchanged.
	 */
	public void setUrlError(String urlFail){
		this.urlError = urlFail;
		if(!this.urlError.equals("")) logger.deliverLog(LoggingLevel.STANDARD, "Settings file: Error loading the file from the path '"+urlFail+"', (Configuration section: assets, parameter: matchModeBadgeUrl)", "error", "assets");
		raisePropertyChanged("UrlError");
	}

	public String getUrlImageHome() {
		return urlImageHome;
	}

	public String getUrlImageAway() {
		return urlImageAway;
	}

	public String getHomeName() {
		return this.homeName;
	}

	public String getAwayName() {
		return this.awayName;
	}

	public String getHomeScore() {
		return this.homeScore;
	}

	public String getAwayScore() {
		return this.awayScore;
	}
	
	public String getAcronymHomeName(){
		return this.acronymHomeName;
	}
	
	public String getAcronymAwayName(){
		return this.acronymAwayName;
	}
	
	private String resolveUri(String id, String acr) {
		// Passes the team Id and acronym to the path composer as the values for the Team.ID and
		// Team.ACR placeholders in basePath.
		return pathComposer.compose(basePath, PathEntry.of(PLACEHOLDER_TEAM_ID, id), PathEntry.of(PLACEHOLDER_ACR_NAME, acr));
	}

	private void refreshTimelineCollection(DivaPlayerContext<Instant> player) {

		// With no timeline collection nothing refreshes, not even the team names.
		if (collection == null) return;
		
		// If no event matches, newScore stays this freshly built entry, and scores change only if
		// its teams are non-null.
		ScoreEntry newScore = new ScoreEntry();
		long current = player.getCurrentPosition().getMillis();
		// The filter is strictly earlier: an event at exactly the current millisecond is not
		// counted yet.
		List<TimelineEntry> ret = Iterables.monoFrom(collection)
			.where(isBefore(current))
			.toList();

		// most recent timeline entries first
		Collections.sort(ret, new Comparator<TimelineEntry>() {
			@Override
			public int compare(TimelineEntry lhs, TimelineEntry rhs) {
				// Comparing rhs to lhs reverses the natural order, giving descending TimeCode.
				return rhs.TimeCode.compareTo(lhs.TimeCode);
			}
		});

		List<ScoreEntry> scoreList = Iterables.monoFrom(scoreCollection).toList();
		
		// Tries events newest first and stops at the first whose Id has a score entry. For
		// example, with events at 10s and 20s and the position at 25s, the 20s event is tried
		// first, so its score wins.
		for (TimelineEntry ent : ret){
			boolean found = false;
			String id = ent.Id;
			for(ScoreEntry scoreEntry : scoreList){
				if (scoreEntry.Id.equals(id)){
					newScore = scoreEntry;
					found = true;
					break;
				}
			}
			if(found) break;
		}
		
		// A null team leaves that side's score unchanged.
		if (newScore.HomeTeam != null) setHomeScore (newScore.HomeTeam.Score);
		if (newScore.AwayTeam != null) setAwayScore(newScore.AwayTeam.Score);

		// team names and logos come from the first entry with complete team data
		for(ScoreEntry scoreEntry : scoreList){
			HomeTeam home = scoreEntry.HomeTeam;
			AwayTeam away = scoreEntry.AwayTeam;
			// Runs on every refresh, whatever the position. For example, if the first entry lacks
			// an away Id, the next complete entry supplies both teams.
			if(!home.Id.equals("") && !home.Name.equals("") && !away.Id.equals("") && !away.Name.equals("")){
				// Each setter raises only on change, so repeated refreshes with the same teams
				// raise nothing.
				setUrlImageHome(resolveUri(home.Id, home.AcronymName));
				setHomeName(home.Name);
				setAcronymHomeName(home.AcronymName);
				setUrlImageAway(resolveUri(away.Id, away.AcronymName));
				setAwayName(away.Name);
				setAcronymAwayName(away.AcronymName);
				break;
			}
		}
	}

	/**
	 * The position is captured once per refresh, so every entry is compared against the same
	 * instant.
	 */
	private static Predicate<TimelineEntry> isBefore(final long current) {
		return new Predicate<TimelineEntry>() {
			@Override
			public Boolean invoke(TimelineEntry entry) {
				return entry != null && entry.TimeCode.getMillis() < current;
			}
		};
	}
	
	/**
	 * Ignores the notification name and returns the player's context at the time of the
	 * notification.
	 */
	private static Func<String, DivaPlayerContext<Instant>> playerContext (final IDivaPlayerControl<Instant> player){
		return new Func<String, DivaPlayerContext<Instant>>(){
		
			@Override
			public DivaPlayerContext<Instant> invoke(String key) {
				return player.getPlayerContext();	
			}
		};
	}

	@Override
	public void dispose() {
		super.dispose();
		// Stops player notifications so no refresh runs after disposal; clearing the field makes a
		// second dispose skip this.
		if (collectionSubscription != null) collectionSubscription.dispose();
		collectionSubscription = null;
	}
}
