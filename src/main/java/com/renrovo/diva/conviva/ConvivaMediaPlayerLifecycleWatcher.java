/*
 * Reports media player lifecycle events to a ConvivaClient built once, after injection, from the
 * configured customer key. Preparing a player opens a session whose metadata come from the
 * settings, with player name and viewer id passed through the path composer. Info and errors go to
 * that session, and destroy closes it. A session of -1 means none is open, so those calls do
 * nothing before prepare or after destroy.
 */
package com.renrovo.diva.conviva;

import com.conviva.ConvivaClient;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IMediaPlayer;
import com.renrovo.playback.interfaces.IMediaPlayerLifecycleWatcher;
import com.renrovo.settings.ISettingsProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * One Conviva session per prepared media player, fed with the player's info until it is destroyed.
 */
public class ConvivaMediaPlayerLifecycleWatcher implements IMediaPlayerLifecycleWatcher {
	@IInjector.Inject
	private ISettingsProvider settingsProvider;
	@IInjector.Inject
	private IPathComposer pathComposer;

	private ConvivaClient client;
	private int session = -1;

	@IInjector.InjectCompleted
	protected void created() {
		// Reads the injected settingsProvider, so it must run after injection.
		client = new ConvivaClient(settingsProvider.pull(ConvivaSettings.class).customerKey);
	}

	@Override
	public synchronized void notifyInfo(String receiverType, String message) {
		if (session >= 0) {
			client.updateState(session, receiverType, message);
		}
	}

	@Override
	public synchronized void onMediaPlayerPrepared(IMediaPlayer mp) {
		ConvivaSettings settings = settingsProvider.pull(ConvivaSettings.class);
		Map<String, String> metadata = new HashMap<String, String>();
		metadata.put("cdnName", settings.cdnName);
		metadata.put("playerName", pathComposer.compose(settings.playerName));
		metadata.put("viewerId", pathComposer.compose(settings.viewerId));
		session = client.createSession(metadata);
	}

	@Override
	public synchronized void onMediaPlayerDestroy(IMediaPlayer mp) {
		if (session >= 0) {
			client.cleanupSession(session);
			session = -1;
		}
	}

	@Override
	public synchronized void onMediaPlayerError(IMediaPlayer mp) {
		if (session >= 0) {
			client.reportError(session, "media player error");
		}
	}
}
