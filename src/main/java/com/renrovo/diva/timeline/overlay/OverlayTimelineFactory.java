/*
 * Turns overlay config objects into overlay instances. supportedConfigs lists the four config
 * classes this factory handles, and createOverlay picks the overlay type from the config's runtime
 * class. Each overlay gets the injected Context and view binder, plus the view model the locator
 * returns at creation time. It also gets its layout id, and for the timeline its drawables, from
 * the injected ModuleTimelineConfig.
 */
package com.renrovo.diva.timeline.overlay;

import android.content.Context;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.ioc.IInjector;

import java.util.ArrayList;
import java.util.List;

public class OverlayTimelineFactory implements IOverlayManager.IOverlayFactory {

    @IInjector.Inject private Context context;
    @IInjector.Inject private IViewBinder viewBinder;
    @IInjector.Inject private IModuleTimelineViewModelsLocator viewModelsLocator;
    @IInjector.Inject private ModuleTimelineConfig config;

    @SuppressWarnings("UnusedDeclaration")
    @IInjector.InjectCompleted
    protected void created() {

    }

    @Override
    public List<Class<?>> supportedConfigs() {
        // A new list is built on every call. It has to name the same four classes that
        // createOverlay tests with instanceof.
        List<Class<?>> res = new ArrayList<>();
        res.add(OverlayTimelineConfig.class);
        res.add(OverlayThumbnailsConfig.class);
        res.add(OverlayZoomConfig.class);
        res.add(OverlayMulticamTooltipConfig.class);
        return res;
    }

    @Override
    public IOverlay createOverlay(String overlayFriendyName, OverlayConfigBase config) {
        // Any config that is none of the four types gives null. The timeline overlay gets
        // seekDrawable as its main thumb and areaDrawable as its tap thumb.
        return
            config instanceof OverlayTimelineConfig      ? new OverlayTimeline((OverlayTimelineConfig) config, this.context, this.viewModelsLocator.getViewModel(), this.viewBinder, this.config.layoutTimeline, this.config.seekDrawable, this.config.areaDrawable) :
            config instanceof OverlayThumbnailsConfig ?    new OverlayThumbnails(( OverlayThumbnailsConfig) config,this.context, this.viewModelsLocator.getViewModel(), this.viewBinder, this.config.layoutThumbnails) :
            config instanceof OverlayZoomConfig ?          new OverlayZoom(( OverlayZoomConfig) config,this.context, this.viewModelsLocator.getViewModel(), this.viewBinder, this.config.layoutZoom) :
            config instanceof OverlayMulticamTooltipConfig ?  new OverlayMulticamTooltip(( OverlayMulticamTooltipConfig)config, this.context, this.viewModelsLocator.getViewModel(), this.viewBinder, this.config.layoutMulticam) :
            null;
    }

}
