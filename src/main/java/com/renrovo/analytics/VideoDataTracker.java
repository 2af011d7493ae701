/*
 * Copies each VideoData pushed by an observable into the tracker's shared arguments. Every event
 * tracked afterwards then carries the current video's ids, title, kind, categories, source and
 * live state. Nothing is copied until start subscribes, and dispose ends that subscription.
 */
package com.renrovo.analytics;

import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Observer;

public class VideoDataTracker implements IDisposable {

    @IInjector.Inject
    private IObservable<VideoData> videoDatas;
    private IDisposable videoDataSubscription;
    @IInjector.Inject
    private IAnalyticsEventTracker tracker;

    public void start() {
        // The subscription handle is kept so dispose can end it. Without it, updates would keep
        // rewriting the shared arguments after this tracker is done.
        videoDataSubscription = videoDatas.subscribe(new Observer<VideoData>() {
            @Override
            public void onNext(VideoData vd) {
                trackVideoData(vd);
            }
        });
    }

    /**
     * The keys are literals equal to Events.Base constants (assetId, videoId, kind, category1 to
     * category6, videoTitle, type, videoSource), so renaming one side means changing the other.
     * Each new VideoData overwrites all twelve keys.
     */
    private void trackVideoData(VideoData vd) {
        tracker.setGenerigArgument("assetId", vd.AssetID);
        tracker.setGenerigArgument("videoId", vd.videoid);
        tracker.setGenerigArgument("kind", vd.kind);
        tracker.setGenerigArgument("category1", vd.category1);
        tracker.setGenerigArgument("category2", vd.category2);
        tracker.setGenerigArgument("category3", vd.category3);
        tracker.setGenerigArgument("category4", vd.category4);
        tracker.setGenerigArgument("category5", vd.category5);
        tracker.setGenerigArgument("category6", vd.category6);
        tracker.setGenerigArgument("videoTitle", vd.title);
        // Example: an assetState equal to VideoData.LIVE stores "live", and any other state stores
        // "on demand".
        tracker.setGenerigArgument("type", vd.assetState == VideoData.LIVE ? "live" : "on demand");
        tracker.setGenerigArgument("videoSource", vd.videosource);
    }

    @Override
    public void dispose() {
        // The null check and the reset let dispose run safely before start and make repeat calls
        // no-ops.
        if (videoDataSubscription != null) {
            videoDataSubscription.dispose();
            videoDataSubscription = null;
        }
    }

}
