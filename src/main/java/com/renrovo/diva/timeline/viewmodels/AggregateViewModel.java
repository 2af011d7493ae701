/*
 * Groups the view models for one timeline display (the timeline, several marker sets, thumbnails
 * and team data) behind plain getters and setters, and does not create, link or dispose any of
 * them.
 */
package com.renrovo.diva.timeline.viewmodels;

import com.renrovo.diva.interactive.ViewModel;

public class AggregateViewModel extends ViewModel {

	private TimelineViewModel mTimeline; public TimelineViewModel getTimeline() { return mTimeline; } public void setTimeline(TimelineViewModel timeline) { mTimeline = timeline; }
	private MarkersViewModel mHomeMarkers; public MarkersViewModel getHomeMarkers() { return mHomeMarkers; } public void setHomeMarkers(MarkersViewModel homeMarkers) { mHomeMarkers = homeMarkers; }
	private MarkersViewModel mAwayMarkers; public MarkersViewModel getAwayMarkers() { return mAwayMarkers; } public void setAwayMarkers(MarkersViewModel awayMarkers) { mAwayMarkers = awayMarkers; }
	private MarkersViewModel mBothMarkers; public MarkersViewModel getBothMarkers() { return mBothMarkers; } public void setBothMarkers(MarkersViewModel bothMarkers) { mBothMarkers = bothMarkers; }
	
	private MarkersViewModel mTicks; public MarkersViewModel getTicks() { return mTicks; } public void setTicks(MarkersViewModel ticks) { mTicks = ticks; }
	
	private ThumbnailsViewModel mThumbnails; public ThumbnailsViewModel getThumbnails() { return mThumbnails; } public void setThumbnails(ThumbnailsViewModel thumbnails) { mThumbnails = thumbnails; }
	
	/**
	 * Only the team setter raises a change notification (named "Team"), so a binding sees a
	 * replaced team model but not a replacement of any other held model.
	 */
	private TeamViewModel mTeam; public TeamViewModel getTeam() { return mTeam; } public void setTeam(TeamViewModel team) { mTeam=team; raisePropertyChanged("Team");}
	
}
