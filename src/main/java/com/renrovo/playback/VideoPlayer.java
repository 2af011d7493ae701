package com.renrovo.playback;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.ITimeParser;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.IScheduler;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.failure.DivaFailure;
import com.renrovo.failure.Failure;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.playback.interfaces.IMediaPlayer;
import com.renrovo.playback.interfaces.IMediaPlayerFactory;
import com.renrovo.playback.interfaces.IMediaPlayerLifecycleWatcher;
import com.renrovo.playback.interfaces.IVideoPlayer;
import com.renrovo.settings.DivaCoreSettings;
import com.renrovo.settings.ISettingsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements IVideoPlayer. This component wraps an IMediaPlayer instance, a contextual component.
 */
public class VideoPlayer implements IVideoPlayer {
	/**
	 * initialized when object is created
	 */
	@IInjector.Inject
	private IProductLogger logger;
	@IInjector.Inject
	private IAnalyticsEventTracker tracker;
	@IInjector.Inject
	private IMediaPlayerFactory playerFactory;
	@IInjector.Inject(listInjection = true)
	private List<IMediaPlayerLifecycleWatcher> mediaPlayerWatchers;
	@IInjector.Inject
	private ISettingsProvider settings;
	@IInjector.Inject
	private ITimeParser timeParser;
	@IInjector.Inject
	private IFailureManager failureManager;

	/**
	 * core settings, source of the live back-off values
	 */
	private DivaCoreSettings coreSettings;
	private int applicativeLiveBackOffConfig = 0;
	private int liveBackoffInternal = 0;
	private int liveBackoffConfig = 0;
		
	/**
	 * initialized when View is not null, update in call to set View with non null
	 */
	private View view;

	/**
	 * initialized when Uri is not null, update in call to set Uri with non null
	 */
	private Uri uri;
	private String format;

	/**
	 * initialized in onPrepared, reset when Reset invoked
	 */
	private long position;

	/**
	 * initialized in onPrepared, reset when Reset invoked
	 */
	private long duration;

	/**
	 * cache intermediate seek metrics
	 */
	private boolean seeking;
	private long seekingStartTimestamp;
	private long seekingTo;

	/**
	 * initialized in onBufferingUpdate, reset when Reset invoked
	 */
	private boolean isBuffering;
	
	private boolean audioTrackSet;
	private int audioTrack;
	
	/**
	 * set when the media player is reset, cleared when the stream reports it is not seekable
	 */
	private boolean isSeekable;

	/**
	 * initialized when created; update in call to Dispose
	 */
	private boolean disposed;
	
	/**
	 * initialized when created; cleared in Dispose
	 */
	private ISubject<String> propertySubject;

	/**
	 * initialized when created; cleared in Dispose
	 */
	private CallbackManager cbkmgr;

	/**
	 * initialized when created; update when Player Status change; reset when Reset invoked
	 */
	private PlayerStatus status;

	/**
	 * initialized when created
	 */
	private int samplingInterval = 1000;
	private IScheduler samplingScheduler = UiThreadScheduler.instance;

	/**
	 * initialized when required; update in Dispose
	 */
	private IMediaPlayer basePlayer;
	private boolean isLive;
	/**
	 * initialized when required; update in Dispose
	 */
	private IDisposable samplingSubscription;
	private IDisposable propertyDurationChangedSubscription;
	
	private boolean playbackCompletedNotifiedYet = false;

	/**
	 * implements MediaPlayerCommand commands to implement a play command
	 */
	private class PlayCommand implements MediaPlayerCommand {
		@Override
		public void doCommand(VideoPlayer that, IMediaPlayer base) {
			that.logger.deliverLog(LoggingLevel.DEBUG, "commands: play", "info", "videoplayer");
			if (base != null) {
				for (IMediaPlayerLifecycleWatcher watcher : mediaPlayerWatchers) {	
					watcher.notifyInfo("isLive", "false");
				}
				base.start();
			}
			that.setPlayerStatus(PlayerStatus.Playing);
		}
	}
	
	/**
	 * implements MediaPlayerCommand commands to implement a playAt command
	 */
	private class PlayAtCommand implements MediaPlayerCommand {
		private long at;

		/**
		 * The outer isLive flag is written when the command is created, not when it runs. A queued
		 * playAt therefore changes what getDuration reports before playback starts.
		 */
		public PlayAtCommand(long at, boolean videoIsLive) {
			this.at = at;
			isLive = videoIsLive;
		}

