/*
 * Builds the main timeline overlay. createView inflates the layout bound to the shared view model,
 * then finds the first ScrollableSeekbar in the new view tree. It gives that seekbar two thumb
 * drawables and turns on centre zoom for the main thumb. destroyView clears the bindings of the
 * view and its children. The drawable ids come from the factory and are fixed for the life of the
 * instance.
 */
package com.renrovo.diva.timeline.overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.timeline.viewmodels.AggregateViewModel;
import com.renrovo.diva.ui.ScrollableSeekbar;

public class OverlayTimeline implements IOverlay {

    private OverlayTimelineConfig config;
    private Context context;
    private IViewBinder viewBinder;
    private AggregateViewModel viewModel;
    private int layoutId;
    /**
     * This is the drawable for the "Main" thumb, taken from ModuleTimelineConfig.seekDrawable.
     */
    private int seekDrawable;
    /**
     * This is the drawable for the "Tap" thumb; the factory fills it from
     * ModuleTimelineConfig.areaDrawable.
     */
    private int seekTapDrawable;

    private ILogger logger = NullLogger.instance;

    public OverlayTimeline(
        OverlayTimelineConfig config, Context context, AggregateViewModel viewModel, IViewBinder viewBinder, int layoutId, int seekDrawable, int seekTapDrawable)
    {
        this.viewBinder = viewBinder;
        this.layoutId = layoutId;
        this.context = context;
        this.config = config;
        this.viewModel = viewModel;
        this.seekDrawable = seekDrawable;
        this.seekTapDrawable = seekTapDrawable;
    }

    @Override
    public void setLogger(ILogger logger) {
        if (logger != null)
            this.logger = logger.getLogger(this);
    }

    @Override
    public void init() {

    }

    @Override
    public View createView() {
        View res = viewBinder.inflate(this.context, this.viewModel, this.layoutId, null);

        // A layout without a ScrollableSeekbar gets null here, and the view is returned without
        // thumbs or zoom set up.
        ScrollableSeekbar scrollableSeekbar = findScrollableSeekbar(res);
        if (scrollableSeekbar != null)
        {
            // The two thumbs get opposite boolean flags, and centre zoom is set only on "Main".
            // The thumb names must match what setCenterZoom and setThumb use.
            scrollableSeekbar.setThumb("Main", this.seekDrawable, true);
            scrollableSeekbar.setThumb("Tap", this.seekTapDrawable, false);
            scrollableSeekbar.setCenterZoom("Main", true);
        }

        return res;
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
    public void dispose() {

    }

    // depth-first search for the first ScrollableSeekbar in the view tree
    private ScrollableSeekbar findScrollableSeekbar(View view)
    {
        // The result stays null when neither the view nor any descendant is a ScrollableSeekbar.
        // Children are searched in index order and the first hit ends the loop. So a seekbar
        // nested inside child 0 wins over a direct child 1 seekbar.
        ScrollableSeekbar scrollableSeekbar = null;
        if (view instanceof ScrollableSeekbar)
            scrollableSeekbar = (ScrollableSeekbar) view;
        else if (view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup)view;
            for (int i = 0; i < viewGroup.getChildCount(); i++)
            {
                View childView = viewGroup.getChildAt(i);
                ScrollableSeekbar childScrollableSeekbar = findScrollableSeekbar(childView);
                if (childScrollableSeekbar != null)
                {
                    scrollableSeekbar = childScrollableSeekbar;
                    break;
                }
            }

        }
        return scrollableSeekbar;
    }
}
