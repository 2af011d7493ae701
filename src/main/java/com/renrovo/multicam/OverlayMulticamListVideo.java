/*
 * Overlay that shows the multicam video list. It inflates layoutListVideo bound to the aggregate
 * view model, keeps the identifier provider handed in by the factory, and clears view bindings
 * when the view is destroyed. Unlike the error overlay, disposing it also disposes the view model
 * it was given.
 */
package com.renrovo.multicam;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;

import java.util.List;
import java.util.concurrent.Future;

public class OverlayMulticamListVideo implements IOverlay {

    private OverlayMulticamListVideoConfig configBase;
    private ILogger logger = NullLogger.instance;
    private Context context;
    private IViewBinder viewBinder;
    private int layoutId;

    private boolean mDisposed;
    private AggregateMulticamViewModel viewModel;
    private IParser<VideoMrss> parser;

    private Future<VideoMrss> videoMrss;
    private List<MulticamAssociation> videoReferences;
    /**
     * Supplied by the factory from its injected identifier provider.
     */
    private IMulticamIdentifierProvider provider;

    public OverlayMulticamListVideo(OverlayMulticamListVideoConfig configBase, AggregateMulticamViewModel viewmodel, IViewBinder viewBinder, Context context, int layoutId, IMulticamIdentifierProvider provider) {
        this.configBase = configBase;
        this.viewModel = viewmodel;
        this.viewBinder = viewBinder;
        this.context = context;
        this.layoutId = layoutId;
        this.provider = provider;
    }

    @Override
    public void init() {

    }

    @Override
    public void dispose() {
        // The flag makes disposal run once. A second call skips disposing the view model again.
        if (!mDisposed) {
            mDisposed = true;
            // Null check covers a factory that passed no view model.
            if (viewModel != null) {
                viewModel.dispose();
            }
            viewModel = null;
        }
    }

    @Override
    public void setLogger(ILogger logger) {
        // A null logger leaves the NullLogger default in place.
        if (logger != null)
            this.logger = logger.getLogger(this);
    }

    @Override
    public View createView() {
        // Binds to viewModel, which is null once dispose has run.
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
