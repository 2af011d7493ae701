/*
 * Logging levels default to "standard" and the debug service to empty.
 */
package com.renrovo.settings;

public class LoggingSettings {
    public String generalLevel = "standard";
    public String playbackLevel = "standard";
    public String debugService = "";
}
