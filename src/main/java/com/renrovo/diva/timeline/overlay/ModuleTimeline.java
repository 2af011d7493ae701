/*
 * Sets up the timeline feature. The static provider binds the view-model locator and
 * OverlayTimelineFactory as singletons. initUI then registers up to three popovers and one overlay
 * by name, taking every setting from the injected ModuleTimelineConfig. Each registration is its
 * own begin/create/commit transaction on the popover or overlay manager. The timeline overlay is
 * also shown inside its transaction and then pinned.
 */
package com.renrovo.diva.timeline.overlay;

import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IPopoverManager;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.diva.ioc.IInjector;

public class ModuleTimeline implements IModule {

    @IInjector.Inject private IOverlayManager overlayManager;
    @IInjector.Inject private IPopoverManager popoverManager;
    @IInjector.Inject private IScreenManager screenManager;
    @IInjector.Inject private ModuleTimelineConfig config;

    @IInjector.Provides
    public static void PROVIDES(IInjector injector) {
        injector.bind(IModuleTimelineViewModelsLocator.class).to(ModuleTimelineViewModelsLocator.class).asSingleton();
        injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayTimelineFactory.class).asSingleton();
    }

    @SuppressWarnings("UnusedDeclaration")
    @IInjector.InjectCompleted
    protected void created() {
    }

    @Override
    public void init() {
    }

    @Override
    public void dispose() {
    }
    
    @Override
    public void initUI() {

        // popovers
        if (config.layoutZoom!=0) popoverManager.begin().create(config.zoomOverlayName,          new OverlayZoomConfig(config.zoomLocation, config.zoomAnimation)).commit();
        if (config.layoutThumbnails!=0) popoverManager.begin().create(config.thumbnailsOverlayName, new OverlayThumbnailsConfig(config.thumbnailsLocation, config.thumbnailsAnimation)).commit();
        if (config.layoutMulticam!=0) popoverManager.begin().create(config.multicamOverlayName,      new OverlayMulticamTooltipConfig(config.multicamLocation, config.multicamAnimation)).commit();

        // overlays
        if (config.layoutTimeline!=0) overlayManager.begin().create(config.timelineOverlayName, new OverlayTimelineConfig(config.timelineLocation, config.timelineAnimation)).show(config.timelineOverlayName).commit();
        // This runs whether or not the timeline overlay was created above.
        screenManager.pinOverlay(config.timelineOverlayName);
    }

}
