/*
 * Supplies path entries for VideoData and keeps the path composer's stored entries in step with
 * the current video. created() registers this provider with the composer for the VideoData class.
 * start() subscribes to the video data stream and hands each VideoData to
 * composer.setEntriesForData, which calls back into entriesFor. dispose() ends that subscription
 * and can be called more than once.
 */
package com.renrovo.path;

import android.util.Log;

import com.renrovo.core.interfaces.IVideoDatasProvider;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.Observer;

import java.util.HashMap;
import java.util.Map;

public class VideoDataPathProvider implements IPathEntryProvider, IDisposable {
	@IInjector.Inject
	private IPathComposer composer;

	@IInjector.Inject
	private IVideoDatasProvider videoDatas;

	/**
	 * Null until start() runs, and null again after dispose().
	 */
	IDisposable videoDataSubscription;

	@IInjector.InjectCompleted
	protected void created() {
		composer.registerProvider(VideoData.class, this);
	}

	public void start()
	{
		videoDataSubscription = videoDatas.subscribe(new Observer<VideoData>() {
            @Override
            public void onNext(VideoData vd) {
            	Log.e("PATH COMPOSER", "set Entry for data: "  + vd.videoid);
            	composer.setEntriesForData(vd);
            }
        });
	}

	@Override
	public Map<String, String> entriesFor(Object data) {
		VideoData videoData= (VideoData) data;
		Map<String, String> map = new HashMap<>();
		setValueForKey(map, "V.AssetId",videoData.AssetID);
		setValueForKey(map, "V.ID",videoData.videoid);
		setValueForKey(map, "V.Title",videoData.title);
		// assetState is an int, so this key is always present; for example 3 becomes "3".
		setValueForKey(map, "V.AssetState", Integer.toString(videoData.assetState));
		setValueForKey(map, "V.Area",videoData.area);
		setValueForKey(map, "V.Section",videoData.section);
		setValueForKey(map, "V.Kind",videoData.kind);
		setValueForKey(map, "V.EventId",videoData.eventID);
		setValueForKey(map, "V.Tournament",videoData.tournament);
		setValueForKey(map, "V.Category1",videoData.category1);
		setValueForKey(map, "V.Category2",videoData.category2);
		setValueForKey(map, "V.Category3",videoData.category3);
		setValueForKey(map, "V.Category4",videoData.category4);
		setValueForKey(map, "V.Category5",videoData.category5);
		setValueForKey(map, "V.Category6",videoData.category6);

		return map;
	}

	@Override
	public void dispose() {
		if (videoDataSubscription != null) {
			videoDataSubscription.dispose();
			videoDataSubscription = null;
		}
	}

	/**
	 * Only "" is skipped; null values go into the map and the composer drops them. The composer
	 * also lowercases keys such as "V.ID" to "v.id".
	 */
	private void setValueForKey(Map<String, String> map, String key, String value)
	{
		if(!"".equals(value)){
			map.put(key,value);
		}
	}

}
