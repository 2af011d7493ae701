package com.renrovo.entitlement.embedded;

import com.renrovo.failure.Failure;

/** A refused or failed entitlement call, with the service's return code and action. */
public class EmbeddedEntitlementFailure extends Failure {
    public final int returnCode;
    public final String action;
    public final String videoId;
    public final String actionParameters;

    public EmbeddedEntitlementFailure(Severity severity, String message, int returnCode, String action, String videoId, String actionParameters) {
        super(severity, message);
        this.returnCode = returnCode;
        this.action = action;
        this.videoId = videoId;
        this.actionParameters = actionParameters;
    }
}
