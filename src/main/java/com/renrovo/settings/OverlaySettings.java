/*
 * Overlay settings: data and rendering folder URLs, PNG target, default track and link base path.
 */
package com.renrovo.settings;

public class OverlaySettings {
    public String overlayDataFolderUrl = "";
    public String renderingDataFolderUrl = "";
    public String pngEntryTarget = "";
    public String defaultTrack = "";
    public String basePathLinkCommand = "";
}
