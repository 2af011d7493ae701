package com.renrovo.diva.pushengine;

import java.util.HashMap;
import java.util.Map;

/**
 * The push engine's configuration: the root of the collection files, the scope aliases and split
 * pattern, and the sentinel poll period per subject (milliseconds, keys lowercased).
 */
public class SmartPullConfig {
    public static final SmartPullConfig Invalid = new SmartPullConfig();

    public String root = "";
    public Map<String, String> scopes = new HashMap<String, String>();
    public String scopeSplitPattern = "";
    public Map<String, Long> timeouts = new HashMap<String, Long>();
}
