/*
 * Entitlement settings pulled by type: enabled switches the module's bindings, and the four call
 * paths become request URLs.
 */
package com.renrovo.entitlement.embedded;

public class EmbeddedEntitlementSettings {
    public boolean enabled;
    public String entitlementCallPath = "";
    public String processingUrlCallPath = "";
    public String heartBeatCallPath = "";
    public String closeVideoCallPath = "";
    public String heartbeatInterval = "";
    public String secretTxt = "";
    public String other = "";
    public String entitlementSessionCredentials = "";
}
