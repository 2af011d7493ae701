/*
 * Disposable observable source of VideoData that can start a download or be given data directly.
 */
package com.renrovo.core.interfaces;

import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;

public interface IVideoDatasProvider extends IObservable<VideoData>, IDisposable
{
	/**
	 * Starts fetching video data; setVideoData supplies a value directly.
	 */
	void startDownloadVideoData();
	void setVideoData(VideoData data);
}
