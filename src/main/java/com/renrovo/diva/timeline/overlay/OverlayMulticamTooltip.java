/*
 * Builds the multicam tooltip popover. The factory creates it with the shared view model and the
 * layout id from layoutMulticam. createView inflates that layout bound to the view model, and
 * destroyView releases the bindings of a view and its whole subtree. getConfig returns the config
 * it was created from.
 */
package com.renrovo.diva.timeline.overlay;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.timeline.viewmodels.AggregateViewModel;

public class OverlayMulticamTooltip implements IOverlay {
    private OverlayMulticamTooltipConfig config;
    private Context context;
    private IViewBinder viewBinder;
    private AggregateViewModel viewModel;
    private int layoutId;

    public OverlayMulticamTooltip(
        OverlayMulticamTooltipConfig config, Context context, AggregateViewModel viewModel, IViewBinder viewBinder, int layoutId)
    {
        this.viewBinder = viewBinder;
        this.config = config;
        this.context = context;
        this.layoutId = layoutId;
        this.viewModel = viewModel;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void setLogger(ILogger logger) {
    
    }

    @Override
    public void init() {

    }

    @Override
    public View createView() {
        // Each call inflates a new view bound to the same shared view model.
        return viewBinder.inflate(context, viewModel, layoutId, null);
    }

    @Override
    public void destroyView(View view) {
        // This should get a view from createView, so that its bindings and its children's are
        // cleared.
        viewBinder.clearBindingForViewAndChildren(view);
    }

    @Override
    public OverlayConfigBase getConfig() {
        return config;
    }
}
