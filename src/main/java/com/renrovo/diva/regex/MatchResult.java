/*
 * Extends the standard regex match result with ordered groups, a named-group map and by-name group
 * lookups.
 */
package com.renrovo.diva.regex;

import java.util.List;
import java.util.Map;

public interface MatchResult extends java.util.regex.MatchResult {
    List<String> orderedGroups();

    Map<String, String> namedGroups();

    String group(String name);

    int start(String name);

    int end(String name);
}
