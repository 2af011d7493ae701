package com.renrovo.entitlement.embedded;

import com.renrovo.diva.interactive.VideoData;

/** The entitlement service's calls; each blocks and answers with a result. */
public interface IEmbeddedEntitlementRequestManager {
    EmbeddedEntitlementResult open(VideoData videoData, String credentials);

    EmbeddedEntitlementResult heartbeat(VideoData videoData, String credentials);

    EmbeddedEntitlementResult token(VideoData videoData, String credentials);

    EmbeddedEntitlementResult close(VideoData videoData, String credentials);
}
