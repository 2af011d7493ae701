package com.renrovo.playback.interfaces;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.renrovo.diva.reactive.IObservable;
import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.PlayerInfo;
import com.renrovo.playback.TrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;

/**
 * This interface is the base of all the player implemented by diva core library.
 * <br/><br/>
 * This interface offers:
 * <ul>
 * 	<li>common mediaplayer interface of both {@link MediaPlayer native mediaplayer} and VitamioMediaPlayer like.</li>
 * 	<li>implementations of the available player, in order to use as much as possible the native capability of the OS, 
 * but use fallback and there is no match with native implementation and conditions.</li>
 * </ul>
 * <br/><br/>
 * An implementation of this interface is {@link NativeMediaPlayer}.
 */
public interface IMediaPlayer {
	
	/** Unspecified media player error. */
	public static final int MEDIA_ERROR_UNKNOWN = MediaPlayer.MEDIA_ERROR_UNKNOWN;
	/** Media server died.  */
	public static final int MEDIA_ERROR_SERVER_DIED = MediaPlayer.MEDIA_ERROR_SERVER_DIED;
	/** Bitstream is not conforming to the related coding standard or file spec. */
	public static final int MEDIA_ERROR_MALFORMED = MediaPlayer.MEDIA_ERROR_MALFORMED;
	/** Bitstream is conforming to the related coding standard or file spec, but the media framework does not support the feature. */
	public static final int MEDIA_ERROR_UNSUPPORTED = MediaPlayer.MEDIA_ERROR_UNSUPPORTED;
	/** Some operation takes too long to complete, usually more than 3-5 seconds. */
	public static final int MEDIA_ERROR_TIMED_OUT = MediaPlayer.MEDIA_ERROR_TIMED_OUT;
	/**
	 * The video is streamed and its container is not valid for progressive playback i.e the video's index (e.g moov atom) is not at the start of the file.
	 * @see MediaPlayer#MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
	 */
	public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK;
	/** File or network related operation errors. */
	public static final int MEDIA_ERROR_IO = MediaPlayer.MEDIA_ERROR_IO;
	
	/** Unspecified media player info. */
	public static final int MEDIA_INFO_UNKNOWN = MediaPlayer.MEDIA_INFO_UNKNOWN;
	/** The player just pushed the very first video frame for rendering. */
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;
	/** The video is too complex for the decoder: it can't decode frames fast enough. Possibly only the audio plays fine at this stage.*/
	public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING;
	/** MediaPlayer is temporarily pausing playback internally in order to buffer more data. */
	public static final int MEDIA_INFO_BUFFERING_START = MediaPlayer.MEDIA_INFO_BUFFERING_START;
	/** MediaPlayer is resuming playback after filling buffers. */
	public static final int MEDIA_INFO_BUFFERING_END = MediaPlayer.MEDIA_INFO_BUFFERING_END;
	/** The media cannot be seeked (e.g live stream).  */
	public static final int MEDIA_INFO_NOT_SEEKABLE = MediaPlayer.MEDIA_INFO_NOT_SEEKABLE;
	/** A new set of metadata is available. */
	public static final int MEDIA_INFO_METADATA_UPDATE = MediaPlayer.MEDIA_INFO_METADATA_UPDATE;
	
	/**
	 * Interface for callback from class IMediaPlayer.<br/>
	 */
	public interface OnCompletionListener {
		/**
		 * Set callback for when player has completed.<br/>
		 * @param mp
		 * The current media player.
		 */
		void onCompletion(IMediaPlayer mp);
	}
	/**
	 * Interface for callback via class IMediaPlayer when playback goes in buffering state.<br/>
	 */
	public interface OnBufferingUpdateListener {
	    /**
	     * Called to update status in buffering a media stream received through progressive HTTP download. 
	     * The received buffering percentage indicates how much of the content has been buffered  
	     * If the stream is an infinite stream, then the percentage value is always zero.
	     * @param mp
	     * The current MediaPlayer.
	     * @param percent 
	     * The percentage (0-100) of the content which has been buffered.
	     */
		void onBufferingUpdate(IMediaPlayer mp, int percent);
	}
	/**
	 * Interface for callback via class IMediaPlayer when some error occur.<br/>
	 */
	public interface OnErrorListener {
		/**
		 * Called to indicate an error.
		 * @param mp
		 * The current MediaPlayer.
		 * @param what
		 * The type of error that has occurred
		 * @param extra
		 * An extra code, specific to the error. Typically implementation dependant.
		 * @return 
		 * True if the method handled the error, false if it didn't. Returning false, or not having an OnErrorListener at all, will cause the OnCompletionListener to be called.
		 */
		boolean onError(IMediaPlayer mp, int what, int extra);
	}
	/**
	 * Interface for callback via class MediaPlayer when some info occur.<br/>
	 */
	public interface OnInfoListener {
		/**
		 * Called to indicate an info or a warning.
		 * @param mp
		 * The current MediaPlayer.
		 * @param what
		 * The type of info or warning has occurred.
		 * @param extra
		 * An extra code, specific to the info. Typically implementation dependant.
		 * @return
		 * True if the method handled the info, false if it didn't. Returning false, or not having an OnErrorListener at all, may be interpreted as "I don't know what to handle this, so continue playback as if nothing is wrong"
		 */
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}
	/**
	 * Interface for callback via class MediaPlayer when player is ready to begin playback.<br/>
	 */
	public interface OnPreparedListener {
		/**
		 * Called when the media file is ready for playback.
		 * @param mp 
		 * The MediaPlayer that is ready for playback
		 */
		void onPrepared(IMediaPlayer mp);
	}
	
