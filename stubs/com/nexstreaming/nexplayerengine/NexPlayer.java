// Stand-in for NexPlayer (the NexStreaming engine is not served): hands the playing on to android.media.MediaPlayer and
// reports through NexPlayer's own callbacks (state changes, completed commands, time, content info, end, errors).
// Property codes and error codes here are the stand-in's own, not the SDK's.
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class NexPlayer {
    public static final int NEXPLAYER_STATE_NONE = 0;
    public static final int NEXPLAYER_STATE_CLOSED = 1;
    public static final int NEXPLAYER_STATE_STOP = 2;
    public static final int NEXPLAYER_STATE_PLAY = 3;
    public static final int NEXPLAYER_STATE_PAUSE = 4;

    // Commands told through onAsyncCmdComplete: open, start (local or streaming), stop, pause, resume, seek.
    private static final int CMD_OPEN_LOCAL = 1, CMD_OPEN_STREAMING = 2, CMD_START_LOCAL = 5, CMD_START_STREAMING = 6,
            CMD_STOP = 8, CMD_PAUSE = 9, CMD_RESUME = 10, CMD_SEEK = 11;
    private static final int TIME_INTERVAL_MS = 500;

    public enum NexProperty {
        INITIAL_BUFFERING_DURATION(9), RE_BUFFERING_DURATION(10), DATA_INACTIVITY_TIMEOUT(19),
        SOCKET_CONNECTION_TIMEOUT(20), PREFER_BANDWIDTH(34), PREFER_AV(35), SOURCE_OPEN_TIMEOUT(63);

        private final int code;

        NexProperty(int code) { this.code = code; }

        public int getPropertyCode() { return code; }
    }

    public enum NexErrorCategory { GENERAL, NOT_SUPPORT, PROTOCOL, NETWORK, CONTENT_ERROR, DOWNLOADER }

    public enum NexErrorCode {
        ERROR_GENERAL(1, NexErrorCategory.GENERAL), UNSUPPORTED_CONTENT(2, NexErrorCategory.NOT_SUPPORT),
        CONTENT_ERROR(3, NexErrorCategory.CONTENT_ERROR), NETWORK_ERROR(4, NexErrorCategory.NETWORK),
        PROTOCOL_ERROR(5, NexErrorCategory.PROTOCOL), INVALID_STATE(6, NexErrorCategory.GENERAL);

        private final int code;
        private final NexErrorCategory category;

        NexErrorCode(int code, NexErrorCategory category) {
            this.code = code;
            this.category = category;
        }

        public int getIntegerCode() { return code; }
        public NexErrorCategory getCategory() { return category; }

        public static NexErrorCode fromIntegerValue(int value) {
            for (NexErrorCode c : values()) if (c.code == value) return c;
            return ERROR_GENERAL;
        }

        static NexErrorCode fromMediaPlayer(int what, int extra) {
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO:
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT: return NETWORK_ERROR;
                case MediaPlayer.MEDIA_ERROR_MALFORMED: return CONTENT_ERROR;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: return UNSUPPORTED_CONTENT;
                default: return ERROR_GENERAL;
            }
        }
    }

    public interface IListener {
    void onAsyncCmdComplete(NexPlayer mp, int cmd, int cmdSeq, int cmdKey, int option);
    void onDownloaderAsyncCmdComplete(NexPlayer mp, int cmd, int cmdSeq, int cmdKey);
    void onVideoRenderRender(NexPlayer mp);
    void onVideoRenderPrepared(NexPlayer mp);
    void onVideoRenderDelete(NexPlayer mp);
    void onVideoRenderCreate(NexPlayer mp, int width, int height, Object surface);
    void onTimeshiftErr(NexPlayer mp, int err);
    void onTimeshift(NexPlayer mp, int unitIndex, int time);
    void onStateChanged(NexPlayer mp, int pre_state, int cur_state);
    void onTextRenderRender(NexPlayer npm, int type, NexClosedCaption closedCaption);
    void onTextRenderInit(NexPlayer npm, int trackCount);
    void onTimedMetaRenderRender(NexPlayer npm, NexID3TagInformation ID3TagInfo);
    void onStartVideoTask(NexPlayer npm);
    void onStartAudioTask(NexPlayer npm);
    void onStatusReport(NexPlayer mp, int event, int reserved);
    void onSignalStatusChanged(NexPlayer npm, int status, int EWS);
    void onRecordingErr(NexPlayer npm, int status);
    void onRecordingEnd(NexPlayer npm, int status);
    void onRecording(NexPlayer npm, int status, int currPosition);
    void onPictureTimingInfo(NexPlayer npm, NexPictureTimingInfo[] pictureTiming);
    String onModifyHttpRequest(NexPlayer mp, int casueType, Object CauseObj);
    void onHTTPResponse(NexPlayer mp, String ResponseData);
    void onHTTPRequest(NexPlayer mp, String RequestData);
    void onError(NexPlayer mp, NexPlayer.NexErrorCode e);
    void onRTSPCommandTimeOut(NexPlayer mp);
    void onPauseSupervisionTimeOut(NexPlayer mp);
    void onDataInactivityTimeOut(NexPlayer mp);
    void onEndOfContent(NexPlayer mp);
    void onDownloaderEventState(NexPlayer mp, int state, int sub_state);
    void onDownloaderEventProgress(NexPlayer mp, int download_size_in_KB, int duration, long percentFromServer, long percentFromFile);
    void onDownloaderEventComplete(NexPlayer mp, int content_id);
    void onDownloaderEventBegin(NexPlayer mp, int content_id, int content_type);
    void onDownloaderError(NexPlayer mp, int error_code, int action);
    void onBufferingEnd(NexPlayer mp);
    void onBufferingBegin(NexPlayer mp);
    void onBuffering(NexPlayer mp, int per);
    void onAudioRenderPrepared(NexPlayer mp);
    void onAudioRenderDelete(NexPlayer mp);
    void onAudioRenderCreate(NexPlayer mp, int samplingRate, int channelNum);
    void onVideoRenderCapture(NexPlayer mp, int width, int height, int reserved, Object buf);
    void onTime(NexPlayer mp, int msec);
    void onProgramTime(NexPlayer npm, String URI, int Time);
    }

    public interface IVideoRendererListener {
        void onVideoRenderRender(NexPlayer mp);
        void onVideoRenderPrepared(NexPlayer mp);
        void onVideoRenderDelete(NexPlayer mp);
        void onVideoRenderCreate(NexPlayer mp, int width, int height, Object surface);
        void onVideoRenderCapture(NexPlayer mp, int width, int height, int reserved, Object buf);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<NexProperty, Object> properties = new EnumMap<>(NexProperty.class);
    private NexALFactory factory;
    private Context context;
    private MediaPlayer mp;
    private IListener listener;
    private NexVideoRenderer renderer;
    private int state = NEXPLAYER_STATE_NONE;
    private boolean streaming, opening, seeking;

    private final Runnable ticker = new Runnable() {
        @Override public void run() {
            if (state != NEXPLAYER_STATE_PLAY) return;
            if (listener != null) listener.onTime(NexPlayer.this, mp.getCurrentPosition());
            main.postDelayed(this, TIME_INTERVAL_MS);
        }
    };

    public void setNexALFactory(NexALFactory factory) { this.factory = factory; }
    public void setListener(IListener listener) { this.listener = listener; }
    /**
     * Properties are only stored in the map and never read. Buffering, timeout and bandwidth
     * settings therefore have no effect here, while NexPlayer applies them to its engine.
     */
    public void setProperty(NexProperty property, int value) { properties.put(property, value); }
    public void setProperty(NexProperty property, String value) { properties.put(property, value); }
    public int getState() { return state; }

    void setRenderer(NexVideoRenderer renderer) { this.renderer = renderer; }

    void setDisplay(SurfaceHolder holder) {
        if (mp != null) mp.setDisplay(holder);
    }

    public boolean init(Context context, int logLevel) {
        if (factory == null || !factory.isInitialized() || state != NEXPLAYER_STATE_NONE) return false;
        this.context = context.getApplicationContext();
        mp = new MediaPlayer();
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer p) {
                opening = false;
                setState(NEXPLAYER_STATE_STOP);
                complete(streaming ? CMD_OPEN_STREAMING : CMD_OPEN_LOCAL, 0);
                post(new Event() { void fire(IListener l) { l.onStatusReport(NexPlayer.this, 0, 0); } });
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer p) {
                post(new Event() { void fire(IListener l) { l.onEndOfContent(NexPlayer.this); } });
                setState(NEXPLAYER_STATE_STOP);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override public boolean onError(MediaPlayer p, int what, int extra) {
                fail(NexErrorCode.fromMediaPlayer(what, extra));
                return true;
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override public void onSeekComplete(MediaPlayer p) {
                if (!seeking) return;
                seeking = false;
                complete(CMD_SEEK, 0);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override public boolean onInfo(MediaPlayer p, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    post(new Event() { void fire(IListener l) { l.onBufferingBegin(NexPlayer.this); } });
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    post(new Event() { void fire(IListener l) { l.onBufferingEnd(NexPlayer.this); } });
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    post(new Event() { void fire(IListener l) { l.onVideoRenderPrepared(NexPlayer.this); } });
                    if (renderer != null) renderer.onRenderStart();
                }
                return false;
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override public void onVideoSizeChanged(MediaPlayer p, final int width, final int height) {
                if (width == 0 || height == 0) return;
                post(new Event() { void fire(IListener l) { l.onVideoRenderCreate(NexPlayer.this, width, height, null); } });
                if (renderer != null) renderer.onVideoSize(width, height);
            }
        });
        state = NEXPLAYER_STATE_CLOSED;
        return true;
    }

    /** Opens url; 0 means the open was accepted and its end comes through onAsyncCmdComplete. */
    public int open(String url, String subtitlePath, String externalPdPath, int type, int transportType, int bufferingTime) {
        // subtitlePath, externalPdPath, type, transportType and bufferingTime are ignored. Only
        // the URL's scheme is used: http or rtsp marks the content as streaming, which picks the
        // open and start command codes.
        if (state != NEXPLAYER_STATE_CLOSED || opening) return NexErrorCode.INVALID_STATE.getIntegerCode();
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        streaming = scheme.startsWith("http") || scheme.startsWith("rtsp");
        opening = true;
        try {
            mp.setDataSource(context, uri);
            mp.prepareAsync();
        } catch (IOException e) {
            fail(NexErrorCode.NETWORK_ERROR);
        } catch (RuntimeException e) {
            fail(NexErrorCode.UNSUPPORTED_CONTENT);
        }
        return 0;
    }

    /** Starts playing from msec, clipped to the content's length; live content starts where it is. */
    public int start(int msec) {
        if (state != NEXPLAYER_STATE_STOP) return NexErrorCode.INVALID_STATE.getIntegerCode();
        int duration = mp.getDuration();
        if (msec > 0 && duration > 0) mp.seekTo(Math.min(msec, duration));
        mp.start();
        setState(NEXPLAYER_STATE_PLAY);
        complete(streaming ? CMD_START_STREAMING : CMD_START_LOCAL, 0);
        return 0;
    }

    public int pause() {
        if (state != NEXPLAYER_STATE_PLAY) return NexErrorCode.INVALID_STATE.getIntegerCode();
        mp.pause();
        setState(NEXPLAYER_STATE_PAUSE);
        complete(CMD_PAUSE, 0);
        return 0;
    }

    public int resume() {
        if (state != NEXPLAYER_STATE_PAUSE) return NexErrorCode.INVALID_STATE.getIntegerCode();
        mp.start();
        setState(NEXPLAYER_STATE_PLAY);
        complete(CMD_RESUME, 0);
        return 0;
    }

    /** Stops playing but keeps the content open, so start() may play it again. */
    public int stop() {
        if (state != NEXPLAYER_STATE_PLAY && state != NEXPLAYER_STATE_PAUSE) return NexErrorCode.INVALID_STATE.getIntegerCode();
        mp.pause();
        mp.seekTo(0);
        setState(NEXPLAYER_STATE_STOP);
        complete(CMD_STOP, 0);
        return 0;
    }

    /**
     * exact is ignored, so MediaPlayer's default seek is used whatever the caller asks.
     */
    public int seek(int msec, boolean exact) {
        if (state < NEXPLAYER_STATE_STOP) return NexErrorCode.INVALID_STATE.getIntegerCode();
        seeking = true;
        mp.seekTo(msec);
        return 0;
    }

    public void close() {
        if (state < NEXPLAYER_STATE_CLOSED) return;
        opening = seeking = false;
        mp.reset();
        setState(NEXPLAYER_STATE_CLOSED);
    }

    public void release() {
        if (mp != null) mp.release();
        mp = null;
        listener = null;
        state = NEXPLAYER_STATE_NONE;
    }

    public void setVolume(float volume) {
        if (mp != null) mp.setVolume(volume, volume);
    }

    /** Selects the audio track with id audioId (a MediaPlayer track index); -1 keeps the current one. */
    public int setMediaStream(int audioId, int textId, int videoId, int videoAttrId) {
        // textId, videoId and videoAttrId are ignored. Only an audio track can be chosen, by its
        // MediaPlayer track index.
        if (state < NEXPLAYER_STATE_STOP) return NexErrorCode.INVALID_STATE.getIntegerCode();
        try {
            if (audioId >= 0) mp.selectTrack(audioId);
        } catch (RuntimeException e) {
            return NexErrorCode.UNSUPPORTED_CONTENT.getIntegerCode();
        }
        post(new Event() { void fire(IListener l) { l.onStatusReport(NexPlayer.this, 0, 0); } });
        return 0;
    }

    public NexContentInformation getContentInfo() {
        NexContentInformation info = new NexContentInformation();
        if (state < NEXPLAYER_STATE_STOP) return info;
        List<NexStreamInformation> streams = new ArrayList<>();
        try {
            MediaPlayer.TrackInfo[] tracks = mp.getTrackInfo();
            for (int i = 0; tracks != null && i < tracks.length; i++) {
                int t = tracks[i].getTrackType();
                // Only mID, mType and mName are filled, and mName holds the track's language code
                // rather than NexPlayer's stream name.
                NexStreamInformation s = new NexStreamInformation();
                s.mID = i;
                s.mType = t == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO ? 0 : t == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO ? 1
                        : t == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT || t == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE ? 2 : -1;
                if (s.mType < 0) continue;
                s.mName = new NexID3TagText(tracks[i].getLanguage().getBytes("US-ASCII"));
                streams.add(s);
            }
            info.mCurrAudioStreamID = mp.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        } catch (Exception e) {
            // the host gives no track list: the content shows no streams
        }
        info.mArrStreamInformation = streams.toArray(new NexStreamInformation[0]);
        info.mStreamNum = streams.size();
        return info;
    }

    /** 1: duration (ms), 3: video width, 4: video height; values MediaPlayer does not know (bitrate, frame rate) are 0. */
    public int getContentInfoInt(int index) {
        if (state < NEXPLAYER_STATE_STOP) return 0;
        switch (index) {
            case 1: return Math.max(mp.getDuration(), 0);
            case 3: return mp.getVideoWidth();
            case 4: return mp.getVideoHeight();
            default: return 0;
        }
    }

    /** The seekable range {start, end} in ms, or null for content without a known length. */
    public long[] getSeekableRangeInfo() {
        if (state < NEXPLAYER_STATE_STOP || mp.getDuration() <= 0) return null;
        return new long[]{0, mp.getDuration()};
    }

    private abstract class Event implements Runnable {
        abstract void fire(IListener l);

        @Override public void run() {
            if (listener != null) fire(listener);
        }
    }

    private void post(Event e) { main.post(e); }

    private void setState(final int newState) {
        final int old = state;
        state = newState;
        main.removeCallbacks(ticker);
        if (newState == NEXPLAYER_STATE_PLAY) main.postDelayed(ticker, TIME_INTERVAL_MS);
        if (old != newState) post(new Event() { void fire(IListener l) { l.onStateChanged(NexPlayer.this, old, newState); } });
    }

    private void complete(final int cmd, final int result) {
        post(new Event() { void fire(IListener l) { l.onAsyncCmdComplete(NexPlayer.this, cmd, result, 0, 0); } });
    }

    private void fail(final NexErrorCode code) {
        if (opening) {
            opening = false;
            complete(streaming ? CMD_OPEN_STREAMING : CMD_OPEN_LOCAL, code.getIntegerCode());
        } else {
            setState(state == NEXPLAYER_STATE_PLAY || state == NEXPLAYER_STATE_PAUSE ? NEXPLAYER_STATE_STOP : state);
            post(new Event() { void fire(IListener l) { l.onError(NexPlayer.this, code); } });
        }
    }
}
