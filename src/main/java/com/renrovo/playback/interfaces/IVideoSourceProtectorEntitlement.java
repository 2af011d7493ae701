/*
 * Maps a video's data to a source string through videoSourceForEntitlement.
 */
package com.renrovo.playback.interfaces;

import com.renrovo.diva.interactive.VideoData;

public interface IVideoSourceProtectorEntitlement {
	public String videoSourceForEntitlement(VideoData videoData);
}
