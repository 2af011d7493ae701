/*
 * Chooses the player behavior to apply for a given video's data.
 */
package com.renrovo.playback.interfaces;

import com.renrovo.diva.interactive.VideoData;

public interface IDivaPlayerBehaviorSelector<P> {
	IDivaPlayerBehavior<P> getBehavior(VideoData videoData);
}
