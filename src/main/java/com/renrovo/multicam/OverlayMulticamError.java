/*
 * Overlay for the multicam error state. It inflates the error layout bound to the aggregate view
 * model, and clears the bindings of that view and its children when the view is destroyed.
 * getConfig hands back the error config it was built with.
 */
package com.renrovo.multicam;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;

public class OverlayMulticamError implements IOverlay {

    private OverlayMulticamErrorConfig configBase;
    private ILogger logger = NullLogger.instance;
    private Context context;
    private IViewBinder viewBinder;
    private int layoutId;

    /**
     * Set once by dispose, so a repeated dispose call finds it already true and does nothing
     * further.
     */
    private boolean mDisposed;
    private AggregateMulticamViewModel viewModel;

    public OverlayMulticamError(OverlayMulticamErrorConfig configBase, AggregateMulticamViewModel viewModel, IViewBinder viewBinder, Context context, int layoutId) {
        this.configBase = configBase;
        this.viewBinder = viewBinder;
        this.context = context;
        this.layoutId = layoutId;
        this.viewModel = viewModel;
    }

    @Override
    public void init() {
    }

    @Override
    public void dispose() {
        // Disposal only flips the flag. The view model and its reference are left untouched,
        // unlike the list-video and title overlays, which dispose theirs.
        if (!mDisposed) {
            mDisposed = true;
        }
    }

    @Override
    public void setLogger(ILogger logger) {
        // A null logger keeps the NullLogger default instead of throwing.
        if (logger != null)
            this.logger = logger.getLogger(this);
    }


    @Override
    public View createView() {
        // Each call inflates a new view for layoutId bound to viewModel.
        return viewBinder.inflate(context, viewModel, layoutId, null);
    }

    @Override
    public void destroyView(View view) {
        viewBinder.clearBindingForViewAndChildren(view);
    }

    @Override
    public OverlayConfigBase getConfig() {
        // Returns the error config it was built with, typed as the base config.
        return configBase;
    }

}