	/**
	 * Interface for callback via class MediaPlayer during a seek procedure.<br/>
	 */
	public interface OnSeekCompleteListener {
		/**
		 * Called when a seek procedure has completed
		 * @param mp The MediaPlayer
		 */
		public void onSeekComplete(IMediaPlayer mp);
	}
	
	/**
	 * Interface for callback via class MediaPlayer when video size occur.<br/>
	 */
	public interface OnVideoSizeChangedListener {
		/**
		* Called to indicate video size.
		*
		* @param mp The current MediaPlayer
		* @param width The width of the video
		* @param height The height of the video
		*/
		public void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
	}

	/**
	 * Positions and durations are in milliseconds, as in Android's MediaPlayer.
	 */
	long getCurrentPosition();
	void setApplicativeLiveBackOff(int applicativeLiveBackOff);
	/**
	 * NativeMediaPlayer never reports less than the current position here.
	 */
	long getDuration();
	int getVideoHeight();
	int getVideoWidth();
	boolean isPlaying();
	int getBitrate();
	List<TrackInfo> getTrackInfos();
	int getCurrentAudioTrackId();
	void setCurrentAudioName(String trackId);
	void pause();
	void start(); 
	void startHead();
	void startTail();
	void startAt(long msec);
	void stop();
	/**
	 * Blocks until ready; prepareAsync instead reports readiness through OnPreparedListener.
	 */
	void prepare() throws IllegalStateException, IOException;
	void prepareAsync();
	void release();
	void reset();
	/**
	 * Target in milliseconds; NativeMediaPlayer clamps it to getDuration and drops it while
	 * another seek is pending.
	 */
	void seekTo(long msec) throws IllegalStateException;
	void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException;
	void setDataSource(String path) throws IOException, IllegalArgumentException, IllegalStateException;
	void setDataSource(Context context, Uri uri, String cookies) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
	/**
	 * Takes a generic View; implementations may reject view types they cannot render into by
	 * throwing IOException.
	 */
	void setDisplay(View sv) throws IOException;

	void setScreenOnWhilePlaying(boolean screenOn);
	void setVolume(float leftVolume, float rightVolume);
	void setWakeMode(Context context, int mode);

	/**
	 * Shows or hides the view given to setDisplay.
	 */
	void setVisible(boolean visible);

	/**
	 * Each listener setter holds one listener; setting a new one replaces the previous.
	 */
	void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
	void setOnCompletionListener(OnCompletionListener listener);
	/**
	 * The what codes are the MEDIA_ERROR_ constants above, equal to MediaPlayer's, so native codes
	 * pass through unchanged.
	 */
	void setOnErrorListener(OnErrorListener listener);
	/**
	 * The what codes are the MEDIA_INFO_ constants above, equal to MediaPlayer's values.
	 */
	void setOnInfoListener(OnInfoListener listener);

	/**
	 * Fired for asynchronous preparation, after any lifecycle watchers.
	 */
	void setOnPreparedListener(OnPreparedListener executeOnceIfNotNull);
	void setOnSeekCompleteListener(OnSeekCompleteListener execute);
	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
	
	void setPlayerInfo(PlayerInfo codeEvent);

    IObservable<PlayerInfo> getStatusSubject();

    /**
     * Watchers receive prepared and destroy notifications from the player.
     */
    void addLifecycleWatcher(IMediaPlayerLifecycleWatcher watcher);
	/**
	 * Returns the engine object behind the player; its type depends on the implementation.
	 */
	Object getPlaybackComponent();

	boolean askCapabilityPlugin(CapabilityVideoPlugin capability);

}
