/*
 * Overlay for the multicam title. It inflates layoutTitle bound to the aggregate view model and
 * clears the bindings of that view and its children on destroyView. On its first dispose it
 * disposes the view model it was given and drops the reference; later calls do nothing.
 */
package com.renrovo.multicam;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;

public class OverlayMulticamTitle implements IOverlay {

    private OverlayMulticamTitleConfig configBase;
    private ILogger logger = NullLogger.instance;
    private Context context;
    private IViewBinder viewBinder;
    private int layoutId;

    private boolean mDisposed;
    private AggregateMulticamViewModel viewModel;

    /**
     * The factory supplies the title config, the view model from its locator and the title layout
     * id.
     */
    public OverlayMulticamTitle(OverlayMulticamTitleConfig configBase, AggregateMulticamViewModel viewmodel, IViewBinder viewBinder, Context context, int layoutId) {
        this.configBase = configBase;
        this.viewModel = viewmodel;
        this.viewBinder = viewBinder;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public void init() {
    }

    @Override
    public void dispose() {
        // Guarded by mDisposed, so the view model is disposed at most once by this overlay.
        if (!mDisposed) {
            mDisposed = true;
            if (viewModel != null) {
                viewModel.dispose();
            }
            viewModel = null;
        }
    }

    @Override
    public void setLogger(ILogger logger) {
        // A null logger keeps NullLogger instead of throwing.
        if (logger != null)
            this.logger = logger.getLogger(this);
    }


    @Override
    public View createView() {
        // After dispose, viewModel is null when the view is inflated.
        return viewBinder.inflate(context, viewModel, layoutId, null);
    }

    @Override
    public void destroyView(View view) {
        viewBinder.clearBindingForViewAndChildren(view);
    }

    @Override
    public OverlayConfigBase getConfig() {
        return configBase;
    }

}
