/*
 * Ties an HTML overlay's config, view model and layout together: createView inflates the layout
 * bound to the view model, destroyView clears those bindings, and dispose releases everything.
 */
package com.renrovo.overlay.html;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;

public class OverlayHtml implements IOverlay {

	private OverlayHtmlConfig config;
	private HtmlViewModel viewModel;
	private IViewBinder viewBinder;
	private Context context;
	private boolean disposed;
	private int layoutId;
	
	public OverlayHtml(OverlayHtmlConfig config, IViewBinder viewBinder, Context context, HtmlViewModel viewModel, int layoutId) {
		super();
		
		this.config = config;
		this.viewModel = viewModel;
		this.viewBinder = viewBinder;
		this.context = context;
		this.layoutId = layoutId;
	}

	@Override
	public void init() {
	}

	@Override
	public View createView() {

		return viewBinder.inflate(context, this.viewModel, this.layoutId, null);
			
	}

	@Override
	public void destroyView(View view) {
		this.viewBinder.clearBindingForViewAndChildren(view);
	}

	@Override
	public OverlayConfigBase getConfig() {
		return this.config;
	}

	@Override
	public void setLogger(ILogger logger) {
		
	}
	
	/**
	 * The disposed flag makes repeat calls do nothing. The first call disposes the view model,
	 * ending its item subscription, and drops the references, so createView can no longer be used.
	 */
	@Override
	public void dispose() {
		if(!this.disposed) {
			this.disposed = true;
			this.viewModel.dispose();
			this.viewModel = null;
			this.viewBinder = null;
			this.context = null;
		}

	}

}
