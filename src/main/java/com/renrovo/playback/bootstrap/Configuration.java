package com.renrovo.playback.bootstrap;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parsed settings: section name to its parameters, or to its list of items. The three sentinels
 * tell the launcher which step failed; they compare by identity.
 */
public class Configuration implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final Configuration empty = new Configuration();
    public static final Configuration signature_invalid = new Configuration();
    public static final Configuration decryption_invalid = new Configuration();

    public final Map<String, Map<String, String>> configurationMap = new HashMap<String, Map<String, String>>();
    public final Map<String, List<Map<String, String>>> configurationMapList = new HashMap<String, List<Map<String, String>>>();
}
