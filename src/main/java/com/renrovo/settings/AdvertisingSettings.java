/*
 * Mutable advertising settings; strings default to empty and the override flag to false.
 */
package com.renrovo.settings;

public class AdvertisingSettings {
    public String adTemplatePath = "";
    public String midrollCollectionName = "";
    public String midrollAdSafeTime = "";
    public String midrollValidity = "";
    public boolean vastRequestOverride;
}
