/*
 * Analytics settings: a type, config tag, configuration URL and four generic settings, all empty
 * by default.
 */
package com.renrovo.settings;

public class AnalyticsSettings {
    public String type = "";
    public String configTag = "";
    public String configurationURL = "";
    public String setting1 = "";
    public String setting2 = "";
    public String setting3 = "";
    public String setting4 = "";
}
