/*
 * Embeds a video view and an ad UI overlay in one layout and serves as the IMA SDK's ad player by
 * forwarding each VideoAdPlayer call to the video view. Every constructor runs init, which builds
 * both children before any other method can run. The content position and a general playback
 * position are stored so they can be read back after ad playback.
 */
package com.renrovo.diva.googleIMA;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

public class VideoPlayer extends RelativeLayout implements VideoAdPlayer {
	private Context context;
	private FrameLayout adUiContainer;
	private PlayerVideoView video;

	private String savedContentUrl;
	private int savedPosition = 0;
	private int savedContentPosition = 0;
	
	private boolean contentPlaying;
	
	public VideoPlayer(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public VideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	@Override
	public void addCallback(VideoAdPlayerCallback callback) {
		video.addCallback(callback);

	}

	@Override
	public void removeCallback(VideoAdPlayerCallback callback) {
		if (video != null)
			video.removeCallback(callback);

	}

	@Override
	public VideoProgressUpdate getAdProgress() {
		int duration = video.getDuration();
		// Before the media reports a duration, the SDK is given VIDEO_TIME_NOT_READY instead of a
		// position over a zero or negative length.
		if (duration <= 0) {
			return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
		}
		return new VideoProgressUpdate(video.getCurrentPosition(), duration);
	}

	@Override
	public void loadAd(String url) {
		Log.e("IMA", "SETVIDEO PATH " + url);
		video.setVideoPath(url);
	}

	@Override
	public void pauseAd() {
		video.pause();

	}

	@Override
	public void playAd() {
		// Marks that ad playback now owns the view, which isContentPlaying reports.
		contentPlaying = false;
		video.start();

	}

	@Override
	public void resumeAd() {
		video.start();

	}

	@Override
	public void stopAd() {
		video.stopPlayback();

	}
	
	public void play() {
		video.start();
	}

	public void resetVideoView() {
		// Only the field is cleared; the view itself stays a child of this layout.
		video = null;
	}



	public void pauseContent() {
		// The position is read before stopPlayback so it reflects where content stood when paused.
		savedContentPosition = video.getCurrentPosition();
		video.stopPlayback();
	}
	
	public boolean isContentPlaying() {
		return contentPlaying;
	}
	
	public void savePosition() {
		// Pairs with restorePosition, which seeks back to this value; it starts at 0, so restoring
		// before any save seeks to the start.
		savedPosition = video.getCurrentPosition();
	}
	
	public void restorePosition() {
		video.seekTo(savedPosition);
	}
	
	public ViewGroup getUiContainer() {
		return adUiContainer;
	}
	
	public void destroyUiContainer() {
		// The overlay is emptied before the reference is dropped, and then both children are
		// detached from this layout.
		adUiContainer.removeAllViews();
		adUiContainer = null;
		this.removeAllViews();
	}
	
	public void setCompletionCallback(PlayerVideoView.CompleteCallback completeCallback) {
		video.setCompleteCallback(completeCallback);
	}
	
	private void init() {
		LayoutParams videoLayouyParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		videoLayouyParams.addRule(CENTER_HORIZONTAL);
		videoLayouyParams.addRule(CENTER_IN_PARENT);
		video = new PlayerVideoView(context);
		// Asks for the video surface to be placed in the media overlay layer.
		video.setZOrderMediaOverlay(true);
		addView(video, videoLayouyParams);
		
		// Added after the video view, so the ad UI draws on top of it; getUiContainer hands this
		// container out.
		adUiContainer = new FrameLayout(context);
		addView(adUiContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}


}
