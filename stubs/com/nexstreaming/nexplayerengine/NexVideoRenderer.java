// Stand-in for NexPlayer's NexVideoRenderer (NexPlayer is not served): a frame holding the SurfaceView that the
// stand-in NexPlayer's MediaPlayer draws into, placed by setOutputPos.
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class NexVideoRenderer extends FrameLayout implements SurfaceHolder.Callback {
    public interface IListener {
        void onFirstVideoRenderCreate();
        void onSizeChanged();
        void onDisplayedRectChanged();
        void onVideoSizeChanged();
    }

    private final SurfaceView surface;
    private NexPlayer player;
    private IListener listener;
    private NexPlayer.IVideoRendererListener postListener;
    private boolean surfaceReady, videoSeen, activityPaused;

    public NexVideoRenderer(Context context) {
        super(context);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(NexPlayer player) {
        this.player = player;
        player.setRenderer(this);
        if (surfaceReady) player.setDisplay(surface.getHolder());
    }

    public void release() {
        if (player != null) {
            player.setDisplay(null);
            player.setRenderer(null);
        }
        player = null;
    }

    public void setListener(IListener listener) { this.listener = listener; }
    public void setPostNexPlayerVideoRendererListener(NexPlayer.IVideoRendererListener l) { postListener = l; }
    /**
     * The flag is only stored and never read, so pausing the activity changes nothing in this
     * renderer.
     */
    public void setActivityPaused(boolean paused) { activityPaused = paused; }

    /** The renderer draws with 32-bit pixels. */
    public int getColorDepth() { return 4; }

    public void setOutputPos(int left, int top, int width, int height) {
        LayoutParams lp = new LayoutParams(width, height);
        lp.leftMargin = left;
        lp.topMargin = top;
        surface.setLayoutParams(lp);
        if (listener != null) listener.onDisplayedRectChanged();
    }

    /**
     * The first reported size fires onFirstVideoRenderCreate and later ones fire
     * onVideoSizeChanged. Both come from MediaPlayer's size callback, not from a render engine.
     */
    void onVideoSize(int width, int height) {
        if (postListener != null) postListener.onVideoRenderCreate(player, width, height, surface);
        if (listener == null) return;
        if (!videoSeen) listener.onFirstVideoRenderCreate(); else listener.onVideoSizeChanged();
        videoSeen = true;
    }

    void onRenderStart() {
        if (postListener != null) postListener.onVideoRenderPrepared(player);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) listener.onSizeChanged();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (player != null) player.setDisplay(holder);
    }

    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (player != null) player.setDisplay(null);
    }
}