		@Override
		public void doCommand(final VideoPlayer that, final IMediaPlayer base) {
			that.logger.deliverLog(LoggingLevel.DEBUG, "commands: play at: " + at + " with duration: " + base.getDuration(), "info", "videoplayer");
			// A live stream whose duration is still unknown defers the start. It waits for the
			// first "duration" property change with a positive base duration, and take(1) ends the
			// wait after one start.
			if (isLive && (base.getDuration() <= 0)) {
				propertyDurationChangedSubscription = Observables.<String>from(onPropertyChanged())
						.observeOn(UiThreadScheduler.instance)
						.where(new Func<String, Boolean>() {
							@Override
							public Boolean invoke(String obj) {
								return obj.equalsIgnoreCase("duration") && base.getDuration() > 0;
							}
						})
						.take(1)
						.subscribe(new Observer<String>() {
							@Override
							public void onNext(String obj) {
								// The backoff is the configured value, capped at the base
								// duration. With a base duration of 12000 and a configured 30000,
								// the backoff becomes 12000.
								if (base.getDuration() < liveBackoffConfig) {
									liveBackoffInternal = (int) base.getDuration( );
								} else {
									liveBackoffInternal = liveBackoffConfig;
								}
								// A negative position starts from wherever the player is. Players
								// with deferred start jump straight to the position; the others
								// start first and then seek.
								long seekposlimit = at;
								if (seekposlimit < 0) {
									base.start();
								} else if (base.askCapabilityPlugin(CapabilityVideoPlugin.supportDeferredStart)) {
									base.startAt(seekposlimit);
								} else {
									base.start();
									base.seekTo(seekposlimit);
								}
								that.setPlayerStatus(PlayerStatus.Playing);
							}
						});
			} else {
				if (isLive) {
					if (base.getDuration() < liveBackoffConfig) {
						liveBackoffInternal = (int) base.getDuration( );
					} else {
						liveBackoffInternal = liveBackoffConfig;
					}
				}
				long seekposlimit = at;
				if (seekposlimit < 0) {
					base.start();
				} else if (base.askCapabilityPlugin(CapabilityVideoPlugin.supportDeferredStart)) {
					base.startAt(seekposlimit);
				} else {
					base.start();
					base.seekTo(seekposlimit);
				}
				that.setPlayerStatus(PlayerStatus.Playing);
			}
		}
	}
	
	/**
	 * implements MediaPlayerCommand commands to implement a play live command
	 */
	private class PlayLiveCommand implements MediaPlayerCommand {
		@Override
		public void doCommand(final VideoPlayer that, final IMediaPlayer base) {
			that.logger.deliverLog(LoggingLevel.DEBUG, "commands: play live with duration: " + base.getDuration(), "info", "videoplayer");
			isLive = true;
			for (IMediaPlayerLifecycleWatcher watcher : mediaPlayerWatchers ) {			
				watcher.notifyInfo("isLive", "true");
			}
			if (base.getDuration() > 0) {
				if (base.getDuration() < liveBackoffConfig) {
					liveBackoffInternal = (int) base.getDuration( );
				} else {
					liveBackoffInternal = liveBackoffConfig;
				}
				// getDuration() here is the held-back live edge, so a live start lands
				// liveBackoffInternal behind the real end.
				base.startAt(getDuration());
				VideoPlayer.this.setPlayerStatus(PlayerStatus.Playing);
			} else {
				propertyDurationChangedSubscription = Observables.<String>from(onPropertyChanged())
						.observeOn(UiThreadScheduler.instance)
						.where(new Func<String, Boolean>() {
							@Override
							public Boolean invoke(String obj) {
								return obj.equalsIgnoreCase("duration") && base.getDuration() > 0;
							}
						})
						.take(1)
						.subscribe(new Observer<String>() {
							@Override
							public void onNext(String obj) {
								if (base.getDuration() < liveBackoffConfig) {
									liveBackoffInternal = (int) base.getDuration( );
								} else {
									liveBackoffInternal = liveBackoffConfig;
								}
								base.startAt(getDuration());
								VideoPlayer.this.setPlayerStatus(PlayerStatus.Playing);
							}

						});
				
			}
		}
	}
	/**
	 * implements MediaPlayerCommand commands to implement a Pause command
	 */
	private class PauseCommand implements MediaPlayerCommand {
		@Override
		public void doCommand(VideoPlayer that, IMediaPlayer base) {
			base.pause();
			that.setPlayerStatus(PlayerStatus.Paused);
		}
	}

	/**
	 * implements MediaPlayerCommand commands to implement a EndPlay command
	 */
	private class EndPlayCommand implements MediaPlayerCommand {
		private boolean isPlaybackCompleted;

		public EndPlayCommand(boolean isPlaybackCompleted) {
			this.isPlaybackCompleted = isPlaybackCompleted;
		}

		@Override
		public void doCommand(VideoPlayer that, IMediaPlayer base) {
			that.resetMediaPlayer();
			that.setPlayerStatus(isPlaybackCompleted ? PlayerStatus.PlaybackCompleted : PlayerStatus.PlaybackStopped);
		}
	}

	/**
	 * implements MediaPlayerCommand commands to implement a Seek command
	 */
	private class SeekCommand implements MediaPlayerCommand {
		private long position;

		public SeekCommand(long position) {
			this.position = position;
		}

		@Override
		public void doCommand(VideoPlayer that, IMediaPlayer base) {
			if (!isSeekable) {
				that.logger.deliverLog(LoggingLevel.DEBUG, "commands: seek [" + position + "] not seekable...", "info", "videoplayer");
				return;
			}

			that.logger.deliverLog(LoggingLevel.DEBUG, "commands: seek [" + position + "] seekBackoffLimitMillis [" + liveBackoffInternal + "]...", "info", "videoplayer");
			
			// A negative target is clamped to 0. A target past a known base duration is clamped to
			// that duration; a base duration of 0 or less disables the upper clamp.
			long seekposlimit = position;			
			long lastPosition = base.getDuration();
			if (seekposlimit < 0) {
				seekposlimit = 0l;
			} else if (lastPosition > 0 && seekposlimit > lastPosition) {
				seekposlimit = lastPosition;
			} else {
				// A seek to exactly the reported duration counts as a seek to the live edge. The
				// backoff is refreshed, and the edge is read again because the new backoff can
				// move it.
				if (seekposlimit == getDuration()) {
					if (base.getDuration() < liveBackoffConfig) {
						liveBackoffInternal = (int) base.getDuration( );
					} else {
						liveBackoffInternal = liveBackoffConfig;
					}
					seekposlimit = getDuration();	
				}				
			}
			that.onStartSeek(seekposlimit);

			base.seekTo(seekposlimit);
		}
	}
	
