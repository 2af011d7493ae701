/*
 * Token protection settings as strings and flags; window defaults to "45", the time service is on
 * and the IP service off.
 */
package com.renrovo.settings;

public class StreamingProtectionSettings {
    public String tokenisation = "";
    public String sharedSecret = "";
    public String window = "45";
    public String queryStringParameter = "";
    public boolean useIpService;
    public boolean useTimeService = true;
    public String ipServiceUrl = "";
    public String timeServiceUrl = "";
}
