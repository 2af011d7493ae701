/*
 * Adapts Android's MediaPlayer to IMediaPlayer and keeps its own prepared, finished and seeking
 * flags to decide which calls reach the native player. The native prepared, completion and
 * seek-complete callbacks are installed once, in the constructor, and forward to external
 * listeners held in fields that can be swapped. Buffering, error, info and video-size listeners
 * are instead wrapped and installed on the native player on each set call. Callers are expected to
 * set a data source, prepare (blocking or async), then start, pause or seek. Stop, release, reset
 * or completion mark the player finished, after which playback calls do nothing.
 */
package com.renrovo.playback.implementations;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;

import com.renrovo.diva.reactive.IObservable;
import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.PlayerInfo;
import com.renrovo.playback.TrackInfo;
import com.renrovo.playback.interfaces.IMediaPlayer;
import com.renrovo.playback.interfaces.IMediaPlayerLifecycleWatcher;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NativeMediaPlayer implements IMediaPlayer {

	// -----------------------------------------------------------------------------------------------------------------
	// VARIABLES
	// -----------------------------------------------------------------------------------------------------------------
	private MediaPlayer implementation;
	
	/**
	 * These are held in fields because the native listeners are installed only once; each setter
	 * swaps the target the native callback forwards to, and null simply stops forwarding.
	 */
	private IMediaPlayer.OnPreparedListener externalOnPrepared;
	private IMediaPlayer.OnCompletionListener externalOnCompletion;
	private IMediaPlayer.OnSeekCompleteListener externalOnSeekCompletion;
	
	/**
	 * Told about preparation (prepare or the native callback) and about reset. Nothing removes
	 * entries, and duplicates are not checked, so a watcher added twice is notified twice.
	 */
	private List<IMediaPlayerLifecycleWatcher> watchers;
	/**
	 * Set by the native onPrepared callback or when the blocking prepare() returns, and never
	 * cleared here.
	 */
	private boolean prepared = false;
	/**
	 * Set by native completion, stop, release and reset and never cleared, so after any of these
	 * the getters return 0 or false and playback commands do nothing.
	 */
	private boolean finished = false;
	/**
	 * True from the moment a seek is issued until the native seek-complete callback fires; while
	 * it is true, further seekTo calls are dropped rather than queued.
	 */
	private boolean seeking = false;
	/**
	 * Only a SurfaceView accepted by setDisplay is stored here; setVisible uses it.
	 */
	private View display;
	
	
	
	// -----------------------------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	// -----------------------------------------------------------------------------------------------------------------
	public NativeMediaPlayer() {
		this(new MediaPlayer());
	}
	public NativeMediaPlayer(MediaPlayer existingPlayer) {
		// The supplied player is not reset or checked for state; its prepared, completion and
		// seek-complete listeners are overwritten below.
		if (existingPlayer == null) 
			throw new IllegalArgumentException("'existingMediaPlayer' cannot be null");

		watchers = new ArrayList<IMediaPlayerLifecycleWatcher>();
		
		implementation = existingPlayer;
	
		implementation.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            	// The check means watchers hear about preparation once, even if both this callback
            	// and the blocking prepare() path run; the external listener is still called every
            	// time the callback fires.
            	if (prepared == false) {
            		prepared = true;
                    for (IMediaPlayerLifecycleWatcher watcher : watchers) {
                        watcher.onMediaPlayerPrepared(NativeMediaPlayer.this);
                    }
            	}
                if (externalOnPrepared != null) externalOnPrepared.onPrepared(NativeMediaPlayer.this);
            }
        });
	
		implementation.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				finished = true;
				if (externalOnCompletion != null) externalOnCompletion.onCompletion(NativeMediaPlayer.this);
			}
		});

		implementation.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer mp) {
				seeking = false;
				if (externalOnSeekCompletion != null) externalOnSeekCompletion.onSeekComplete(NativeMediaPlayer.this);
			}
		});
	}

	// -----------------------------------------------------------------------------------------------------------------
	// BEG IMediaPlayer - PROPERTIES
	// -----------------------------------------------------------------------------------------------------------------
	@Override
	public long getCurrentPosition() {
		// Outside the prepared-and-not-finished window the native player is never queried and 0 is
		// returned.
		return ((prepared == true) && (finished == false)) ? implementation.getCurrentPosition() : 0;
	}
	@Override
	public long getDuration() {
		// Returns the larger of position and duration. For example, position 5000 and duration
		// 4000 give 5000; position 3000 and duration 4000 give 4000.
		long result = 0;
		if ((prepared == true) && (finished == false)) {
			result = implementation.getCurrentPosition();
			long duration = implementation.getDuration();
			if (result <= duration)
				result = duration;
		}
		return result;
	}
	@Override
	public int getVideoHeight() {
		return ((prepared == true) && (finished == false)) ? implementation.getVideoHeight() : 0;
	}
	@Override
	public int getVideoWidth()  {
		return ((prepared == true) && (finished == false)) ? implementation.getVideoWidth() : 0;
	}
	@Override
	public boolean isPlaying()  {
		return ((prepared == true) && (finished == false)) ? implementation.isPlaying() : false;
	}
	// -----------------------------------------------------------------------------------------------------------------
	// END IMediaPlayer - PROPERTIES
	// -----------------------------------------------------------------------------------------------------------------


	@Override
	public void setApplicativeLiveBackOff(int applicativeLiveBackOff){

	}

	@Override
	public int getBitrate() {
		return 0;
	}

	@Override
	public List<TrackInfo> getTrackInfos() {
		return new ArrayList<>();
	}

	@Override
	public int getCurrentAudioTrackId() {
		return 0;
	}

	@Override
	public void setCurrentAudioName(String trackId) {

	}

	// -----------------------------------------------------------------------------------------------------------------
	// BEG IMediaPlayer - METHODS
	// -----------------------------------------------------------------------------------------------------------------
	@Override
	public void start()  {
		// Does nothing before preparation or after the player is finished.
		if ((prepared == true) && (finished == false))
			implementation.start();
	}
	@Override
	public void startHead()  {
		// Behaves exactly like start().
		if ((prepared == true) && (finished == false))
			implementation.start();
	}
	@Override
	public void startTail()  {
		if ((prepared == true) && (finished == false))
			implementation.start();
	}
	@Override
	public void startAt(long msec)  {
		// If the seek is dropped (a seek already pending, or no positive duration), playback still
		// starts from the current position.
		if ((prepared == true) && (finished == false)) {
			seekTo(msec);
			implementation.start();
		}
	}
	@Override
	public void stop()  {
		// Setting finished first locks out every later guarded call, so this player cannot be
		// restarted through this wrapper.
		if ((prepared == true) && (finished == false)) {
			finished = true;
			implementation.stop();
		}
	}
	@Override
	public void pause()  {
		if ((prepared == true) && (finished == false))
			implementation.pause();
	}
	@Override
	public void prepare() throws IOException {
		// prepared is only set after the native call returns, so if it throws an IOException the
		// flag stays false and no watcher is notified.
		if (prepared == false) {
			implementation.prepare();
			prepared = true;
			// Notify watchers
			for (IMediaPlayerLifecycleWatcher watcher : watchers) 
				watcher.onMediaPlayerPrepared(this);
		}
	}
	@Override
	public void prepareAsync() {
		// Completion is reported through the native onPrepared callback installed in the
		// constructor.
		if (prepared == false)
			implementation.prepareAsync();
	}
	@Override
	public void release() {
		// Unlike reset, no watcher is notified.
		finished = true;
		implementation.release();
	}
	@Override
	public void reset() {
		// Watchers are told before the native reset, while the native player still holds its data
		// source.
		finished = true;

		// Notify watchers
		for (IMediaPlayerLifecycleWatcher watcher : watchers) {
			watcher.onMediaPlayerDestroy(this);
		}
		
		implementation.reset();
	}
	@Override
	public void seekTo(long msec)  {
		// A native duration of zero or less blocks the seek entirely. The target is clamped to
		// getDuration(), so a request of 9000 on a 6000 ms clip seeks to 6000; the cast to int is
		// applied afterwards.
		if ((prepared == true) && (finished == false) && (seeking == false) && (implementation.getDuration() > 0)) {
			long tot = getDuration();
			if (msec > tot)
				msec = tot;
			seeking = true;
			implementation.seekTo((int) msec);
		}
	}
	@Override
	public void setDataSource(String path) throws IOException {
		// Once prepared has been set, a new source is silently ignored, because the flag is never
		// cleared.
		if (prepared == false) 
			implementation.setDataSource(path);
	}
	@Override
	public void setDataSource(Context context, Uri uri,String format) throws IOException {
		// The third argument is not forwarded; only the context and uri reach the native player.
		if (prepared == false) 
			implementation.setDataSource(context, uri);
	}
	@Override
	public void setDataSource(FileDescriptor fd) throws IOException {
		if (prepared == false) 
			implementation.setDataSource(fd);
	}
	@Override
	public void setDisplay(View value) throws IOException {
		// A null or non-SurfaceView value throws IOException and leaves the stored display
		// unchanged.
		if (value instanceof SurfaceView) {
			display = value;
			implementation.setDisplay(((SurfaceView)value).getHolder());
		}
		else
			throw new IOException("view must be a SurfaceView");
	}
	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		implementation.setScreenOnWhilePlaying(screenOn);
	}
	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		implementation.setVolume(leftVolume, rightVolume);
	}
	@Override
	public void setWakeMode(Context context, int mode) {
		implementation.setWakeMode(context, mode);
	}
	// -----------------------------------------------------------------------------------------------------------------
	// END MediaPlayer - METHODS
	// -----------------------------------------------------------------------------------------------------------------

	@Override
	public void setVisible(boolean visible)
	{
		if( display!=null)
		{
			// GONE rather than INVISIBLE, so a hidden view also gives up its layout space. Before
			// a successful setDisplay this does nothing.
			display.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}

	// -----------------------------------------------------------------------------------------------------------------
	// BEG IMediaPlayer - EVENTS
	// -----------------------------------------------------------------------------------------------------------------
	@Override
	public void setOnBufferingUpdateListener(final IMediaPlayer.OnBufferingUpdateListener listener) {
		// Each call replaces the native listener; the given listener is called without a null
		// check when an update arrives.
		implementation.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            	listener.onBufferingUpdate(NativeMediaPlayer.this, percent);
            }
		});
	}
	@Override
	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		externalOnCompletion = listener;
	}
	@Override
	public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {
		 // The listener's return value goes straight back to the native player, so it decides
		 // whether the error counts as handled.
		 implementation.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return listener.onError(NativeMediaPlayer.this, what, extra);
			}
		 });
	}
	@Override
	public void setOnInfoListener(final IMediaPlayer.OnInfoListener listener) {
		 implementation.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return listener.onInfo(NativeMediaPlayer.this, what, extra);
			}
		 });
	}
	@Override
	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		externalOnPrepared = listener;
	}
	@Override
	public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
	    externalOnSeekCompletion = listener;
	}
	@Override
	public void setOnVideoSizeChangedListener(final IMediaPlayer.OnVideoSizeChangedListener listener) {
        // The two integers are passed through in the native order, width then height.
        implementation.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
				listener.onVideoSizeChanged(NativeMediaPlayer.this, arg1, arg2);
			}
        });
	}
	// -----------------------------------------------------------------------------------------------------------------
	// END IMediaPlayer - EVENTS
	// -----------------------------------------------------------------------------------------------------------------


	@Override
	public void setPlayerInfo(PlayerInfo codeEvent) {

	}

	@Override
	public IObservable<PlayerInfo> getStatusSubject() {
		// Callers receive null and must check before subscribing.
		return null;
	}

	@Override
	public void addLifecycleWatcher(IMediaPlayerLifecycleWatcher watcher) {
		watchers.add(watcher);
	}
	@Override
	public Object getPlaybackComponent() {
		// Returns the wrapped MediaPlayer itself; calls made on it directly bypass the prepared,
		// finished and seeking flags.
		return implementation;
	}

	@Override
	public boolean askCapabilityPlugin(CapabilityVideoPlugin capability) {
		// No capability is ever reported for this player.
		return false;
	}

}
