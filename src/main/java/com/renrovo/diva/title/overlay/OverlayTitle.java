/*
 * Turns a shared view model into an Android view. createView inflates the configured layout bound
 * to that view model, and destroyView clears the bindings from the old view and its children. The
 * config is returned unchanged to the overlay manager. init and dispose do nothing here; the
 * factory disposes the view model.
 */
package com.renrovo.diva.title.overlay;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.interactive.ViewModel;

public class OverlayTitle implements IOverlay{

	/**
	 * Starts as a no-op logger so logging needs no null check; setLogger ignores null and keeps
	 * the current logger.
	 */
	private ILogger logger = NullLogger.instance;

	private OverlayConfigBase config;
	private IViewBinder viewBinder;
	private Context context;
	private ViewModel viewModel;
	private int layoutId;

	public OverlayTitle(OverlayConfigBase config, IViewBinder viewBinder, Context context, ViewModel viewModel, int layoutId) {
		this.config = config;
		this.viewBinder = viewBinder;
		this.context = context;
		this.viewModel = viewModel;
		this.layoutId = layoutId;
	}

	@Override
	public void init() {}
	@Override
	public void dispose() {}

	@Override
	public View createView() {
		return viewBinder.inflate(context, viewModel, this.layoutId, null);
	}

	@Override
	public void destroyView(View oldView) {
		viewBinder.clearBindingForViewAndChildren(oldView);
	}

	@Override
	public OverlayConfigBase getConfig() {
		return this.config;
	}

	@Override
	public void setLogger(ILogger logger) {
		if(logger != null) {
			this.logger = logger.getLogger(this);
		}
	}

}
