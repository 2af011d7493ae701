package com.renrovo.path;

/** One key and value handed straight to compose. */
public class PathEntry {
    public final String key;
    public final String val;

    private PathEntry(String key, String val) {
        this.key = key;
        this.val = val;
    }

    public static PathEntry of(String key, String val) {
        return new PathEntry(key, val);
    }
}
