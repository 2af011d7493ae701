/*
 * Six free string settings, each empty until the configuration sets it.
 */
package com.renrovo.settings;

public class CustomSettings {
    public String CS1 = "";
    public String CS2 = "";
    public String CS3 = "";
    public String CS4 = "";
    public String CS5 = "";
    public String CS6 = "";
}
