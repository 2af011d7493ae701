/*
 * Empty configuration type for the embedded entitlement module.
 */
package com.renrovo.entitlement.embedded;

public class ModuleEmbeddedEntitlementConfig {
}
