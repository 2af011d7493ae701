/*
 * Chooses the player behaviour for a video, live or on-demand, from the asset state in its
 * VideoData.
 */
package com.renrovo.playback.bootstrap;

import com.renrovo.diva.interactive.VideoData;
import com.renrovo.playback.behaviors.LiveDivaPlayerBehavior;
import com.renrovo.playback.behaviors.VodDivaPlayerBehavior;
import com.renrovo.playback.interfaces.IDivaPlayerBehavior;
import com.renrovo.playback.interfaces.IDivaPlayerBehaviorSelector;

import org.joda.time.Instant;

public class DefaultBehaviorSelector implements IDivaPlayerBehaviorSelector<Instant> {
    /**
     * Returns a new behaviour object on every call. dvrType is passed only to the live behaviour;
     * the on-demand behaviour takes no arguments.
     */
    @Override
    public IDivaPlayerBehavior<Instant> getBehavior(VideoData vd) {
        // asset state 2 is a live asset
        return (vd.assetState == VideoData.LIVE)
            ? new LiveDivaPlayerBehavior<Instant>(vd.dvrType)
            : new VodDivaPlayerBehavior<Instant>();
    }
}
