/*
 * Names the Nexstreaming module as the video playback plugin.
 */
package com.renrovo.diva.presentation;

import com.renrovo.playback.nexstreaming.ModuleNexstreaming;

public class VideoPluginSelector {
    public static Class<?> getVideoPluginModule() {
        return ModuleNexstreaming.class;
    }
}
