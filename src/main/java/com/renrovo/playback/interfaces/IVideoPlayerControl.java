/*
 * Playback control with long positions: status, buffering, play, pause, seek, live, audio track,
 * position and duration.
 */
package com.renrovo.playback.interfaces;

import com.renrovo.playback.PlayerStatus;

public interface IVideoPlayerControl {
	PlayerStatus getPlayerStatus();
	boolean isBuffering();
	void play();
	void seek(long position);
	void endPlay(boolean force);
	void playAt(long position, boolean exact);
	void pause();
	void playLive();
	void setAudioTrackName(String Name);
	long getPosition();
    long getDuration();
}
