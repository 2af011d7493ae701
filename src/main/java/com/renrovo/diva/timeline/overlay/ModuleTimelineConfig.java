/*
 * Holds the timeline module's settings, set once by the constructor and read by ModuleTimeline and
 * OverlayTimelineFactory. Each of the four overlays (timeline, zoom, thumbnails, multicam) gets a
 * layout id, action name, overlay name, location and animation. ModuleTimeline uses the layout id
 * as an on/off switch and the name, location and animation to register the overlay. The factory
 * passes the layout id on for inflation.
 */
package com.renrovo.diva.timeline.overlay;

import com.renrovo.diva.binding.interfaces.ICommand;

public class ModuleTimelineConfig {

    public final String timelineCollectionName;
    /**
     * The factory hands this to OverlayTimeline as the "Main" seekbar thumb drawable.
     */
    public final int seekDrawable;
    /**
     * The factory hands this to OverlayTimeline as its seekTapDrawable, which becomes the "Tap"
     * thumb.
     */
    public final int areaDrawable;
    public final boolean homeMarkers;
    public final boolean awayMarkers;
    public final boolean bothMarkers;
    public final boolean ticks;
    public final boolean match;
    public final String spoilerActionName;

    /**
     * These are layout resource ids, and zero disables the overlay in ModuleTimeline.initUI.
     * Nonzero values are inflated by the matching overlay class.
     */
    public final int layoutTimeline;
    public final int layoutZoom;
    public final int layoutThumbnails;
    public final int layoutMulticam;

    public final int resourceMulticamPopup;

    public final String timelineActionName;
    public final String zoomActionName;
    public final String thumbnailsActionName;
    public final String multicamActionName;

    /**
     * These are the names registered with the popover or overlay manager. The timeline name is
     * also used to show and pin that overlay.
     */
    public final String timelineOverlayName;
    public final String zoomOverlayName;
    public final String thumbnailsOverlayName;
    public final String multicamOverlayName;

    /**
     * These become the default location of each overlay's OverlayConfigBase subclass.
     */
    public final String timelineLocation;
    public final String zoomLocation;
    public final String thumbnailsLocation;
    public final String multicamLocation;

    /**
     * These become the default animation of each overlay's OverlayConfigBase subclass.
     */
    public final String timelineAnimation;
    public final String zoomAnimation;
    public final String thumbnailsAnimation;
    public final String multicamAnimation;

    public final ICommand commandMulticam;

    /**
     * Parameters are grouped per overlay, so their order differs from the field order. Many
     * adjacent String and int parameters share a type, so a swapped argument still compiles and
     * only shows up at runtime.
     */
    public ModuleTimelineConfig(String timelineCollectionName, int seekDrawable, int areaDrawable,
                                String spoilerActionName, boolean homeMarkers, boolean awayMarkers, boolean bothMarkers, boolean ticks, boolean match,
                                int layoutTimeline, String timelineActionName, String timelineOverlayName, String timelineLocation, String timelineAnimation,
                                int layoutZoom, String zoomActionName, String zoomOverlayName, String zoomLocation, String zoomAnimation,
                                int layoutThumbnails, String thumbnailsActionName, String thumbnailsOverlayName, String thumbnailsLocation, String thumbnailsAnimation,
                                int layoutMulticam, String multicamActionName, String multicamOverlayName, String multicamLocation, String multicamAnimation, ICommand openMulticam, int resourceMulticamPopup) {

        this.seekDrawable = seekDrawable;
        this.timelineCollectionName = timelineCollectionName;
        this.spoilerActionName = spoilerActionName;
        this.homeMarkers = homeMarkers;
        this.awayMarkers = awayMarkers;
        this.bothMarkers = bothMarkers;
        this.ticks = ticks;
        this.match = match;
        this.areaDrawable = areaDrawable;

        this.layoutTimeline = layoutTimeline;
        this.timelineActionName = timelineActionName;
        this.timelineAnimation = timelineAnimation;
        this.timelineLocation = timelineLocation;
        this.timelineOverlayName = timelineOverlayName;

        this.layoutZoom = layoutZoom;
        this.zoomActionName = zoomActionName;
        this.zoomAnimation = zoomAnimation;
        this.zoomLocation = zoomLocation;
        this.zoomOverlayName = zoomOverlayName;

        this.layoutThumbnails = layoutThumbnails;
        this.thumbnailsActionName = thumbnailsActionName;
        this.thumbnailsAnimation = thumbnailsAnimation;
        this.thumbnailsLocation = thumbnailsLocation;
        this.thumbnailsOverlayName = thumbnailsOverlayName;

        this.layoutMulticam = layoutMulticam;
        this.multicamActionName = multicamActionName;
        this.multicamAnimation = multicamAnimation;
        this.multicamLocation = multicamLocation;
        this.multicamOverlayName = multicamOverlayName;

        // The openMulticam parameter is stored under the name commandMulticam.
        this.commandMulticam = openMulticam;
        this.resourceMulticamPopup = resourceMulticamPopup;
    }
}
