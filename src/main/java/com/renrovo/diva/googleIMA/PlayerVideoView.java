/*
 * A VideoView that reports its own playback completion to a single settable CompleteCallback, and
 * keeps a list of IMA ad player callbacks that callers add and remove.
 */
package com.renrovo.diva.googleIMA;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback;

import java.util.ArrayList;
import java.util.List;

/** The VideoView that plays IMA's ads; tells its CompleteCallback when a video ends. */
public class PlayerVideoView extends VideoView implements MediaPlayer.OnCompletionListener {
	public interface CompleteCallback {
		void onComplete();
	}

	private final List<VideoAdPlayerCallback> callbacks = new ArrayList<VideoAdPlayerCallback>();
	private CompleteCallback completeCallback;

	public PlayerVideoView(Context context) {
		super(context);
		// Listens to itself; a later setOnCompletionListener call would replace this and stop
		// onCompletion from running.
		setOnCompletionListener(this);
	}

	public void addCallback(VideoAdPlayerCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(VideoAdPlayerCallback callback) {
		callbacks.remove(callback);
	}

	public void setCompleteCallback(CompleteCallback completeCallback) {
		this.completeCallback = completeCallback;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Completion passes unnoticed while no callback is set.
		if (completeCallback != null) {
			completeCallback.onComplete();
		}
	}
}
