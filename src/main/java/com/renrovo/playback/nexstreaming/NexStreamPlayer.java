/*
 * Adapts the NexPlayer streaming engine to the app's IMediaPlayer interface. Callers set a data
 * source and a ViewGroup, call prepareAsync, then drive playback with the start, pause, seek and
 * stop variants. Engine events arrive through one NexPlayer.IListener and are forwarded to the
 * registered IMediaPlayer listeners and to a PlayerInfo status stream. Most engine calls are
 * posted to UiThreadScheduler and work on a snapshot of fields read under propertiesLock. Static
 * state under nexPlayerLock lets only one instance own the engine at a time, and position and
 * duration are served from values cached by onUpdateMetrics rather than queried on demand.
 */
package com.renrovo.playback.nexstreaming;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.ReplaySubject;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.diva.reactive.Tuple;
import com.renrovo.playback.CapabilityVideoPlugin;
import com.renrovo.playback.PlayerInfo;
import com.renrovo.playback.TrackInfo;
import com.renrovo.playback.interfaces.IMediaPlayer;
import com.renrovo.playback.interfaces.IMediaPlayerLifecycleWatcher;
import com.nexstreaming.nexplayerengine.NexALFactory;
import com.nexstreaming.nexplayerengine.NexClosedCaption;
import com.nexstreaming.nexplayerengine.NexContentInformation;
import com.nexstreaming.nexplayerengine.NexID3TagInformation;
import com.nexstreaming.nexplayerengine.NexID3TagText;
import com.nexstreaming.nexplayerengine.NexPictureTimingInfo;
import com.nexstreaming.nexplayerengine.NexPlayer;
import com.nexstreaming.nexplayerengine.NexStreamInformation;
import com.nexstreaming.nexplayerengine.NexVideoRenderer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NexStreamPlayer implements IMediaPlayer {

    /**
     * Instance that most recently ran its prepareAsync step. A newer instance replaces it and
     * releases it, and onRelease clears it only if it still points at the instance being torn
     * down.
     */
    static private NexStreamPlayer nexPlayerInstance = null;
    /**
     * Delay in milliseconds before the prepareAsync work first runs, and between its retries while
     * another instance's release is still in progress.
     */
    static private final long releaseMillisec = 50;
    /**
     * Upper bound on how long the releasing flag is honoured. Once 3000 ms have passed since it
     * was set, isNexPlayerReleasing treats it as cleared even if onRelease never ran.
     */
    static private final long releaseMaxMillisec = 3000;
    /**
     * Global releasing flag and its start time, both guarded by nexPlayerLock. release sets the
     * flag before the engine is torn down, and onRelease clears it.
     */
    static private boolean nexPlayerReleasing = false;
    static private long nexPlayerReleaseStartTimeout = 0;
    static private Object nexPlayerLock = new Object();

    /**
     * Swaps in the new owner atomically and returns the previous one, which may be null or the
     * same instance, so prepareAsync can release a different predecessor.
     */
    static private NexStreamPlayer replaceInstance(NexStreamPlayer instance) {
        synchronized (nexPlayerLock) {
            NexStreamPlayer ret = nexPlayerInstance;
            nexPlayerInstance = instance;
            return ret;
        }
    }

    /**
     * Clears the owner only if it still matches, under the lock, so a finished release of an old
     * instance never wipes out a newer instance that already took its place.
     */
    static private void clearInstanceIfEquals(NexStreamPlayer instance) {
        synchronized (nexPlayerLock) {
            if (nexPlayerInstance == instance) {
                nexPlayerInstance = null;
            }
        }
    }

    /**
     * Reads the flag and expires it lazily. Example: if it was set at t=10000 ms, a check at 12999
     * still returns true, while a check at 13000 resets it and returns false.
     */
    static private boolean isNexPlayerReleasing() {
        synchronized (nexPlayerLock) {
            if (nexPlayerReleasing) {
                if (System.currentTimeMillis() - nexPlayerReleaseStartTimeout >= releaseMaxMillisec)
                    nexPlayerReleasing = false;
            }
            return nexPlayerReleasing;
        }
    }

    /**
     * Only setting the flag to true restarts the timeout clock; clearing it leaves the stored
     * start time untouched.
     */
    static private void setNexPlayerReleasing(boolean releasingState) {
        synchronized (nexPlayerLock) {
            nexPlayerReleasing = releasingState;
            if (nexPlayerReleasing)
                nexPlayerReleaseStartTimeout = System.currentTimeMillis();
        }
    }

    public long positionCheckTimeout = 10 * 1000;
    public long positionCheckTolerance = 10 * 1000;

    /**
     * Extra engine properties from the constructor. They are applied after the built-in defaults
     * in prepareAsync, so a caller's value for the same property wins.
     */
    private List<NexPlayerProperty> properties;

    private IProductLogger logger;

    private Context context;
    /**
     * Log level passed to NexALFactory.init in prepareAsync.
     */
    private int nexLogLevel;

    /**
     * Guards the per-instance mutable fields below, which are touched both from scheduled
     * runnables and from engine callbacks on other threads.
     */
    private Object propertiesLock = new Object();
    /**
     * Recorded by whichever start variant last began playback from a non-paused state. While
     * starting is true, onUpdateMetrics pins the reported position to this mode: Head to 0, Tail
     * to the duration, At to startModeAtPosition, and Normal to the engine time.
     */
    private enum StartMode { Normal, Head, Tail, At }
    private StartMode startMode = StartMode.Normal;
    private long startModeAtPosition = 0;

    /**
     * Last state reported by onStateChanged, which isPlaying compares with NEXPLAYER_STATE_PLAY.
     */
    private int nexPlayerState;
    private NexPlayer nexPlayer;
    private NexVideoRenderer renderView;
    /**
     * Engine objects handed over by release. onRelease takes them and nulls them, so each is torn
     * down at most once.
     */
    private NexPlayer playerToBeReleased;
    private NexVideoRenderer rendererToBeReleased;
    private NexALFactory factoryToBeReleased;
    private NexALFactory nexFactory;
    private int displayWidth;
    private int displayHeight;
    /**
     * renderViewSet makes setDisplay act only on its first call. renderViewReady becomes true once
     * prepareAsync has bound the engine to the renderer, and it gates setScreenSize.
     */
    private boolean renderViewSet;
    private boolean renderViewReady;
    private boolean isPrepared = false;
    private boolean shouldBePlaying = false;
    /**
     * True from a fresh start call until the engine reports completion of command 5 or 6.
     */
    private boolean starting = false;
    /**
     * Set by release and never cleared, so every scheduled runnable that checks it does nothing
     * afterwards.
     */
    private boolean released = false;
    private String dataSource;
    private int videoWidth;
    private int videoHeight;
    private int currentAudioTrackId;
    private long lastPositionCheck;
    /**
     * Cached values written by onUpdateMetrics and zeroed by release. The getters return them
     * without querying the engine.
     */
    private long position;
    private long startDuration;
    private long duration;
    private long oldpos;
    private int bitrate;
    private IMediaPlayer.OnBufferingUpdateListener extBufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener extCompletionListener;
    private IMediaPlayer.OnErrorListener extErrorListener;
    private IMediaPlayer.OnInfoListener extInfoListener;
    private IMediaPlayer.OnPreparedListener extPreparedListener;
    private IMediaPlayer.OnSeekCompleteListener extSeekCompleteListener;
    private IMediaPlayer.OnVideoSizeChangedListener extVideoSizeChangedListener;

    private ISubject<PlayerInfo> statusSubject;
    /**
     * Replaced wholesale on each status report and never mutated in place; getTrackInfos hands out
     * copies.
     */
    private List<TrackInfo> trackInfos;
    private IDisposable subscriptionAudioTrack;
    private ReplaySubject<Boolean> subjectTrackInfoReady;
    private ReplaySubject<String> subjectSelectionAudioTrack;
    private ReplaySubject<Boolean> subjectPlayerStarted;

    private List<IMediaPlayerLifecycleWatcher> watchers;

    /**
     * Single engine listener shared by every NexPlayer this instance creates. It turns engine
     * events into cached metrics, PlayerInfo events and IMediaPlayer callbacks, on whatever thread
     * the engine invokes it.
     */
    private NexPlayer.IListener listener = new NexPlayer.IListener() {

        @Override
        public void onAsyncCmdComplete(NexPlayer mp, int cmd, int cmdSeq, int cmdKey, int option) {
            // The cmdSeq argument is treated as the command result. Any nonzero value is converted
            // to a NexErrorCode and handled exactly like an engine error.
            int retVal = cmdSeq;
            if (retVal != 0)
                onError(mp, NexPlayer.NexErrorCode.fromIntegerValue(retVal));
            else {
                switch (cmd) {
                    // Completion of command 1 or 2 refreshes metrics and fires the prepared
                    // listener. This, not the end of prepareAsync, is the prepared signal callers
                    // receive.
                    case 1:
                    case 2:
                        onUpdateMetrics(-1);
                        callPrepared();
                        break;

                    // Completion of command 5 or 6 ends the starting phase. Later metric updates
                    // then report the engine's own time instead of the pinned start position.
                    case 5:
                    case 6:
                        synchronized (propertiesLock) {
                            starting = false;
                        }
                        onUpdateMetrics(-1);
                        break;

                    // Completion of command 8 finishes teardown on the UI thread, but only for an
                    // instance that release has already marked. When release's stop call returns
                    // 0, this is the only path that reaches onRelease.
                    case 8:
                        UiThreadScheduler.instance.schedule(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (propertiesLock) {
                                    if (!released)
                                        return;
                                }
                                onRelease();
                            }
                        });

                        break;

                    // The seek listener fires here, on engine confirmation, whereas seekTo
                    // publishes SEEKEND as soon as its seek call returns.
                    case 11:
                        callSeekComplete();
                        break;
                }
            }
        }

        @Override
        public void onDownloaderAsyncCmdComplete(NexPlayer mp, int cmd, int cmdSeq, int cmdKey) {

        }

        @Override
        public void onVideoRenderRender(NexPlayer mp) {
        }

        @Override
        public void onVideoRenderPrepared(NexPlayer mp) {
            // The first rendered frame is reported to the info listener as
            // MEDIA_INFO_VIDEO_RENDERING_START with extra 0.
            callInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);

        }

        @Override
        public void onVideoRenderDelete(NexPlayer mp) {

        }

        @Override
        public void onVideoRenderCreate(NexPlayer mp, int width, int height, Object surface) {
            // The size is stored before the listener is called, so getVideoWidth and
            // getVideoHeight already return the new values inside the callback.
            synchronized (propertiesLock) {
                videoWidth = width;
                videoHeight = height;
            }

            callSizeChanged(width, height);
        }

        @Override
        public void onTimeshiftErr(NexPlayer mp, int err) {
        }

        @Override
        public void onTimeshift(NexPlayer mp, int unitIndex, int time) {
        }

        @Override
        public void onStateChanged(NexPlayer mp, int pre_state, int cur_state) {
            // The state is cached before any event is published, so isPlaying is already current
            // when PLAY or PAUSE subscribers react.
            synchronized (propertiesLock) {
                nexPlayerState = cur_state;
            }

            if (cur_state == NexPlayer.NEXPLAYER_STATE_PLAY) {
                Log.e("DBG", "commands: NEX state play");
                // Pushed on every PLAY transition, but the audio-track subscription only consumes
                // the first value as its gate.
                subjectPlayerStarted.onNext(true);
                setPlayerInfo(new PlayerInfo("PLAY", ""));
            } else if (cur_state == NexPlayer.NEXPLAYER_STATE_PAUSE) {
                Log.e("DBG", "commands: NEX state pause");
                setPlayerInfo(new PlayerInfo("PAUSE", ""));
            } else if (cur_state == NexPlayer.NEXPLAYER_STATE_STOP) {
                Log.e("DBG", "commands: NEX state stop");
            } else {
                Log.e("DBG", "commands: NEX state ?? " + cur_state);
            }

            if (shouldBePlaying && cur_state != NexPlayer.NEXPLAYER_STATE_PLAY) {
            }
        }

        @Override
        public void onTextRenderRender(NexPlayer npm, int type, NexClosedCaption closedCaption) {
        }

        @Override
        public void onTextRenderInit(NexPlayer npm, int trackCount) {
        }


        @Override
        public void onTimedMetaRenderRender(NexPlayer npm, NexID3TagInformation ID3TagInfo) {
        }

        @Override
        public void onStartVideoTask(NexPlayer npm) {
        }

        @Override
        public void onStartAudioTask(NexPlayer npm) {
        }

        @Override
        public void onStatusReport(NexPlayer mp, int event, int reserved) {
            // Rebuilds the whole track list from the content information on every status report,
            // whatever the event code.
            NexContentInformation info = mp.getContentInfo();
            List<TrackInfo> infos = new ArrayList<TrackInfo>();

            for (int i = 0; i < info.mStreamNum; i++) {
                NexStreamInformation inf = info.mArrStreamInformation[i];
                // Stream type 0 becomes an audio track, 1 a video track and 2 a text track;
                // streams of any other type are left out of the list.
                switch (inf.mType) {
                    case 0:
                        NexID3TagText name = info.mArrStreamInformation[i].mName;
                        String value = "";
                        // Audio streams without a name are skipped entirely. A name that fails to
                        // decode still yields a track, with an empty name.
                        if (name != null) {
                            try {
                                // Name bytes are decoded as EUC-KR.
                                value = new String(name.getTextData(), 0, name.getTextData().length, "EUC-KR");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            infos.add(new TrackInfo(inf.mID, TrackInfo.TrackType.Audio, value));
                        }
                        break;
                    case 1:
                        infos.add(new TrackInfo(inf.mID, TrackInfo.TrackType.Video, ""));
                        break;
                    case 2:
                        infos.add(new TrackInfo(inf.mID, TrackInfo.TrackType.Text, ""));
                        break;
                }
            }

            // The track list, the current audio id and the readiness signal are published together
            // under the lock. Readiness is pushed every time, but the selection subscription takes
            // only the first value.
            synchronized (propertiesLock) {
                currentAudioTrackId = info.mCurrAudioStreamID;
                trackInfos = infos;
                subjectTrackInfoReady.onNext(true);
            }
        }

        @Override
        public void onSignalStatusChanged(NexPlayer npm, int status, int EWS) {
        }

        @Override
        public void onRecordingErr(NexPlayer npm, int status) {
        }

        @Override
        public void onRecordingEnd(NexPlayer npm, int status) {
        }

        @Override
        public void onRecording(NexPlayer npm, int status, int currPosition) {
        }

        @Override
        public void onPictureTimingInfo(NexPlayer npm, NexPictureTimingInfo[] pictureTiming) {
        }

        @Override
        public String onModifyHttpRequest(NexPlayer mp, int casueType, Object CauseObj) {
            return "";
        }

        @Override
        public void onHTTPResponse(NexPlayer mp, String ResponseData) {
        }

        @Override
        public void onHTTPRequest(NexPlayer mp, String RequestData) {
        }

        @Override
        public void onError(NexPlayer mp, NexPlayer.NexErrorCode e) {
            setPlayerInfo(new PlayerInfo("ERROR", "Stream error"));
            // NOT_SUPPORT maps to unsupported, CONTENT_ERROR to malformed, and PROTOCOL, NETWORK
            // and DOWNLOADER to I/O. Any other category keeps the initial value 1, and the extra
            // argument is always 0.
            int reterr = 1;
            switch (e.getCategory()) {
                case NOT_SUPPORT: // not supported.
                    reterr = MediaPlayer.MEDIA_ERROR_UNSUPPORTED;
                    break;
                case PROTOCOL: // protocol error.
                    reterr = MediaPlayer.MEDIA_ERROR_IO;
                    break;
                case NETWORK: // connection error.
                    reterr = MediaPlayer.MEDIA_ERROR_IO;
                    break;
                case CONTENT_ERROR: // content error.
                    reterr = MediaPlayer.MEDIA_ERROR_MALFORMED;
                    break;
                case DOWNLOADER: // downloader error.
                    reterr = MediaPlayer.MEDIA_ERROR_IO;
                    break;
            }

            callError(reterr, 0);
        }

        @Override
        public void onRTSPCommandTimeOut(NexPlayer mp) {
        }

        @Override
        public void onPauseSupervisionTimeOut(NexPlayer mp) {
        }

        @Override
        public void onDataInactivityTimeOut(NexPlayer mp) {
        }

        @Override
        public void onEndOfContent(NexPlayer mp) {
            // End of content publishes ENDPLAY first, then notifies the completion listener.
            setPlayerInfo(new PlayerInfo("ENDPLAY", ""));
            callCompletion();
        }

        @Override
        public void onDownloaderEventState(NexPlayer mp, int state, int sub_state) {
        }

        @Override
        public void onDownloaderEventProgress(NexPlayer mp, int download_size_in_KB, int duration, long percentFromServer, long percentFromFile) {
        }

        @Override
        public void onDownloaderEventComplete(NexPlayer mp, int content_id) {
        }

        @Override
        public void onDownloaderEventBegin(NexPlayer mp, int content_id, int content_type) {
        }

        @Override
        public void onDownloaderError(NexPlayer mp, int error_code, int action) {
        }

        @Override
        public void onBufferingEnd(NexPlayer mp) {
            setPlayerInfo(new PlayerInfo("BUFFEREND", ""));
            callBuffering(100);
        }

        @Override
        public void onBufferingBegin(NexPlayer mp) {
            // Buffering start and end are reported as 0 and 100 percent. onBuffering passes the
            // engine's intermediate percentages through unchanged.
            setPlayerInfo(new PlayerInfo("BUFFERSTART", ""));
            callBuffering(0);
        }

        @Override
        public void onBuffering(NexPlayer mp, int per) {
            callBuffering(per);
        }

        @Override
        public void onAudioRenderPrepared(NexPlayer mp) {
        }

        @Override
        public void onAudioRenderDelete(NexPlayer mp) {
        }

        @Override
        public void onAudioRenderCreate(NexPlayer mp, int samplingRate, int channelNum) {
        }

        @Override
        public void onVideoRenderCapture(NexPlayer mp, int width, int height, int reserved, Object buf) {
        }

        @Override
        public void onTime(NexPlayer mp, int msec) {
            // Engine time ticks drive the cached position and duration. msec is in the engine's
            // time base and is rebased onto the seekable range, when one exists, in
            // onUpdateMetrics.
            onUpdateMetrics(msec);
        }

        @Override
        public void onProgramTime(NexPlayer npm, String URI, int Time) {
        }
    };

    @Override
    public Object getPlaybackComponent() {
        // Exposes the raw engine. It is null before prepareAsync succeeds and again after release.
        synchronized (propertiesLock) {
            return nexPlayer;
        }
    }

    @Override
    public void setPlayerInfo(PlayerInfo codeEvent) {
        // Called from engine callbacks and from UI-thread runnables alike, so subscribers can
        // receive events from either kind of thread.
        statusSubject.onNext(codeEvent);
    }

    @Override
    public IObservable<PlayerInfo> getStatusSubject() {
        synchronized (propertiesLock) {
            return statusSubject;
        }
    }

    public NexStreamPlayer(Context context, IProductLogger nexLogger, NexPlayerProperty... properties) {
        // Caches the default display size in pixels, sets up the subjects and wires the
        // audio-track selection pipeline. No engine object exists until prepareAsync runs.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        logger = nexLogger;
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        nexLogLevel = 2;
        this.context = context;
        trackInfos = new ArrayList<TrackInfo>();
        watchers = new ArrayList<IMediaPlayerLifecycleWatcher>();
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        this.properties = Arrays.asList(properties);

        statusSubject = new Subject<PlayerInfo>();
        // Replay subjects created with a buffer of one, so a value emitted before the pipeline
        // reads it is still available to it.
        subjectTrackInfoReady = new ReplaySubject<Boolean>(1);
        subjectSelectionAudioTrack = new ReplaySubject<String>(1);
        subjectPlayerStarted = new ReplaySubject<Boolean>(1);

        // A requested name reaches onNext only after track info and the first PLAY state have both
        // been seen. distinctUntilChanged drops a repeat of the same name, and take(1) on the two
        // gates means later track reports or PLAY transitions do not re-run a selection by
        // themselves.
        subscriptionAudioTrack =
            Observables.from(Observables.asObservable(subjectSelectionAudioTrack).distinctUntilChanged())
            .combineLatest(Observables.asObservable(subjectTrackInfoReady).take(1))
            .combineLatest(Observables.asObservable(subjectPlayerStarted).take(1))
            .subscribe(new Observer<Tuple.Pair<Tuple.Pair<String, Boolean>, Boolean>>() {
                @Override
                public void onNext(Tuple.Pair<Tuple.Pair<String, Boolean>, Boolean> obj) {
                    synchronized (propertiesLock) {
                        boolean found = false;
                        // getTrackInfos takes the same lock again, which Java monitors allow
                        // because they are reentrant, and it returns a copy.
                        List<TrackInfo> infos = getTrackInfos();

                        if (infos != null) {
                            for (TrackInfo i : infos) {
                                if (i.type != TrackInfo.TrackType.Audio || i == null || i.name == null)
                                    continue;

                                // The track name is matched case-insensitively; the first matching
                                // audio track is selected and the loop stops.
                                if (i.name.equalsIgnoreCase(obj.getFirstValue().getFirstValue())) {
                                    found = true;
                                    NexPlayer player;
                                    synchronized (propertiesLock) {
                                        player = nexPlayer;

                                        // A release that happened after the gates opened cancels
                                        // the selection.
                                        if (released)
                                            return;
                                    }
                                    if (player != null) {
                                        // Only the audio stream id is changed; -1 is passed for
                                        // the three other stream arguments.
                                        player.setMediaStream(i.id, -1, -1, -1);
                                    }
                                    break;
                                }
                            }

                            // When no track matches, including when the track list is empty, the
                            // current audio stays unchanged and the failure is logged at STANDARD
                            // level.
                            if (!found) {
                                logger.deliverLog(LoggingLevel.STANDARD,
                                    "Error selecting the audio track with name: " + obj.getFirstValue().getFirstValue() + ". The current audio is not changed",
                                    "error",
                                    "audiotrack");
                            }
                        }
                    }
                }
            });

    }

    @Override
    public void addLifecycleWatcher(IMediaPlayerLifecycleWatcher watcher) {
        // Watchers are notified after each successful open in prepareAsync, and at the start of a
        // release that has an engine to tear down. The list itself is not locked.
        watchers.add(watcher);
    }

    @Override
    public boolean askCapabilityPlugin(CapabilityVideoPlugin capability) {
        // Only backgroungPersistence and supportDeferredStart are reported as supported; every
        // other capability returns false.
        boolean result = false;
        switch (capability) {
            case backgroungPersistence:
                result = true;
                break;

            case supportDeferredStart:
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void setDisplay(View view) throws IOException {
        // Views that are not a ViewGroup are rejected before any state changes, so a later call
        // with a proper container still works.
        if (!(view instanceof ViewGroup)) {
            throw new IOException("iew must be an instance of ViewGroup (RelativeLayout, LinearLayout, ...)");
        }

        synchronized (propertiesLock) {
            // Only the first accepted call per instance creates a renderer, and release does not
            // reset renderViewSet.
            if (renderViewSet)
                return;
            renderViewSet = true;
        }
        final ViewGroup viewParent = (ViewGroup) view;
        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                NexVideoRenderer r = new NexVideoRenderer(view.getContext());
                viewParent.addView(r);

                // Published under the lock because prepareAsync and the playback commands read
                // renderView from other runnables. Until this runs, they all see null and return
                // early.
                synchronized (propertiesLock) {
                    renderView = r;
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        // Returns the position from the last metrics update, already clamped and made relative to
        // the seekable range, or 0 after release.
        synchronized (propertiesLock) {
            return position;
        }
    }

    @Override
    public long getDuration() {
        synchronized (propertiesLock) {
            Log.e("NEXMULTICAM", "getDuration: " + duration);
            return duration;
        }
    }

    @Override
    public int getVideoHeight() {
        synchronized (propertiesLock) {
            return videoHeight;
        }
    }

    @Override
    public int getVideoWidth() {
        synchronized (propertiesLock) {
            return videoWidth;
        }
    }

    @Override
    public int getBitrate() {
        synchronized (propertiesLock) {
            return bitrate;
        }
    }

    @Override
    public List<TrackInfo> getTrackInfos() {
        synchronized (propertiesLock) {
            // Defensive copy taken under the lock, so callers can iterate while status reports
            // replace the list.
            return new ArrayList<TrackInfo>(trackInfos);
        }
    }

    @Override
    public int getCurrentAudioTrackId() {
        synchronized (propertiesLock) {
            return currentAudioTrackId;
        }
    }

    @Override
    public void setCurrentAudioName(String name) {
        // Only records the request. The subscription built in the constructor applies it once its
        // gates open, which may be much later.
        subjectSelectionAudioTrack.onNext(name);
    }

    @Override
    public void setVisible(boolean visible) {
        NexVideoRenderer view;
        synchronized (propertiesLock) {
            view = renderView;
        }

        // Does nothing until setDisplay's runnable has created the renderer. Hiding uses GONE, so
        // the view also gives up its layout space.
        if (view != null)
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isPlaying() {
        synchronized (propertiesLock) {
            // Based only on the last state callback, not on a live engine query.
            return nexPlayerState == NexPlayer.NEXPLAYER_STATE_PLAY;
        }
    }

    @Override
    public void start() {
        Log.e("DBG", "commands: NEX start");

        // Queued to the UI thread, so the call returns before anything happens. The command is
        // silently dropped if the instance is released, has no engine yet or has no renderer.
        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                NexPlayer player;
                NexVideoRenderer view;
                boolean isReleased;
                long pos;

                synchronized (propertiesLock) {
                    player = nexPlayer;
                    view = renderView;
                    isReleased = released;
                    pos = position;
                }
                if (isReleased || player == null || view == null)
                    return;

                view.setActivityPaused(false);

                // From pause the engine is resumed rather than restarted. Only this variant also
                // publishes RESUME.
                if (player.getState() == NexPlayer.NEXPLAYER_STATE_PAUSE) {
                    setPlayerInfo(new PlayerInfo("RESUME", ""));
                    player.resume();
                } else {
                    synchronized (propertiesLock) {
                        shouldBePlaying = true;
                        starting = true;
                        // Normal mode is recorded before start(0), so while starting is true
                        // onUpdateMetrics leaves the position to the engine time.
                        startMode = StartMode.Normal;
                    }

                    player.start(0);
                }

                // A cached position of 0 or less is passed as -1, which onUpdateMetrics clamps to
                // 0 unless the start mode overrides it.
                onUpdateMetrics(pos > 0 ? pos : -1);
            }
        });
    }

    @Override
    public void startHead() {
        Log.e("DBG", "commands: NEX start head");

        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                NexPlayer player;
                NexVideoRenderer view;
                boolean isReleased;
                long pos;

                synchronized (propertiesLock) {
                    player = nexPlayer;
                    view = renderView;
                    isReleased = released;
                    pos = position;
                }
                if (isReleased || player == null || view == null)
                    return;

                view.setActivityPaused(false);

                if (player.getState() == NexPlayer.NEXPLAYER_STATE_PAUSE) {
                    player.resume();
                } else {
                    synchronized (propertiesLock) {
                        shouldBePlaying = true;
                        starting = true;
                        // Head mode pins the reported position to 0 until the start command
                        // completes.
                        startMode = StartMode.Head;
                    }

                    player.start(1);
                }

                onUpdateMetrics(pos > 0 ? pos : -1);
            }
        });
    }

    @Override
    public void startTail() {
        Log.e("DBG", "commands: NEX start tail");

        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                NexPlayer player;
                NexVideoRenderer view;
                boolean isReleased;
                long pos;

                synchronized (propertiesLock) {
                    player = nexPlayer;
                    view = renderView;
                    isReleased = released;
                    pos = position;
                }
                if (isReleased || player == null || view == null)
                    return;

                view.setActivityPaused(false);

                if (player.getState() == NexPlayer.NEXPLAYER_STATE_PAUSE) {
                    player.resume();
                } else {
                    synchronized (propertiesLock) {
                        shouldBePlaying = true;
                        starting = true;
                        startMode = StartMode.Tail;
                    }

                    // The largest int is passed as the start point, and Tail mode pins the
                    // reported position to the current duration until the start command completes.
                    player.start(Integer.MAX_VALUE);
                }

                onUpdateMetrics(pos > 0 ? pos : -1);
            }
        });
    }

    /**
     * Accepted and ignored by this player.
     */
    @Override
    public void setApplicativeLiveBackOff(int i) {
    }

    @Override
    public void startAt(final long position) {
        Log.e("DBG", "commands: NEX start at " + position);

        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                NexPlayer player;
                NexVideoRenderer view;
                boolean isReleased;
                long pos;

                synchronized (propertiesLock) {
                    player = nexPlayer;
                    view = renderView;
                    isReleased = released;
                    // Inside this runnable, position is the final parameter, which shadows the
                    // field, so pos is the requested start point rather than the cached position.
                    pos = position;
                }
                if (isReleased || player == null || view == null)
                    return;

                view.setActivityPaused(false);

                if (player.getState() == NexPlayer.NEXPLAYER_STATE_PAUSE) {
                    player.resume();
                } else {
                    synchronized (propertiesLock) {
                        shouldBePlaying = true;
                        starting = true;
                        startMode = StartMode.At;
                        startModeAtPosition = position;
                    }

                    // The long position is narrowed to int for the engine, so it must fit in an
                    // int.
                    player.start((int) position);
                }

                onUpdateMetrics(pos > 0 ? pos : -1);
            }
        });
    }

    @Override
    public void stop() {
        Log.e("DBG", "commands: NEX stop");

        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                NexPlayer player;
                NexVideoRenderer view;
                boolean isReleased;

                synchronized (propertiesLock) {
                    player = nexPlayer;
                    view = renderView;
                    isReleased = released;
                    // shouldBePlaying is cleared even when the command is then dropped. The
                    // renderer is told the activity is paused before the engine stops.
                    shouldBePlaying = false;
                }
                if (isReleased || player == null || view == null)
                    return;

                view.setActivityPaused(true);
                player.stop();
            }
        });
    }

    @Override
    public void pause() {
        Log.e("DBG", "commands: NEX pauts");

        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                NexPlayer player;
                NexVideoRenderer view;
                boolean isReleased;

                synchronized (propertiesLock) {
                    player = nexPlayer;
                    view = renderView;
                    isReleased = released;
                    // As in stop, shouldBePlaying is cleared before the release and readiness
                    // checks, and the renderer is marked paused before the engine pauses.
                    shouldBePlaying = false;
                }
                if (isReleased || player == null || view == null)
                    return;

                view.setActivityPaused(true);
                player.pause();
            }
        });
    }

    @Override
    public void seekTo(final long msec) {
        Log.e("DBG", "commands: NEX seekTo" + msec);

        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                NexPlayer player;
                boolean isReleased;

                synchronized (propertiesLock) {
                    player = nexPlayer;
                    isReleased = released;
                }
                if (isReleased || player == null)
                    return;

                // msec is relative to the start of the seekable range when the engine reports one.
                // Example: with range [10000, 70000] and msec 15000, the engine seeks to 25000,
                // and onUpdateMetrics(25000) maps that back to a cached position of 15000.
                long seekPos = msec;
                long[] seekableRange = player.getSeekableRangeInfo();
                if (seekableRange != null)
                    seekPos += seekableRange[0];

                // SEEKSTART carries the cached position before the seek, and SEEKEND carries the
                // absolute engine target. Both are published around a call that does not wait for
                // the seek to finish.
                setPlayerInfo(new PlayerInfo("SEEKSTART", String.valueOf(getCurrentPosition())));

                player.seek((int) seekPos, false);

                setPlayerInfo(new PlayerInfo("SEEKEND", String.valueOf((int) seekPos)));
                onUpdateMetrics(seekPos);
            }
        });
    }

    @Override
    public void prepare() throws IOException {
        // Synchronous preparation always fails with IOException; only prepareAsync can set up the
        // engine.
        throw new IOException("unsupported");
    }

    @Override
    public void prepareAsync() {
        // Preconditions: setDataSource and setDisplay must have been called, and setDisplay's
        // runnable must have run; otherwise the work returns without any error callback. Success
        // here only means the source was opened, and onPrepared arrives later from the async
        // command completion.
        Log.e("DBG", "prepare async instance " + hashCode());

        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                Log.e("DBG", "on prepare async instance " + NexStreamPlayer.this.hashCode());

                // Ownership is claimed first. A different previous owner is released synchronously
                // here, which sets the global releasing flag if that owner had an engine.
                NexStreamPlayer oldInstance = replaceInstance(NexStreamPlayer.this);
                if (oldInstance != NexStreamPlayer.this) {
                    if (oldInstance != null) {
                        oldInstance.release();
                    }
                }

                if (isNexPlayerReleasing()) {
                    Log.e("DBG", "nex player is releasing...wait...");
                    // this is the Runnable itself, so the whole step, ownership check included,
                    // re-runs every 50 ms until the previous release finishes or the 3 s cap
                    // expires.
                    UiThreadScheduler.instance.schedule(this, releaseMillisec, TimeUnit.MILLISECONDS);
                    return;
                } else {
                    Log.e("DBG", "nex player is not releasing..");
                }

                int logLevel;
                Context ctx;
                boolean isReleased;
                NexVideoRenderer view;
                String source;
                NexPlayer.IListener playerListener;

                synchronized (propertiesLock) {
                    logLevel = nexLogLevel;
                    ctx = context;
                    isReleased = released;
                    view = renderView;
                    source = dataSource;
                    playerListener = listener;
                }

                // A released instance, a null or empty source, or a missing renderer ends the
                // attempt silently.
                if (isReleased || source == null || source.equals("") || view == null) {
                    Log.e("DBG", "nex player exiting because isReleased " + isReleased + " source " + source);
                    return;
                }

                try {
                    NexPlayer player = new NexPlayer();
                    NexALFactory factory = new NexALFactory();

                    // Registers an empty post-render listener, which onRelease clears again before
                    // releasing the renderer.
                    view.setPostNexPlayerVideoRendererListener(new NexPlayer.IVideoRendererListener() {
                        @Override
                        public void onVideoRenderRender(NexPlayer nexplayer) {
                        }

                        @Override
                        public void onVideoRenderPrepared(NexPlayer player) {
                        }

                        @Override
                        public void onVideoRenderDelete(NexPlayer player) {
                        }

                        @Override
                        public void onVideoRenderCreate(NexPlayer player, int width, int height, Object surface) {
                        }

                        @Override
                        public void onVideoRenderCapture(NexPlayer player, int width, int height, int bufferw, Object buf) {
                        }

                    });

                    // Renderer size changes, including creation of the first surface, re-run the
                    // letterbox layout in setScreenSize.
                    view.setListener(new NexVideoRenderer.IListener() {
                        @Override
                        public void onFirstVideoRenderCreate() {
                            setScreenSize();
                        }

                        @Override
                        public void onSizeChanged() {
                            setScreenSize();
                        }

                        @Override
                        public void onDisplayedRectChanged() {
                        }

                        @Override
                        public void onVideoSizeChanged() {
                        }
                    });

                    String msg = "Initialization of Nex Factory";
                    Log.e("TEST2", msg);
                    // Factory initialization uses the device model, the instance log level and the
                    // renderer's color depth. A false result aborts through the catch block.
                    boolean retValue = factory.init(ctx, Build.MODEL, "Auto", logLevel, view.getColorDepth());
                    if (!retValue) {
                        throw new UnsupportedOperationException("failed inistializing NexALFactory");
                    }

                    player.setNexALFactory(factory);

                    if (ctx == null) {
                        Log.e("TEST2", "ctx is null!");
                    } else {
                        Log.e("TEST2", "ctx = " + ctx.toString());
                        Log.e("TEST2", "nexLogLevel = " + nexLogLevel);
                    }

                    retValue = player.init(ctx, 2);
                    // On engine init failure, both new objects are released before the exception
                    // is raised, so nothing is stored in the instance.
                    if (!retValue) {
                        Log.e("TEST2", "Nexstreaming player does not start!!!");
                        player.release();
                        factory.release();
                        throw new UnsupportedOperationException("failed inistializing NexALFactory");
                    }

                    // The engine is bound to the renderer and its listener is set before
                    // publication. Playback commands and setScreenSize only see it after the lock
                    // block below.
                    view.init(player);
                    // Makes the renderer visible, undoing any earlier setVisible(false).
                    view.setVisibility(View.VISIBLE);
                    player.setListener(playerListener);

                    synchronized (propertiesLock) {
                        nexPlayer = player;
                        nexFactory = factory;
                        renderViewReady = true;
                    }

                    // Built-in defaults; the caller properties applied next can override any of
                    // them.
                    player.setProperty(NexPlayer.NexProperty.INITIAL_BUFFERING_DURATION, 5000);
                    player.setProperty(NexPlayer.NexProperty.RE_BUFFERING_DURATION, 10000);
                    player.setProperty(NexPlayer.NexProperty.PREFER_BANDWIDTH, 100);
                    player.setProperty(NexPlayer.NexProperty.PREFER_AV, 1);

                    // Each caller property is mapped by its code. Unknown codes, and values that
                    // are neither String nor Integer, are ignored.
                    for (NexPlayerProperty prop : properties) {
                        NexPlayer.NexProperty p = nexPropertyFromCode(prop.property);
                        if (p != null) {
                            if (prop.value instanceof String)
                                player.setProperty(p, (String) prop.value);
                            if (prop.value instanceof Integer)
                                player.setProperty(p, (Integer) prop.value);
                        }
                    }

                    // open returns a status code, and only 0 is accepted; any other value becomes
                    // an exception that is reported through the error listener.
                    int resultOpen = player.open(source, null, null, 1, 0, 0);
                    if (resultOpen != 0)
                        throw new UnsupportedOperationException("failed immediately iopening data source: " + source);

                    // Watchers hear about the open here, before the engine's asynchronous
                    // completion triggers onPrepared.
                    for (IMediaPlayerLifecycleWatcher watcher : watchers)
                        watcher.onMediaPlayerPrepared(NexStreamPlayer.this);

                    Log.e("DBG", "nex player finished init..");
                } catch (Exception ex) {
                    // Every initialisation failure ends here, is logged and reported to the error
                    // listener.
                    Log.e("NexStreamPlayer", "Failed initializing player, exception: " + ex);
                    callError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }

            }
        }, releaseMillisec, TimeUnit.MILLISECONDS);
    }


    @Override
    public void release() {
        // The first call detaches everything under the lock and marks the instance released. The
        // engine objects are then torn down either right away through onRelease, or after the
        // engine confirms its stop.
        Log.e("DBG", "releasing instance " + hashCode());

        NexPlayer player;
        NexALFactory factory;
        NexVideoRenderer view;
        boolean alreadyReleased;

        // set as soon as possible to prevent any race
        synchronized (propertiesLock) {
            alreadyReleased = released;
            player = nexPlayer;
            factory = nexFactory;
            view = renderView;

            // Disposing the subscription cancels any pending audio-track selection. It is nulled
            // here, so only the first release disposes it.
            if(subscriptionAudioTrack != null)
            {
                subscriptionAudioTrack.dispose();
                subscriptionAudioTrack = null;
            }

            // Cached metrics are zeroed, so the getters report 0 after release.
            position = 0;
            duration = 0;
            videoWidth = 0;
            videoHeight = 0;

            renderView = null;
            nexPlayer = null;
            nexFactory = null;
            renderViewReady = false;

            // Set in the same lock block as the nulled references, so any thread that sees
            // released as true also sees them cleared.
            released = true;
        }
        // A second release, or a release of an instance that never created an engine, stops here
        // without touching the global releasing flag or the watchers.
        if (alreadyReleased || player == null)
            return;

        for (IMediaPlayerLifecycleWatcher watcher : watchers)
            watcher.onMediaPlayerDestroy(this);

        Log.e("DBG", "set releasing true");
        // From here on, a new instance's prepareAsync waits until onRelease clears this flag or 3
        // s have passed.
        setNexPlayerReleasing(true);
        synchronized (propertiesLock) {
            rendererToBeReleased = view;
            playerToBeReleased = player;
            factoryToBeReleased = factory;
        }

        boolean tryRelease = false;
        int playerState = player.getState();
        // An engine that is neither playing nor paused is closed directly and torn down next. A
        // playing or paused engine is paused and then stopped; a nonzero stop result also triggers
        // teardown now, while 0 leaves it to the command 8 handler.
        if (playerState != NexPlayer.NEXPLAYER_STATE_PLAY && playerState != NexPlayer.NEXPLAYER_STATE_PAUSE) {
            Log.e("NEXSTREAMPlayer", "call close NexPlayer function");
            player.close();
            tryRelease = true;
        } else {
            player.pause();
            int playerReturnValue = player.stop();
            if (playerReturnValue != 0)
                tryRelease = true;
        }
        if (tryRelease) {
            // Teardown is posted to the UI thread, where the renderer view is removed from its
            // parent.
            UiThreadScheduler.instance.schedule(new Runnable() {
                @Override
                public void run() {
                    onRelease();
                }
            });
        }
    }

    @Override
    public void reset() {
        // Same as release, so the instance cannot be prepared again afterwards because released
        // stays true.
        release();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        synchronized (propertiesLock) {
            dataSource = path;
        }
    }

    @Override
    public void setDataSource(final Context context, Uri uri, String method) throws IOException {
        synchronized (propertiesLock) {
            // Only the URI string is kept; the context and method arguments are ignored.
            dataSource = uri.toString();
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        // File descriptors are not accepted; this overload always throws.
        throw new IOException("unhandled");
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        // Each listener setter only swaps a field under the lock. The call helpers read the field
        // afresh for every event, so a replacement takes effect from the next event and null
        // disables the callback.
        synchronized (propertiesLock) {
            extBufferingUpdateListener = listener;
        }
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        synchronized (propertiesLock) {
            extCompletionListener = listener;
        }
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        synchronized (propertiesLock) {
            extErrorListener = listener;
        }
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        synchronized (propertiesLock) {
            extInfoListener = listener;
        }
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        synchronized (propertiesLock) {
            extPreparedListener = listener;
        }
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        synchronized (propertiesLock) {
            extSeekCompleteListener = listener;
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        synchronized (propertiesLock) {
            extVideoSizeChangedListener = listener;
        }
    }

    /**
     * Ignored by this player, like setWakeMode below.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean b) {
    }

    @Override
    public void setVolume(final float leftVolume, final float rightVolume) {
        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                NexPlayer player;
                boolean isReleased;

                synchronized (propertiesLock) {
                    player = nexPlayer;
                    isReleased = released;
                }
                if (isReleased || player == null)
                    return;

                // The engine takes a single volume, so the two channels are averaged. Example: 0.2
                // and 0.8 give 0.5.
                player.setVolume((leftVolume + rightVolume) / 2);
            }
        });
    }

    @Override
    public void setWakeMode(Context context, int i) {
    }

    private void setScreenSize() {
        // Letterboxes or pillarboxes the video inside the renderer, keeping its aspect ratio and
        // centring it. The video size is read from the engine rather than from the cached fields.
        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                NexPlayer player;
                NexVideoRenderer view;
                boolean viewReady;
                int displayWidth;
                int displayHeight;

                synchronized (propertiesLock) {
                    player = nexPlayer;
                    view = renderView;
                    viewReady = renderViewReady;
                    displayWidth = NexStreamPlayer.this.displayWidth;
                    displayHeight = NexStreamPlayer.this.displayHeight;
                }
                if (!viewReady || view == null || player == null)
                    return;

                // Scale factor applied to every output coordinate; at 1.0 it changes nothing.
                double displaySplitRatio = 1.0f;

                // content info 3 and 4: video width and height
                int videoWidth = player.getContentInfoInt(3);
                int videoHeight = player.getContentInfoInt(4);

                int containerWidth = view.getWidth();
                int containerHeight = view.getHeight();

                // If any dimension is still 0, the video fills the whole container instead, which
                // also avoids dividing by zero.
                if (videoWidth != 0 && videoHeight != 0 && containerWidth != 0 && containerHeight != 0) {
                    float videoRatio = (float) videoHeight / (float) videoWidth;
                    float containerRatio = (float) containerHeight / (float) containerWidth;
                    int displayWidthAfterSplit = containerWidth;
                    int displayHeightAfterSplit = containerHeight;

                    // Ratios are height over width. Example: a 1920x1080 video in a 1000x1000
                    // container gives 0.5625 < 1.0, so the height becomes 562 and the output
                    // rectangle is x 0, y 219, width 1000, height 562.
                    if (videoRatio < containerRatio)
                        displayHeightAfterSplit = (int) (containerWidth * videoRatio);
                    else
                        displayWidthAfterSplit = (int) (containerHeight / videoRatio);

                    view.setOutputPos((int) ((double) (containerWidth - displayWidthAfterSplit) / 2 * displaySplitRatio),
                            (int) ((double) (containerHeight - displayHeightAfterSplit) / 2 * displaySplitRatio),
                            (int) ((double) displayWidthAfterSplit * displaySplitRatio),
                            (int) ((double) displayHeightAfterSplit * displaySplitRatio));
                } else
                    view.setOutputPos(0, 0, containerWidth, containerHeight);
            }
        });
    }

    private void onRelease() {
        // Takes the three handed-over objects exactly once under the lock, then releases the
        // renderer, closes and releases the engine, and releases the factory. Exceptions are only
        // logged, and the global flag and ownership are cleared afterwards either way, so a failed
        // teardown does not hold up the next prepareAsync.
        try {
            NexVideoRenderer view;
            NexPlayer player;
            NexALFactory factory;

            synchronized (propertiesLock) {
                view = rendererToBeReleased;
                player = playerToBeReleased;
                factory = factoryToBeReleased;
                rendererToBeReleased = null;
                playerToBeReleased = null;
                factoryToBeReleased = null;
            }

            // The renderer is null here when setDisplay's runnable never ran before release.
            if (view != null) {
                // Listeners are cleared before the renderer is released, so its size events no
                // longer schedule setScreenSize for this instance.
                view.setListener(null);
                view.setPostNexPlayerVideoRendererListener(null);

                view.release();
                if (view.getParent() instanceof ViewGroup)
                    ((ViewGroup) view.getParent()).removeView(view);
            }

            if (player != null) {
                Log.e("NEXSTREAMPlayer", "call close NexPlayer function");
                player.close();

                Log.e("NEXSTREAMPlayer", "call release NexPlayer function");
                player.release();
            }

            if (factory != null)
                factory.release();
        } catch (Exception ex) {
            Log.e("NexStreamPlayer", "Failed releasing player, exception: " + ex);
        }

        Log.e("DBG", "set releasing false, released instance " + hashCode());
        setNexPlayerReleasing(false);
        clearInstanceIfEquals(NexStreamPlayer.this);
    }

    private void onUpdateMetrics(long updatePosition) {
        // Refreshes the cached duration, position and bitrate on the UI thread, and publishes an
        // FPS event on each run. updatePosition is an absolute engine time, or -1 when no time is
        // known.
        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                NexPlayer player;
                boolean isReleased;
                boolean isStarting;
                StartMode isStartingMode;
                long isStartingModeAtPosition;
                long lastcheck;
                long oldpos;

                synchronized (propertiesLock) {
                    player = nexPlayer;
                    isReleased = released;
                    isStarting = starting;
                    isStartingMode = startMode;
                    isStartingModeAtPosition = startModeAtPosition;
                    lastcheck = lastPositionCheck;
                    oldpos = position;
                    oldpos = duration;
                }

                if (isReleased || player == null) {
                    return;
                }

                long now = System.currentTimeMillis();

                // content info 1: duration
                long newDuration = player.getContentInfoInt(1);

                // Content info value 6 is stored as the bitrate, and value 1001 is published as
                // FPS.
                int newBitrate = player.getContentInfoInt(6);

                int fps = player.getContentInfoInt(1001);
                setPlayerInfo(new PlayerInfo("FPS", String.valueOf(fps)));

                long newPosition;
                long seekableRange[];
                // With a non-empty seekable range, the duration is the range's length and the
                // position is made relative to its start. Example: range [10000, 70000] and time
                // 25000 give duration 60000 and position 15000. Otherwise the content duration and
                // the raw time are used.
                if ((seekableRange = player.getSeekableRangeInfo()) != null && seekableRange[1] > seekableRange[0]) {
                    newDuration = seekableRange[1] - seekableRange[0];
                    newPosition = updatePosition - seekableRange[0];
                } else {
                    newDuration = player.getContentInfoInt(1);
                    newPosition = updatePosition;
                }

                // While a start is pending, the start mode overrides the engine time; Normal
                // leaves the computed value as it is.
                if (isStarting) {
                    if (isStartingMode == StartMode.Tail) {
                        newPosition = newDuration;
                    } else if (isStartingMode == StartMode.Head) {
                        newPosition = 0;
                    } else if (isStartingMode == StartMode.At) {
                        newPosition = isStartingModeAtPosition;
                    }
                }

                // Final clamp into [0, duration]. A -1 from the start commands becomes 0, and a
                // time past the end reports the duration.
                if (newPosition < 0)
                {
                    newPosition = 0;
                } else if (newPosition > newDuration)
                {
                    newPosition = newDuration;
                }

                synchronized (propertiesLock) {
                    duration = newDuration;
                    position = newPosition;
                    lastcheck = now;
                    bitrate = newBitrate;
                }
            }
        });
    }

    private void callBuffering(int percent) {
        // Each call helper below copies its listener under the lock and invokes it outside the
        // lock, on the caller's thread. A listener may therefore call back into this player, and
        // the helper does not hold the lock while the listener runs.
        IMediaPlayer.OnBufferingUpdateListener c;
        synchronized (propertiesLock) {
            c = extBufferingUpdateListener;
        }

        if (c != null)
            c.onBufferingUpdate(this, percent);
    }

    private void callCompletion() {
        IMediaPlayer.OnCompletionListener c;
        synchronized (propertiesLock) {
            c = extCompletionListener;
        }

        if (c != null)
            c.onCompletion(this);
    }

    private void callError(int what, int extra) {
        IMediaPlayer.OnErrorListener c;
        synchronized (propertiesLock) {
            c = extErrorListener;
        }

        if (c != null) {
            c.onError(this, what, extra);
        }
    }

    private void callInfo(int what, int extra) {
        IMediaPlayer.OnInfoListener c;
        synchronized (propertiesLock) {
            c = extInfoListener;
        }

        if (c != null)
            c.onInfo(this, what, extra);
    }

    private void callPrepared() {
        IMediaPlayer.OnPreparedListener c;
        synchronized (propertiesLock) {
            c = extPreparedListener;
        }

        if (c != null)
            c.onPrepared(this);
    }

    private void callSeekComplete() {

        IMediaPlayer.OnSeekCompleteListener c;
        synchronized (propertiesLock) {
            c = extSeekCompleteListener;
        }

        if (c != null)
            c.onSeekComplete(this);
    }

    private void callSizeChanged(int width, int height) {
        IMediaPlayer.OnVideoSizeChangedListener c;
        synchronized (propertiesLock) {
            c = extVideoSizeChangedListener;
        }

        if (c != null)
            c.onVideoSizeChanged(this, width, height);
    }

    private NexPlayer.NexProperty nexPropertyFromCode(int code) {
        // Linear search over the engine's property enum. It returns the first constant with the
        // given code, or null when none matches.
        for (NexPlayer.NexProperty p : NexPlayer.NexProperty.values())
            if (p.getPropertyCode() == code)
                return p;
        return null;
    }
}
