/*
 * Entitlement protector that applies no protection: it makes no request and returns the video's
 * source unchanged.
 */
package com.renrovo.entitlement.embedded;

import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.playback.interfaces.IVideoSourceProtectorEntitlement;

public class DummyEmbeddedEntitlementChecker implements IVideoSourceProtectorEntitlement {
    @IInjector.Inject
    private IProductLogger divaLogger;

    /**
     * Reads only the source field, so a null video throws NullPointerException.
     */
    @Override
    public String videoSourceForEntitlement(VideoData video) {
        // no protection applied, the source is returned as is
        return video.videosource;
    }
}
