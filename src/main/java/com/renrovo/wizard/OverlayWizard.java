/*
 * An overlay that inflates its layout bound to the given view model and clears those bindings when
 * the view is destroyed. Its state and behaviour live in the view model; this class only manages
 * the view's lifetime.
 */
package com.renrovo.wizard;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.interactive.ViewModel;

public class OverlayWizard implements IOverlay {

	private OverlayConfigBase config;
	private IViewBinder viewBinder;
	private Context context;
	private ViewModel viewModel;
	private int layoutId;
    /**
     * Defaults to the null logger so the field is never null; setLogger ignores a null argument.
     */
    private ILogger logger = NullLogger.instance;

	public OverlayWizard(OverlayConfigBase config, IViewBinder viewBinder, Context context, ViewModel viewModel, int layoutId) {
		this.config = config;
		this.viewBinder = viewBinder;
		this.context = context;
		this.viewModel = viewModel;
		this.layoutId = layoutId;
	}

    @Override
    public void init() {}

    @Override
	public View createView() {
		// Each call inflates a new view against the same view model, so recreated views share its
		// state.
		return viewBinder.inflate(context, viewModel, layoutId, null);
	}

    @Override
	public void destroyView(View view) {
		// Clears the bindings on the view and all its children, so the discarded view no longer
		// reacts to changes in the view model.
		viewBinder.clearBindingForViewAndChildren(view);
	}

    @Override
	public OverlayConfigBase getConfig() {
		return config;
	}

    @Override
	public void dispose() {

	}

	@Override
	public void setLogger(ILogger logger) {
		if (logger != null)
			this.logger = logger.getLogger(this);
	}
}
