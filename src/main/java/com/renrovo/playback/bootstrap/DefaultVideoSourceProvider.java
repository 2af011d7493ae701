/*
 * Returns the video source from the VideoData as it is, with no protection applied.
 */
package com.renrovo.playback.bootstrap;

import com.renrovo.diva.interactive.VideoData;
import com.renrovo.playback.interfaces.IVideoSourceProtector;

public class DefaultVideoSourceProvider implements IVideoSourceProtector {
    @Override
    public String videoSourceFor(final VideoData vd) {
        return vd.videosource;
    }
}
