/*
 * Overlay that inflates the Chromecast button layout bound to the shared view model and gives the
 * overlay manager its configuration. createView hides the button when the module config says it
 * should not start visible. destroyView clears the bindings made at inflation.
 */
package com.renrovo.chromecastbutton.overlay;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.interactive.ViewModel;

public class OverlayChromecastButton implements IOverlay {

    private final Context context;
    private final IViewBinder viewBinder;
    private final ViewModel viewModel;
    private final ModuleChromecastButtonConfig config;
    private final OverlayConfigBase overlayConfigBase;
    private ILogger logger = NullLogger.instance;

    public OverlayChromecastButton(OverlayConfigBase overlayConfigBase, Context context, IViewBinder viewBinder, ViewModel viewModel, ModuleChromecastButtonConfig config) {
        this.overlayConfigBase = overlayConfigBase;
        this.context = context;
        this.viewBinder = viewBinder;
        this.viewModel = viewModel;
        this.config = config;
    }

    @Override
    public void init() {
    }

    @Override
    public View createView() {
        View view = viewBinder.inflate(this.context, this.viewModel, config.layoutResId, null);
        // When startVisible is false, the inflated layout must contain a view with
        // chromecastButtonLayoutId; INVISIBLE hides it while keeping its space in the layout.
        if (!config.startVisible) {
            View v = view.findViewById(config.chromecastButtonLayoutId);
            v.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void destroyView(View view) {
        this.viewBinder.clearBindingForViewAndChildren(view);
    }

    @Override
    public OverlayConfigBase getConfig() {
        return this.overlayConfigBase;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void setLogger(ILogger iLogger) {
        // A null logger is ignored, leaving the NullLogger default in place; otherwise a logger
        // scoped to this overlay is derived.
        if(iLogger != null)
            this.logger = iLogger.getLogger(this);
    }
}