	/**
	 * implements MediaPlayerCommand commands to implement an Audio track selection command
	 */
	private class AudioCommand implements MediaPlayerCommand{

		private String label;
		public AudioCommand(String label) {
			this.label = label;
		}

		@Override
		public void doCommand(VideoPlayer that, IMediaPlayer base) {
			base.setCurrentAudioName(label);
		}		
		
	}

	/**
	 * Implements callback calls. 
	 */
	private class CallbackManager implements
			IMediaPlayer.OnPreparedListener,
			IMediaPlayer.OnVideoSizeChangedListener, 
			IMediaPlayer.OnInfoListener, 
			IMediaPlayer.OnCompletionListener, 
			IMediaPlayer.OnBufferingUpdateListener, 
			IMediaPlayer.OnErrorListener,
			IMediaPlayer.OnSeekCompleteListener,
			SurfaceHolder.Callback {
		
		int lastBitrate = 0;
		int videoWidth = 0;
		int videoHeight = 0;
		
		/**
		 * Periodic sampling: updates metrics and notifies playback state, bitrate and video size to the watchers.
		 */
		public void onSampling(final IMediaPlayer mp) {
			VideoPlayer that = VideoPlayer.this;
			if (that.disposed) {
				return; // ignore event
			}
			if (that.basePlayer == null) return;
			
			onUpdateMetrics();		

			// isPlaying is reported on every tick. Bitrate and video size are reported only while
			// Playing and only when they change, so a bitrate of 0 is never announced at first.
			if (that.status == PlayerStatus.Playing) {

				for (IMediaPlayerLifecycleWatcher watcher : mediaPlayerWatchers) {
					watcher.notifyInfo("isPlaying", "true");
				}
			}
			if(that.status != PlayerStatus.Playing) {
				for (IMediaPlayerLifecycleWatcher manager : mediaPlayerWatchers) {
					manager.notifyInfo("isPlaying", "false");
				}
			}
			else {
				if (lastBitrate != that.basePlayer.getBitrate()) {
					lastBitrate = that.basePlayer.getBitrate();
					for (IMediaPlayerLifecycleWatcher manager : mediaPlayerWatchers) {
						manager.notifyInfo("playbackRate", String.valueOf(lastBitrate));
					}
					that.tracker.trackEvent(new AnalyticsCoreEvents.AnalyticsVideoBitrate(lastBitrate));
				}
				if (videoHeight != that.basePlayer.getVideoHeight() || videoWidth != that.basePlayer.getVideoWidth()) {
					videoHeight = that.basePlayer.getVideoHeight();
					videoWidth = that.basePlayer.getVideoWidth();
					for (IMediaPlayerLifecycleWatcher manager : mediaPlayerWatchers) {
						manager.notifyInfo("videoSize", String.valueOf(videoWidth) + "x"+ String.valueOf(videoHeight));
					}
				}
			}
		}

		@Override
		public void onPrepared(final IMediaPlayer mp) {
			// The handling is moved onto the UI thread. The disposed check sits inside the
			// runnable because dispose can run before it executes.
			UiThreadScheduler.instance.schedule(new Runnable() {
				@Override
				public void run() {
					VideoPlayer that = VideoPlayer.this;
					if (that.disposed) {
						return; // ignore event
					}
				
					if (that.basePlayer == null) return;

					that.logger.deliverLog(LoggingLevel.DEBUG, "onPrepared", "info", "videoplayer");

					that.setMetrics(that.basePlayer.getCurrentPosition(), that.basePlayer.getDuration());
					that.setPlayerStatus(PlayerStatus.Prepared);
					that.resumeCommands();					
				}
			});
		}
		

		@Override
		public void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height) {
			VideoPlayer that = VideoPlayer.this;
			if (that.disposed) {
				return; // ignore event
			}
			
			that.logger.deliverLog(LoggingLevel.DEBUG, "onVideoSizeChanged width[" + width + "] height[" + height + "]", "info", "videoplayer");			
		}

		@Override
		public void onCompletion(final IMediaPlayer mp) {
			UiThreadScheduler.instance.schedule(new Runnable() {
				@Override
				public void run() {
					VideoPlayer that = VideoPlayer.this;
					if (that.disposed) {
						return; // ignore event
					}
					that.logger.deliverLog(LoggingLevel.DEBUG, "onCompletion", "info", "videoplayer");
					if (that.basePlayer == null) return;

					// The reset keeps context here: status, queue, metrics and seekability
					// survive.
					that.resetMediaPlayer(true);
					if (that.status != PlayerStatus.Error) {
						that.setPlayerStatus(PlayerStatus.PlaybackCompleted);
					}
				}
			});
		}

		@Override
		public boolean onError(final IMediaPlayer mp, final int what, final int extra) {
			UiThreadScheduler.instance.schedule(new Runnable() {
				@Override
				public void run() {
					VideoPlayer that = VideoPlayer.this;
					if (that.disposed) {
						return; // ignore event
					}
					that.logger.deliverLog(LoggingLevel.DEBUG, "onError whatString[" + mediaErrorToString(what) + "] what[" + what + "] extra[" + extra + "]", "info", "videoplayer");
					failureManager.sendFailure(new DivaFailure.VideoPlayerFailed(Failure.Severity.Severe, "Player failed, error short: " + mediaErrorToString(what)));					
					
					for (IMediaPlayerLifecycleWatcher watcher : mediaPlayerWatchers) {	
						watcher.onMediaPlayerError(mp);							
					}
					that.resetMediaPlayer();
				}
			});			
			return true;			
		}

