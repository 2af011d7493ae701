/*
 * Wraps the social view model as an overlay. createView inflates the configured layout bound to
 * the view model, destroyView clears those bindings, and getConfig returns the placement config
 * supplied by the factory.
 */
package com.renrovo.diva.social.overlay;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.social.viewmodels.SocialPostsViewModel;

public class OverlaySocial implements IOverlay {

    private ILogger logger = NullLogger.instance;
    private SocialPostsViewModel viewModel;
    private OverlaySocialConfig config;
    private Context context;
    private int layoutId;
    private IViewBinder viewBinder;

    public OverlaySocial(SocialPostsViewModel viewModel, IViewBinder viewBinder, OverlaySocialConfig config, Context context, int layoutId) {
        this.viewModel = viewModel;
        this.config = config;
        this.layoutId = layoutId;
        this.context = context;
        this.viewBinder = viewBinder;
    }

    @Override
    public void init() {

    }

    @Override
    public View createView() {
        return viewBinder.inflate(context, this.viewModel, this.layoutId, null);
    }

    @Override
    public void destroyView(View view) {
        // Clears the bindings made by createView for this view and all of its children.
        this.viewBinder.clearBindingForViewAndChildren(view);
    }

    @Override
    public OverlayConfigBase getConfig() {
        return this.config;
    }

    @Override
    public void dispose() {
        // Only drops the reference; the view model itself is disposed by the factory that created
        // it.
        this.viewModel = null;
    }

    @Override
    public void setLogger(ILogger logger) {
        // Stores a logger derived from the given one for this instance, replacing the default
        // no-op logger.
        this.logger = logger.getLogger(this);
    }
}
