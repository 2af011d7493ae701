/*
 * Menu overlay that binds its MenuViewModel to the layout named in its config. It owns the view
 * model and disposes it once, and the view can be created and destroyed repeatedly while the
 * overlay lives.
 */
package com.renrovo.overlay.menu;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;

public class OverlayMenu implements IOverlay {
    private MenuViewModel viewModel;
    private IViewBinder viewBinder;
    private Context context;
    private OverlayMenuConfig config;
    private boolean disposed;

    public OverlayMenu(OverlayMenuConfig config, IViewBinder viewBinder, Context context, MenuViewModel viewModel) {
        this.config = config;
        this.viewModel = viewModel;
        this.viewBinder = viewBinder;
        this.context = context;
    }

    @Override
    public void init() { }

    @Override
    public View createView() {
        // Inflates the config's layout with the view model bound to it and no parent view.
        return this.viewBinder.inflate(context, viewModel, this.config.getLayoutId(), null);
    }

    @Override
    public void destroyView(View view) {
        // Clears bindings for the whole view tree but keeps the view model, so createView can
        // build a new view later.
        this.viewBinder.clearBindingForViewAndChildren(view);
    }

    @Override
    public OverlayConfigBase getConfig() {
        return this.config;
    }

    @Override
    public void setLogger(ILogger logger) {

    }

    @Override
    public void dispose() {
        // The flag makes dispose run once; a second call would otherwise call dispose on a null
        // view model.
        if (!disposed) {
            disposed = true;
            viewModel.dispose();
            viewModel = null;

            viewBinder = null;
            context = null;
        }
    }
}