		@Override
		public void onBufferingUpdate(final IMediaPlayer mp, final int percent) {
			UiThreadScheduler.instance.schedule(new Runnable() {
				@Override
				public void run() {
					VideoPlayer that = VideoPlayer.this;
					if (that.disposed) {
						return; // ignore event
					}
					// Any percentage below 100 counts as buffering.
					that.setBuffering(percent < 100);
				}
			});
		}

		@Override
		public boolean onInfo(final IMediaPlayer mp, final int what, final int extra) {
			UiThreadScheduler.instance.schedule(new Runnable() {
				@Override
				public void run() {
					VideoPlayer that = VideoPlayer.this;
					if (that.disposed) {
						return; // ignore event
					}
					that.logger.deliverLog(LoggingLevel.DEBUG, "onInfoListener whatString[" + mediaInfoToString(what) + "] what[" + what + "] extra[" + extra + "]", "info", "videoplayer");
					switch (what) {
					// Marking the stream unseekable lets queued commands drain, and any queued
					// seek is then skipped by SeekCommand.
					case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
						that.isSeekable = false;
						that.resumeCommands();
						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_START:
						that.setBuffering(true);
						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_END:
						that.setBuffering(false);
						break;
					}
				}
			});
			return true;
		}

		@Override
		public void onSeekComplete(final IMediaPlayer mp) {
			UiThreadScheduler.instance.schedule(new Runnable() {
				@Override
				public void run() {
					VideoPlayer that = VideoPlayer.this;
					if (that.disposed) {
						return; // ignore event
					}
					that.logger.deliverLog(LoggingLevel.DEBUG, "onSeekComplete [" + (that.basePlayer != null ? Long.toString(that.basePlayer.getCurrentPosition()) : "invalid state") + "]", "info", "videoplayer");
					that.onEndSeek();
				}
			});
		}

		@Override
		public void surfaceCreated(final SurfaceHolder holder) {
			VideoPlayer that = VideoPlayer.this;
			if (that.disposed) {
				return; // ignore event
			}
			// initializeMediaPlayer stopped at WaitingView for lack of a valid surface. Its stored
			// view and Uri are reused now that the surface exists.
			if (that.status == PlayerStatus.WaitingView) {
				initializeMediaPlayer(); // use previous initialization
			}
		}

