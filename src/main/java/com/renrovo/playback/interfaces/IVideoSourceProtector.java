/*
 * Maps a video's data to the source string used for playback.
 */
package com.renrovo.playback.interfaces;

import com.renrovo.diva.interactive.VideoData;

public interface IVideoSourceProtector {
	public String videoSourceFor(VideoData videoData);
}
