/*
 * Entitlement checking: open reports success for a video; close and reset end it.
 */
package com.renrovo.entitlement.interfaces;

import com.renrovo.diva.interactive.VideoData;

public interface IEntitlementChecker {
    boolean open(VideoData videoData);

    void close();

    void reset();
}
