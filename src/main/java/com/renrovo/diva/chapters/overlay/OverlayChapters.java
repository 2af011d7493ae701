/*
 * Wraps a chapters view model as an overlay. The constructor stores the config, context, binder,
 * view model and layout id. createView inflates that layout bound to the view model, and
 * destroyView clears the bindings on the view tree. init and dispose do nothing, so the view model
 * is released by whoever supplied it; the factory shares one model across every overlay it
 * creates.
 */
package com.renrovo.diva.chapters.overlay;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.chapters.viewmodels.ChaptersViewModel;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.interactive.ViewModel;

public class OverlayChapters extends ViewModel implements IOverlay {
    private ILogger logger = NullLogger.instance;

    private OverlayConfigBase config;
    private Context context;
    private ChaptersViewModel viewModel;
    private int layoutId;
    private IViewBinder viewBinder;

    public OverlayChapters(OverlayConfigBase config,
                    Context context,
                    IViewBinder viewBinder,
                    ChaptersViewModel viewModel,
                    int layoutId) {

        this.config = config;
        this.context = context;
        this.layoutId = layoutId;
        this.viewModel = viewModel;
        this.viewBinder = viewBinder;
    }

    @Override
    public void init() {

    }

    @Override
    public void dispose() {
    }

    @Override
    public View createView() {
        // Every view inflated here binds to the same view model instance. Two views from one
        // factory therefore show the same items and selection.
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
    public void setLogger(ILogger logger) {
        // A null logger is ignored and the NullLogger default stays. Otherwise the logger kept is
        // the one getLogger returns for this instance.
        if (logger != null)
            this.logger = logger.getLogger(this);
    }

}
