/*
 * Media tracking settings: a type and seven generic settings, all empty strings by default.
 */
package com.renrovo.settings;

public class MediaTrackingSettings {
    public String type = "";
    public String setting1 = "";
    public String setting2 = "";
    public String setting3 = "";
    public String setting4 = "";
    public String setting5 = "";
    public String setting6 = "";
    public String setting7 = "";
}
