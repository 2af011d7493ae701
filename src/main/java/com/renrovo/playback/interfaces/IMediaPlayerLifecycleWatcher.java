package com.renrovo.playback.interfaces;

/**
 * Interface to get notification about {@link IMediaPlayer media player} status.<br/>
 */
public interface IMediaPlayerLifecycleWatcher {
	/**
	 * NativeMediaPlayer only calls onMediaPlayerPrepared and onMediaPlayerDestroy, never this
	 * method.
	 */
	public void notifyInfo(String receiverType, String message);
    /**
     * Occur when the player is ready to work
     * @param mp
     * The player that become ready
     */
    void onMediaPlayerPrepared(IMediaPlayer mp);
    /**
     * Occur when the media player is destroyed.
     * @param mp
     * The media player previously ready to work.
     */
    void onMediaPlayerDestroy(IMediaPlayer mp);
    
    /**
     * Occur when the media player had an error during creating procedure or similar.
     * @param mp
     * The media player that caused the error.
     */
    void onMediaPlayerError(IMediaPlayer mp);
}
