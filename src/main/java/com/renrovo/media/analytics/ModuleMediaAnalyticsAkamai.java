/*
 * Wires an analytics reporter into the media player lifecycle when settings ask for it. created
 * scans the mediaTracking list and takes the first entry of type "akamai", in any case, with a
 * non-empty setting1. It composes that path into a MediaAnalytics instance, wraps it in a Watcher
 * and binds it as the lifecycle watcher singleton. Later entries are ignored, and with no match
 * nothing is bound.
 */
package com.renrovo.media.analytics;

import com.akamai.media.MediaAnalytics;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IMediaPlayer;
import com.renrovo.playback.interfaces.IMediaPlayerLifecycleWatcher;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.MediaTrackingSettings;

/**
 * With an "akamai" mediaTracking entry whose setting1 names the beacon configuration, watches the
 * media players and reports their sessions to Akamai's media analytics.
 */
public class ModuleMediaAnalyticsAkamai implements IModule {
	@IInjector.Inject
	private ISettingsProvider settingsProvider;
	@IInjector.Inject
	private IPathComposer pathComposer;
	@IInjector.Inject
	private IInjector injector;

	@IInjector.InjectCompleted
	protected void created() {
		for (MediaTrackingSettings media : settingsProvider.pullList(MediaTrackingSettings.class)) {
			if (media.type.equalsIgnoreCase("akamai") && !media.setting1.equals("")) {
				injector.bind(IMediaPlayerLifecycleWatcher.class).to(new Watcher(new MediaAnalytics(pathComposer.compose(media.setting1)))).asSingleton();
				break;
			}
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void initUI() {
	}

	@Override
	public void dispose() {
	}

	/**
	 * Maps player events to the analytics session: prepared starts it, destroy ends it, errors are
	 * reported with a fixed message, and info messages are passed on as data.
	 */
	private static class Watcher implements IMediaPlayerLifecycleWatcher {
		private final MediaAnalytics analytics;

		Watcher(MediaAnalytics analytics) {
			this.analytics = analytics;
		}

		@Override
		public void notifyInfo(String receiverType, String message) {
			analytics.setData(receiverType, message);
		}

		@Override
		public void onMediaPlayerPrepared(IMediaPlayer mp) {
			analytics.handleSessionInit();
		}

		@Override
		public void onMediaPlayerDestroy(IMediaPlayer mp) {
			analytics.handleSessionEnd();
		}

		@Override
		public void onMediaPlayerError(IMediaPlayer mp) {
			analytics.handleError("media player error");
		}
	}
}
