/*
 * Holds video data pushed in through setVideoData and replays it to subscribers instead of
 * downloading anything; startDownloadVideoData does nothing. The ReplaySubject of size 1 keeps
 * only the latest value, so a subscriber that arrives after setVideoData still receives it.
 */
package com.renrovo.playback.bootstrap;

import com.renrovo.core.interfaces.IVideoDatasProvider;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObserver;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.ReplaySubject;

public class StaticVideoDataProvider implements IVideoDatasProvider {

	
	private ISubject<VideoData> subject = new ReplaySubject<VideoData>(1);
	
	@IInjector.InjectCompleted
	public void created() {
		
		// Replaces the subject created at field initialization, so any value pushed before
		// injection completed is dropped.
		subject = new ReplaySubject<VideoData>(1);
	}
	
	@Override
	public void startDownloadVideoData() {
		

	}

	@Override
	public IDisposable subscribe(final IObserver<VideoData> observer) {
	
		return this.subject.subscribe(observer);
	}
	
	@Override
	public void dispose() {
		subject = null;
	}
	private Predicate<VideoData> isVideoDataValid() {
		return new Predicate<VideoData>() {
			@Override
			public Boolean invoke(VideoData vd) {
				return !vd.equals(VideoData.Invalid);
			}
		};
	}
	@Override
	public void setVideoData(VideoData videoData) {
		this.subject.onNext(videoData);
		
	}
}
