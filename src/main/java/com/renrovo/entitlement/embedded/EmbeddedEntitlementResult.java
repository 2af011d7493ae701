/*
 * Outcome of one entitlement call, built only through Success or Failed so status and failure
 * agree: a success has a null failure, and a failure has an empty source and zero heartbeat.
 */
package com.renrovo.entitlement.embedded;

public class EmbeddedEntitlementResult {
    public final boolean status;
    public final String protectedVideoSource;
    /**
     * Zero when no heartbeat interval was given.
     */
    public final int modifyHeartbeatMillis;
    public final EmbeddedEntitlementFailure failure;

    private EmbeddedEntitlementResult(boolean status, String protectedVideoSource, int modifyHeartbeatMillis, EmbeddedEntitlementFailure failure) {
        this.status = status;
        this.protectedVideoSource = protectedVideoSource;
        this.modifyHeartbeatMillis = modifyHeartbeatMillis;
        this.failure = failure;
    }

    public static EmbeddedEntitlementResult Success(String protectedVideoSource, int modifyHeartbeatMillis) {
        return new EmbeddedEntitlementResult(true, protectedVideoSource, modifyHeartbeatMillis, null);
    }

    public static EmbeddedEntitlementResult Failed(EmbeddedEntitlementFailure failure) {
        return new EmbeddedEntitlementResult(false, "", 0, failure);
    }
}