		@Override
		public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(final SurfaceHolder holder) {
			VideoPlayer that = VideoPlayer.this;
			if (that.disposed) {
				return; // ignore event
			}
		}
	}

	/**
	 * Command interface to enqueue commands via IMediaPlayer
	 */
	private interface MediaPlayerCommand {
		void doCommand(VideoPlayer that, IMediaPlayer base);
	}
	
	@IInjector.InjectCompleted
	protected void created() {
		disposed = false;
		cbkmgr = new CallbackManager();
		propertySubject = new Subject<>();
		status = PlayerStatus.Reset;
		commandsToDo = new LinkedList<>();
		
		coreSettings = settings.pull(DivaCoreSettings.class);
		
		try {
			liveBackoffConfig = timeParser.parseTime(coreSettings.liveBackoff, false);
		} catch (IllegalArgumentException e) {
			logger.deliverLog(LoggingLevel.DETAILED, "Settings file: Error parsing time value: " + coreSettings.liveBackoff + ". Section: video. Parameter: liveBackOff", "error", "DivaPlayer");
			// An unparsable value disables the back-off.
			liveBackoffConfig = 0;
		}
		
		try {
			applicativeLiveBackOffConfig = timeParser.parseTime(coreSettings.applicativeLiveBackOff, false);
		} catch (IllegalArgumentException e) {//value not set
			// An unset or unparsable value falls back to 20*1000.
			applicativeLiveBackOffConfig = 20*1000;
		}
	}
	
	/** 
	 * @return tracks info
	 */
	@Override
	public List<TrackInfo> getTrackInfos(){
		checkDisposed();
		// With no player, an empty list is returned; track id calls return 0, and name changes are
		// dropped.
		if (basePlayer == null)
			return new ArrayList<TrackInfo>();
		
		return basePlayer.getTrackInfos();
	}
	
	
	@Override
	public int getCurrentAudioTrackId(){
		checkDisposed();
		if (basePlayer == null)
			return 0;
		return basePlayer.getCurrentAudioTrackId();
	}
	
	@Override
	public void setCurrentAudioTrackName(String trackName){
		checkDisposed();
		if (basePlayer == null)
			return;
		basePlayer.setCurrentAudioName(trackName);		
	}

	/**
	 * Plays media on the view surface
	 */
	@Override
	public void play() {
		checkDisposed();
		enqueueCommands(new PlayCommand());
	}

	/**
	 * Plays media on the view surface at the given position. 
	 * @param position start position in milliseconds, negative to start from the current position
	 * @param isLive whether the media is a live stream
	 */
	@Override
	public void playAt(long position, boolean isLive) {
		checkDisposed();
		enqueueCommands(new PlayAtCommand(position, isLive));
	}

	/**
	 * Plays live media on the view surface. 
	 */
	@Override
	public void playLive() {
		checkDisposed();
		enqueueCommands(new PlayLiveCommand());
	}

	/**
	 * Pause media on the view surface
	 */
	@Override
	public void pause() {
		checkDisposed();
		enqueueCommands(new PauseCommand());
	}

	/**
	 * Stops media on the view surface with a flag to flag if it ended a playback position reached
	 */
	@Override
	public void endPlay(boolean isPlaybackCompleted) {
		checkDisposed();
		enqueueCommands(new EndPlayCommand(isPlaybackCompleted));
	}

	/** 
	 * Seeks to the given position over media on the view surface 
	 * @param position position in milliseconds 
	 */
	@Override
	public void seek(long position) {
		checkDisposed();
		enqueueCommands(new SeekCommand(position));
	}

	/**
	 * local setter for player status
	 * @param status
	 */
	private void setPlayerStatus(PlayerStatus status) {
		// Once PlaybackCompleted has been applied, the flag is set and is cleared when a new
		// preparation starts. Until then, a further PlaybackCompleted is not stored or raised.
		if (this.status != status && !(playbackCompletedNotifiedYet && status == PlayerStatus.PlaybackCompleted)) {
			if (status == PlayerStatus.PlaybackCompleted) {
				playbackCompletedNotifiedYet = true;
			} else if (status == PlayerStatus.Preparing) {
				playbackCompletedNotifiedYet = false;
			}
			this.status = status;
			raisePropertyChanged("PlayerStatus");
		}
	}

	/**
	 * Queries player status.
	 * @return PlayerStatus
	 */
	@Override
	public PlayerStatus getPlayerStatus() {
		return status;
	}

	@Override
	public void setAudioTrackName(String name) {
		checkDisposed();
		enqueueCommands(new AudioCommand(name));
	}
	
	/**
	 * Assigns the surface to be used to render media. All initialization and allocation is done when view is not null and the Uri is not null.
	 * @param view The surface who will display the video, as a View Object.
	 */
	@Override
	public void setView(View view) {
		checkDisposed();

		// set to null
		if (view == null) {
			resetMediaPlayer();
			resetView();
			this.view = null;
			raisePropertyChanged("View");
		} else
		// set to non null value, create mediaPlayer only if a different surface exists
		if (view != this.view) {
			// Passing the same view again does nothing. A new view tears down the old player and
			// callbacks before the new one is wired.
			resetMediaPlayer();
			resetView();
			
			for (IMediaPlayerLifecycleWatcher manager : mediaPlayerWatchers) {
				manager.notifyInfo("viewSize", String.valueOf(view.getWidth()) + "x"+ String.valueOf(view.getHeight()));
			}
			
			this.view = view;
			initializeView();
			initializeMediaPlayer();
			raisePropertyChanged("View");
		}
	}

	/**
	 * Queries View 
	 * @return View
	 */
	@Override
	public View getView() {
		return view;
	}

	/**
	 * Local buffering setter. 
	 * @param buf value to set the buffering flag.
	 */
	private void setBuffering(boolean buf) {
		if (isBuffering != buf) {
			isBuffering = buf;
			raisePropertyChanged("Buffering");
		}
	}

	/**
	 * Queries Buffering  
	 * @return isBuffering value of buffering flag.
	 */
	@Override
	public boolean isBuffering() {
		return isBuffering;
	}

	/**
	 * Assigns the URI to the MediaPlayer. All initialization and allocation is done when view is not null and the Uri is not null.
	 * @param uri The Uri to be opened
	 */
	@Override
	public void setUri(Uri uri) {
		checkDisposed();

		// set to null
		if (uri == null && this.uri != null) {
			resetMediaPlayer();
			this.uri = null;
			raisePropertyChanged("Uri");
		} else
		// set to non null value, create mediaPlayer only if a different uri exists
		if (this.uri == null || !this.uri.equals(uri)) {
			// A null Uri while none is set also lands here: the player is reset, "Uri" is raised
			// again, and initialization stops at the null Uri check.
			resetMediaPlayer();
			this.uri = uri;
			for (IMediaPlayerLifecycleWatcher manager : mediaPlayerWatchers ) {
				if (uri != null) {
					manager.notifyInfo("url", this.uri.toString());
				}
			}
			
			initializeMediaPlayer();
			
			raisePropertyChanged("Uri");
		}
	}
	
	@Override
	public void setVideoFormat(String format) {
		this.format = format;
	}
	
	/**
	 * Queries Uri  
	 * @return Uri uri of the media to play
	 */
	@Override
	public Uri getUri() {
		return uri;
	}

	/**
	 * Local setter for position and duration.
	 * Update current position and duration values and send the notification of change, only if the value differs from before.
	 * @param pos the value of time in milliseconds representing current position.
	 * @param dur the value of time in milliseconds representing the total duration of the media.
	 */
	private void setMetrics(long pos, long dur) {
		// early bail out
		boolean eqPos = pos == position;
		boolean eqDur = dur == duration;
		if (eqPos && eqDur) {
			return;
		}

		// eval
		position = pos;
		duration = dur;

		// notify
		if (!eqDur) {
			// Duration is raised before Position, and only the values that changed are raised.
			raisePropertyChanged("Duration");
		}
		if (!eqPos) {
			raisePropertyChanged("Position");
		}
	}

	/**
	 * Queries Position 
	 * @return value of time in milliseconds representing current position.
	 */
	@Override
	public long getPosition() {
		// Every read also pushes the position to the watchers.
		for (IMediaPlayerLifecycleWatcher manager : mediaPlayerWatchers) {
			manager.notifyInfo("headPosition", Long.toString(position));
		}		
		return position;
	}

	/**
	 * Queries total duration of the media 
	 * @return value of time in milliseconds representing the total duration of the media.
	 */
	@Override
	public long getDuration() {
		// For live media the reported duration is the live edge held back by liveBackoffInternal,
		// not the real duration. It reads the cached duration and position fields set by
		// setMetrics, not the base player.
		checkDisposed();
		long durationFake;
		if (isLive) {
			// This compares position against the held-back edge. With duration 3600000, backoff
			// 30000 and position 100000, the result is 3570000. If position has already passed
			// 3570000, position itself is returned, so the reported duration never falls below the
			// playhead.
			if (position > duration - liveBackoffInternal) {
				durationFake = position;
			} else {
				durationFake = duration - liveBackoffInternal;	
				// The edge is floored at 1 when the backoff eats the whole duration. For example,
				// duration 10000 and backoff 10000 give 0, so 1 is returned.
				if (durationFake <= 0) {
					durationFake = 1;
				}				
				for (IMediaPlayerLifecycleWatcher manager : mediaPlayerWatchers) {
					manager.notifyInfo("duration", Long.toString(durationFake));
				}
			}
		} else {
			for (IMediaPlayerLifecycleWatcher manager : mediaPlayerWatchers) {
				manager.notifyInfo("duration", Long.toString(duration));
			}		
			durationFake = duration;			
		}
		return durationFake;
	}

	/**
	 * Queries the propertyChanged Observable 
	 * @return observable of the names of the changed properties
	 */
	@Override
	public IObservable<String> onPropertyChanged() {
		return propertySubject;
	}

	/**
	 * Has no effect: the injected logger is always used.
	 * @param logger
	 */
	@Override
	public void setLogger(ILogger logger) {
		checkDisposed();
	}

	/**
	 * Sets the visibility of the underlying player.
	 * @param visible
	 */
	@Override
	public void setVisible(boolean visible) {
		checkDisposed();

		if (basePlayer == null) return;
		
		basePlayer.setVisible(visible);
	}

	/**
	 * set audio volume
	 * @param volume
	 */
	@Override
	public void setVolume(float volume) {
		checkDisposed();
		if (basePlayer == null) {
			return;
		}
		basePlayer.setVolume(volume, volume);
	}

	/**
	 * clear the object
	 */
	@Override
	public void dispose() {
		if (disposed) {
			return; // ignore event
		}
		// disposed is set first so that the status change and the deferred metrics reset triggered
		// below skip raisePropertyChanged. The subject they would use is nulled further down.
		disposed = true;
		resetCommands();
		resetMediaPlayer();
		resetView();
		this.propertySubject.dispose();
		
		if (this.samplingSubscription != null) {
			this.samplingSubscription.dispose();
		}
		if (this.propertyDurationChangedSubscription != null) {
			this.propertyDurationChangedSubscription.dispose();
			this.propertyDurationChangedSubscription = null;
		}
		this.samplingSubscription = null;
		this.samplingScheduler = null;
		this.propertySubject = null;
		this.commandsToDo = null;
		this.basePlayer = null;
		this.view = null;
		this.cbkmgr = null;
	}

	/**
	 * initialization of the view
	 */
	private void initializeView() {
		// Asks the music service to pause before this player takes over audio.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");

		view.getContext().sendBroadcast(i);
		
		if (view.getContext() instanceof Activity)
		{
			((Activity)view.getContext()).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		
		// The holder callback lets surfaceCreated resume an initialization that was waiting for a
		// view.
		if (view instanceof SurfaceView) {
			((SurfaceView) view).getHolder().addCallback(cbkmgr);
		}
	}

	/**
	 * release the view
	 */
	private void resetView() {
		if (view != null) {
			if (view instanceof SurfaceView) {
				((SurfaceView) view).getHolder().removeCallback(cbkmgr);
			}
			view = null;
		}
	}

	/**
	 * initialization of the media player
	 */
	private void initializeMediaPlayer() {
		logger.addOnBucket(LoggingLevel.DEBUG, "initializing media player...", "info", "videoplayer");
		
		if (uri == null) {
			logger.deliverLog(LoggingLevel.DEBUG, "uri is still null", "info", "videoplayer");
			return;
		}
		// The queue is suspended before the view check. Commands issued while waiting for a
		// surface therefore queue up instead of running against a missing player.
		suspendCommands();
		
		// A SurfaceView must already have a valid surface. Other views proceed directly.
		if (view != null && (!(view instanceof SurfaceView) || ((SurfaceView) view).getHolder().getSurface().isValid())) {
			try {
				logger.deliverLog(LoggingLevel.DEBUG, "creating base mediaplayer instance...", "info", "videoplayer");
				
				basePlayer = playerFactory.create(view.getContext(), uri);
				basePlayer.setApplicativeLiveBackOff(applicativeLiveBackOffConfig);

				logger.deliverLog(LoggingLevel.DEBUG, "adding watchers to mediaplayer instance...", "info", "videoplayer");
				
				for (IMediaPlayerLifecycleWatcher w : mediaPlayerWatchers) {
					basePlayer.addLifecycleWatcher(w);
				}

				basePlayer.setOnPreparedListener(cbkmgr);
				basePlayer.setOnVideoSizeChangedListener(cbkmgr);
				basePlayer.setOnCompletionListener(cbkmgr);
				basePlayer.setOnErrorListener(cbkmgr);
				basePlayer.setOnBufferingUpdateListener(cbkmgr);
				basePlayer.setOnInfoListener(cbkmgr);
				basePlayer.setOnSeekCompleteListener(cbkmgr);
				
				logger.deliverLog(LoggingLevel.DEBUG, "setting display...", "info", "videoplayer");
				basePlayer.setDisplay(view);
				logger.deliverLog(LoggingLevel.DEBUG, "setting data source...", "info", "videoplayer");
				basePlayer.setDataSource(view.getContext(), uri, format);
				basePlayer.setScreenOnWhilePlaying(true);
				setPlayerStatus(PlayerStatus.Preparing);
				logger.deliverLog(LoggingLevel.DEBUG, "starting prepare async...", "info", "videoplayer");
				basePlayer.prepareAsync();
				

				// setup sampling depending on Playback Status
				if (samplingInterval > 0) {
					// The first tick fires one samplingInterval after start, then repeats every
					// samplingInterval ms. After dispose nulls the scheduler, a pending tick
					// samples on the pool thread, where onSampling's disposed check stops it.
					samplingSubscription = ThreadPoolScheduler.instance.schedule(new Runnable() {
						@Override
						public void run() {
							VideoPlayer that = VideoPlayer.this;
							final CallbackManager mgr = that.cbkmgr;
							if (mgr != null) {
								if (samplingScheduler != null) {
									samplingScheduler.schedule(new Runnable() {
										@Override
										public void run() {
											mgr.onSampling(basePlayer);
										}
									});
								} else {
									mgr.onSampling(basePlayer);
								}
							}
						}
					}, samplingInterval, samplingInterval, TimeUnit.MILLISECONDS);
				}

			} catch (Exception ex) {
				logger.deliverLog(LoggingLevel.DEBUG, "failed initializing media player, exception: '" + ex + "'", "info", "videoplayer");
				failureManager.sendFailure(new DivaFailure.VideoPlayerFailed(Failure.Severity.Severe, "Player failed, error short: " + ex.getMessage()));
				ex.printStackTrace();
				setPlayerStatus(PlayerStatus.Error);
			}
		}
		else {
			setPlayerStatus(PlayerStatus.WaitingView);
			return;
		}
	}

	/**
	 * release the media player
	 */
	private void resetMediaPlayer() {
		resetMediaPlayer(false);
	}

	/**
	 * release the media player
	 * @param keepContext when true, status, commands, metrics and seekability are left untouched
	 */
	private void resetMediaPlayer(boolean keepContext) {
		logger.deliverLog(LoggingLevel.DEBUG, "releasing media player...", "info", "videoplayer");
		
		if (!keepContext) {
			setPlayerStatus(PlayerStatus.Reset);

			resetCommands();

			// Metrics and buffering are reset on the UI thread. They still hold the old values
			// when this method returns.
			UiThreadScheduler.instance.schedule(new Runnable() {
				@Override
				public void run() {
					setMetrics(0, 0);
					setBuffering(false);
				}
			});

			isSeekable = true;
		}

		if (samplingSubscription != null) {
			samplingSubscription.dispose();
			samplingSubscription = null;
		}
		if (basePlayer != null) {
			try {
				basePlayer.reset();
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}

			// release runs in its own try block, so a failing reset still releases the player.
			try {
				basePlayer.release();
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
			basePlayer = null;
		}
	}

	/**
	 * Sends notification for property changed
	 * @param property name as string of the changed property
	 */
	private void raisePropertyChanged(String property) {
		if (disposed) {
			return;
		}
		propertySubject.onNext(property);
	}

	/**
	 * Media command command queue and logic to solve asynchronous and parallel mode 
	 */
	private boolean commandsToDoSuspended;
	private LinkedList<MediaPlayerCommand> commandsToDo;

	private void enqueueCommands(MediaPlayerCommand cmd) {
		// An EndPlay received while already reset, completed or stopped is dropped. It neither
		// rebuilds the player nor reaches the queue.
		boolean notToInitialize = (cmd instanceof EndPlayCommand) && (status == PlayerStatus.Reset || status == PlayerStatus.PlaybackCompleted || status == PlayerStatus.PlaybackStopped);
		
		logger.deliverLog(LoggingLevel.DEBUG, "enqueue commands with status: " + status.toString() + " noToInitialize: " + notToInitialize + " commandsToDoSuspended: " + commandsToDoSuspended, "info", "videoplayer");
		
		// Any other command in those states first rebuilds the player. That either suspends the
		// queue and moves to Preparing, WaitingView or Error, or, with a null Uri, leaves the
		// status unchanged. In the null Uri case the command is then silently discarded.
		if (!notToInitialize)
			if (status == PlayerStatus.PlaybackCompleted || status == PlayerStatus.Reset || status == PlayerStatus.PlaybackStopped )
				initializeMediaPlayer();			

		// This runs immediately only when the queue is not suspended. Otherwise the command waits
		// for resumeCommands after onPrepared.
		if (status != PlayerStatus.PlaybackCompleted && status != PlayerStatus.Reset &&  status != PlayerStatus.PlaybackStopped) {
			if (!commandsToDoSuspended)
				cmd.doCommand(this, basePlayer);
			else {
				// shrink: if a command of the same type has been already enqueued and the last is still the enqueued one
				if (commandsToDo.size() > 0 && commandsToDo.getLast().getClass().equals(cmd.getClass())){
					// Only the last entry is compared, so older entries of the same type stay
					// queued.
					commandsToDo.removeLast();
				}
				logger.deliverLog(LoggingLevel.DEBUG, "offer command", "info", "videoplayer");
				commandsToDo.offer(cmd);
			}
		}
	}

	private void suspendCommands() {
		logger.deliverLog(LoggingLevel.DEBUG, "commands: suspending", "info", "videoplayer");
		
		commandsToDoSuspended = true;

	}

	private void resumeCommands() {
		if (!status.isPreparedForPlayback()) {
			logger.deliverLog(LoggingLevel.DEBUG, "commands: impossible resuming", "info", "videoplayer");
			return;
		}
		commandsToDoSuspended = false;
		// The loop re-checks the suspended flag, the queue size and the status after every
		// command. A command that resets the player also clears the queue, so the remaining
		// commands never run.
		while(!commandsToDoSuspended && commandsToDo.size() > 0 && getPlayerStatus().isPreparedForPlayback()) {
			logger.deliverLog(LoggingLevel.DEBUG, "commands: resumed", "info", "videoplayer");
			commandsToDo.poll().doCommand(this, basePlayer);
		}
	}

	private void resetCommands() {
		logger.deliverLog(LoggingLevel.DEBUG, "commands: reset", "info", "videoplayer");
		commandsToDoSuspended = false;
		commandsToDo.clear();
	}

	private void checkDisposed() {
		if (disposed) {
			throw new RuntimeException("Object already disposed");
		}
	}

	/**
	 * Refreshes position and duration; while seeking the target position is reported.
	 */
	private void onUpdateMetrics() {
		if (seeking) {
			onBogusSeekCheck();
		}
		// While seeking, the target rather than the player position is reported, so the position
		// does not jump back before the seek lands.
		if (seeking) {
			setMetrics(seekingTo, basePlayer.getDuration());
		} else {
			setMetrics(basePlayer.getCurrentPosition(), basePlayer.getDuration());
		}
	}

	/**
	 * A seek counts as done once the playhead is within 20000 of the target. For example, target
	 * 60000 with current position 45000 is a difference of 15000, so the seek is done.
	 */
	private static final long seekTolerance = 20000; // 20 seconds
	private static final long seekElapsedMax = 8000; // 8 seconds

	/**
	 * Define when a seek is to assumed as succeded
	 * @return true if a seek is to assumed as succeded, false otherwise
	 */
	private boolean isSeekSatisfied() {
		return (Math.abs(basePlayer.getCurrentPosition() - seekingTo) < seekTolerance);
	}

	/**
	 * Initialize seeking state when a seek is detected
	 * @param pos seek position
	 */
	private void onStartSeek(long pos) {
		seeking = true;
		seekingStartTimestamp = System.currentTimeMillis();
		seekingTo = pos;
		// The target is reported at once, before the player confirms the seek.
		setMetrics(seekingTo, duration);
	}

	/**
	 * Finalize seeking state when seek is satisfied
	 */
	private void onEndSeek() {
		if (seeking && isSeekSatisfied()) {
			seeking = false;
			doEndSeek();
		}
	}

	/**
	 * Finalize seeking state also on seek execution error
	 */
	private void onBogusSeekCheck() {
		// A seek is also closed after 8000 ms have elapsed, even if the player never reached the
		// target. This keeps commands from staying blocked.
		if (seeking && ((isSeekSatisfied() || (System.currentTimeMillis() - seekingStartTimestamp >= seekElapsedMax)))) {
			seeking = false;
			doEndSeek();
		}
	}

	private void doEndSeek() {
		// A seek made after completion or stop restarts playback through play(), which rebuilds
		// the player.
		if (status == PlayerStatus.PlaybackCompleted || status == PlayerStatus.PlaybackStopped) {
			play();
		}
		resumeCommands();
	}

	/**
	 * MediaPlayer string error decoding table viewing
	 */
	private static Map<Integer, String> mediaErrorStrings = new HashMap<Integer, String>() {
		{
			put(MediaPlayer.MEDIA_ERROR_UNKNOWN, "MEDIA_ERROR_UNKNOWN");
			put(MediaPlayer.MEDIA_ERROR_SERVER_DIED, "MEDIA_ERROR_SERVER_DIED");
			put(200, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
			put(MediaPlayer.MEDIA_ERROR_IO, "MEDIA_ERROR_IO");
			put(MediaPlayer.MEDIA_ERROR_MALFORMED, "MEDIA_ERROR_MALFORMED");
			put(MediaPlayer.MEDIA_ERROR_UNSUPPORTED, "MEDIA_ERROR_UNSUPPORTED");
			put(MediaPlayer.MEDIA_ERROR_TIMED_OUT, "MEDIA_ERROR_TIMED_OUT");
		}
	};
	private static Map<Integer, String> mediaInfoStrings = new HashMap<Integer, String>() {
		{
			put(MediaPlayer.MEDIA_INFO_UNKNOWN, "MEDIA_INFO_UNKNOWN");
			put(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, "MEDIA_INFO_VIDEO_RENDERING_START");
			put(MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
			put(MediaPlayer.MEDIA_INFO_BUFFERING_START, "MEDIA_INFO_BUFFERING_START");
			put(MediaPlayer.MEDIA_INFO_BUFFERING_END, "MEDIA_INFO_BUFFERING_END");
			put(MediaPlayer.MEDIA_INFO_NOT_SEEKABLE, "MEDIA_INFO_NOT_SEEKABLE");
			put(MediaPlayer.MEDIA_INFO_METADATA_UPDATE, "MEDIA_INFO_METADATA_UPDATE");
		}
	};

	private static String mediaErrorToString(int value) {
		// Codes missing from the table are logged as UNKNOWN.
		return mediaErrorStrings.containsKey(value) ? mediaErrorStrings.get(value) : "UNKNOWN";
	}

	private static String mediaInfoToString(int value) {
		return mediaInfoStrings.containsKey(value) ? mediaInfoStrings.get(value) : "UNKNOWN";
	}
	
	@Override
	public boolean askCapabilityVideoPlugin(CapabilityVideoPlugin capability) {
		return (basePlayer == null)?false:basePlayer.askCapabilityPlugin(capability);
	}	
}
