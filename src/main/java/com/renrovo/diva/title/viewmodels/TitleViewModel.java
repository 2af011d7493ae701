/*
 * Holds bindable state for the title overlay. It follows a stream of video data and exposes the
 * latest title, and it can hold a score view model. Attaching a score switches the view from title
 * mode to score mode, which the layout reads through HasScore and HasTitle.
 */
package com.renrovo.diva.title.viewmodels;

import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Observer;

public class TitleViewModel extends ViewModel{
	
	private boolean visibilityScore;

	private TitleScoreViewModel score;

	private String title;
	
	private boolean hasScore, hasTitle;
	
	private IDisposable videoDataSubscription;
	IObservable<VideoData> videoDatas;
	
	public TitleViewModel(IObservable<VideoData> videodata){
		hasScore = false;
		hasTitle = true;
		title = "";
		registerVideoDatas(videodata);
	}
	
	public TitleScoreViewModel getScore() {
		return score;
	}

	/**
	 * This is a one-way switch: no call sets hasTitle back to true.
	 */
	public void setScore(TitleScoreViewModel score) {
		hasScore = true;
		hasTitle = false;
		this.score = score;
		raisePropertyChanged("Score");
	}
	
	private void setTitle (String title){ 
		if(!this.title.equals(title)) {
			this.title = title;
			raisePropertyChanged("Title");
		}
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public boolean getHasScore(){
		return hasScore;
	}
	
	public boolean getHasTitle(){
		return hasTitle;
	}
		
	public void registerVideoDatas(IObservable<VideoData> videoDatas){
		// Null video data is skipped so the last title stays; the subscription is kept so dispose
		// can end it.
		videoDataSubscription = videoDatas.subscribe(new Observer<VideoData>() { @Override public void onNext(VideoData videoData) {
			if(videoData != null) setTitle(videoData.title);
		}});
	}
	
	@Override
	public void dispose() {
		// Releases the video-data subscription so no title updates arrive after disposal.
		super.dispose();
		if(videoDataSubscription != null) videoDataSubscription.dispose();
		videoDataSubscription = null;
	}
}
