/*
 * Wizard settings; both flags default to off, URL and cookie name to empty.
 */
package com.renrovo.settings;

public class WizardSettings {
    public boolean enabled;
    public boolean automaticEnabled;
    public String url = "";
    public String cookieName = "";
}
