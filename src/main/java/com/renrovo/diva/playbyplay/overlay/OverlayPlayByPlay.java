/*
 * Inflates the configured layout bound to the shared view model, and clears that binding when the
 * view is destroyed. Beyond its references it keeps no state: init and dispose do nothing, so the
 * view model's lifetime belongs to the factory.
 */
package com.renrovo.diva.playbyplay.overlay;

import android.content.Context;
import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.playbyplay.viewmodels.PlayByPlayViewModel;

public class OverlayPlayByPlay implements IOverlay
{
    private PlayByPlayViewModel viewModel;
    private IViewBinder viewBinder;
    private Context context;
    private OverlayConfigBase config;
            
    /**
     * Starts as NullLogger so it is never null; setLogger ignores null and otherwise stores the
     * logger returned by getLogger(this).
     */
    private ILogger logger = NullLogger.instance;
    private int layoutId;

    public OverlayPlayByPlay(OverlayConfigBase config, IViewBinder viewBinder, 
            Context context, PlayByPlayViewModel viewModel, int layoutId) {
        
        this.viewModel = viewModel;
        this.config = config;
        this.viewBinder = viewBinder;
        this.context = context;
        this.layoutId = layoutId;
        
    }
    
    @Override public void init() {}

    @Override public View createView() {
        // Each call inflates a new view bound to the same view model instance.
        return viewBinder.inflate(this.context, this.viewModel, this.layoutId, null);
        
    }
    
    @Override public void destroyView(View view) {
        viewBinder.clearBindingForViewAndChildren(view);
    }

    @Override public OverlayConfigBase getConfig() { return this.config; }

    @Override public void setLogger(ILogger logger) { if(null != logger) { this.logger = logger.getLogger(this); }}

    @Override public void dispose() {}
}
