/*
 * Builds the zoom popover from the layout id in layoutZoom. createView inflates that layout bound
 * to the shared AggregateViewModel, and destroyView clears the bindings of the given view and its
 * children. setLogger swaps in a logger made for this instance.
 */
package com.renrovo.diva.timeline.overlay;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.timeline.viewmodels.AggregateViewModel;

public class OverlayZoom implements IOverlay {

    private OverlayZoomConfig config;
    private Context context;
    private IViewBinder viewBinder;
    private AggregateViewModel viewModel;
    private int layoutId;

    /**
     * This starts as NullLogger, so the field is set before setLogger runs.
     */
    private ILogger logger = NullLogger.instance;

    public OverlayZoom(
        OverlayZoomConfig config, Context context, AggregateViewModel viewModel, IViewBinder viewBinder, int layoutId)
    {
        this.viewBinder = viewBinder;
        this.layoutId = layoutId;
        this.context = context;
        this.config = config;
        this.viewModel = viewModel;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void setLogger(ILogger logger) {
        // Null is ignored and the current logger is kept. Otherwise the stored logger is the one
        // getLogger derives for this overlay.
        if (logger != null)
            this.logger = logger.getLogger(this);
    }

    @Override
    public void init() {

    }

    @Override
    public View createView() {
        // Each call makes a fresh view tree against the same view model.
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
}
