/*
 * Overlay that inflates its layout bound to the aggregate multicam view model through the view
 * binder, and clears those bindings when its view is torn down. The factory supplies the config,
 * the view model from its locator and the maximized layout id.
 */
package com.renrovo.multicam;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;

public class OverlayMulticam implements IOverlay {

    private OverlayConfigBase config;
    private ILogger logger = NullLogger.instance;
    private Context context;
    private AggregateMulticamViewModel viewModel;
    private IViewBinder viewBinder;
    private int layoutId;

    public OverlayMulticam(OverlayConfigBase config, AggregateMulticamViewModel viewmodel, IViewBinder viewBinder, Context context, int layoutId) {
        this.viewModel = viewmodel;
        this.viewBinder = viewBinder;
        this.context = context;
        this.config = config;
        this.layoutId = layoutId;
    }

    @Override
    public void init() {}

    @Override
    public View createView() {
        // Each call inflates a fresh view bound to the current viewModel. After dispose, that view
        // model is null.
        return viewBinder.inflate(context, viewModel, layoutId, null);
    }

    @Override
    public void destroyView(View view) {
        viewBinder.clearBindingForViewAndChildren(view);
    }

    @Override
    public OverlayConfigBase getConfig() {
        return config;
    }

    @Override
    public void dispose() {
        // Only drops the reference. Unlike the list-video and title overlays, it does not call
        // dispose on the view model.
        viewModel = null;
    }

    @Override
    public void setLogger(ILogger logger) {
        // Swaps the NullLogger default for a logger derived for this instance. There is no null
        // check here, so a null argument throws NullPointerException.
        this.logger = logger.getLogger(this);
    }

}
