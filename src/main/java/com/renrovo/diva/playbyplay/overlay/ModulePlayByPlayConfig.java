/*
 * Holds settings injected into both the module and the overlay factory, set once through public
 * final fields. The constructor takes the timeline collection name first and the layout id second,
 * unlike the field order.
 */
package com.renrovo.diva.playbyplay.overlay;

import com.renrovo.diva.binding.interfaces.ICommand;

public class ModulePlayByPlayConfig
{
    public final int layoutResId;
    /**
     * When true, the factory keeps only timeline entries flagged as list markers.
     */
    public final boolean honorListMarkers;
    public final String timelineCollection;
    public final String menuActionItemName;
    public final String overlayLocation;
    public final String overlayAnimation;
    /**
     * Handed by the factory to the view model as the multicam command.
     */
    public final ICommand openMulticam;

    public ModulePlayByPlayConfig(String timelineCollectionName,
                                  int layoutResId,
                                  boolean honorListMarkers,
                                  String menuActionItemName,
                                  String overlayLocation,
                                  String overlayAnimation,
                                  ICommand openMulticam)
    {
        this.layoutResId = layoutResId;
        this.honorListMarkers = honorListMarkers;
        this.timelineCollection = timelineCollectionName;
        this.menuActionItemName = menuActionItemName;
        this.overlayLocation = overlayLocation;
        this.overlayAnimation = overlayAnimation;
        this.openMulticam = openMulticam;

    }
}
