/*
 * One video-list overlay. init builds a VideoListViewModel from the per-overlay and shared
 * configs, createView inflates the configured layout bound to that model, and destroyView clears
 * those bindings. init has to run before createView, because the view model is created there.
 */
package com.renrovo.diva.tdmfvideolist.overlay;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayStatusManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.tdmfvideolist.viewmodels.VideoListViewModel;
import com.renrovo.path.IPathComposer;
import com.renrovo.vocabulary.interfaces.IVocabulary;

public class OverlayTdmfVideoList implements IOverlay {

	private static final String behaviorModal = "modal";
	private static final String behaviorSwitch = "switch";

	private ModuleTdmfVideoListConfig config;
	private IViewBinder viewBinder;
	private Context context;
	private OverlayTdmfConfig configBase;
	private IPathComposer pathComposer;
	private IProductLogger logger;
	private IOverlayStatusManager overlayStatusManager;
	private boolean mDisposed;
	private IVocabulary vocabulary;
	private VideoListViewModel viewModel;

	public OverlayTdmfVideoList(OverlayTdmfConfig configBase, ModuleTdmfVideoListConfig config, IViewBinder viewBinder, Context context,
			IPathComposer pathComposer, IProductLogger logger, IOverlayStatusManager overlayStatusManager, IVocabulary vocabulary) {
		this.config = config;
		this.viewBinder = viewBinder;
		this.configBase = configBase;
		this.context = context;
		this.pathComposer = pathComposer;
		this.overlayStatusManager = overlayStatusManager;
		this.logger = logger;
		this.vocabulary = vocabulary;
	}

	@Override
	public void init() {
		// The feed URL goes through pathComposer before use. Behavior is compared to switch
		// without regard to case, so any other value, including modal, selects the modal command.
		viewModel = new VideoListViewModel(
				pathComposer.compose(configBase.url),
				pathComposer,
				UiThreadScheduler.instance,
				this.config.imageTag,
				this.config.imageSizeIdentifier,
				this.config.baseUrl,
				this.configBase.feedFormat,
				this.configBase.behavior.equalsIgnoreCase(behaviorSwitch)? config.switchCommand: config.modalCommand,
				logger, overlayStatusManager, vocabulary, this.configBase.id
		);
	}

	@Override
	public View createView() {
		return viewBinder.inflate(context, viewModel, this.config.layoutResId, null);
	}

	@Override
	public void destroyView(View view) {
		viewBinder.clearBindingForViewAndChildren(view);
	}

	@Override
	public OverlayConfigBase getConfig() {
		return configBase;
	}

	@Override
	public void setLogger(ILogger logger) {

	}

	@Override
	public void dispose() {
		// The flag turns repeated dispose calls into no-ops. The view model is checked for null
		// because init may never have run.
		if (mDisposed) return;
		mDisposed = true;
		if (viewModel != null)
			viewModel.dispose();
		viewModel = null;
	}
}
