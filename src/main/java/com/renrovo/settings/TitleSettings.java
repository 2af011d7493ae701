/*
 * Holds one logo images URL setting, empty by default.
 */
package com.renrovo.settings;

public class TitleSettings {
    public String logoImagesUrl = "";
}
