/*
 * Holds the progressive number, guid and active flag read from a sentinel document; a state of 1
 * means active and any other value means inactive.
 */
package com.renrovo.diva.pushengine;

public class Sentinel {

    public static Sentinel Invalid = new Sentinel(0, "", true);

    // Field names match the JSON keys read by Gson: progressive, guid, state
    private long p;
    private String g;
    private int s;

    public long getProgressive() {
        return p;
    }

    public boolean isActive() {
        return this.s == 1;
    }

    public String getGuid() {
        return g;
    }

    /**
     * Gson uses this no-arg constructor, so keys missing from the JSON keep these defaults:
     * progressive -1, an empty guid, and active.
     */
    public Sentinel() {
        this.p = -1;
        this.g = "";
        this.s = 1;
    }

    public Sentinel(long progressive, String guid, boolean isActive) {
        this.p = progressive;
        this.g = guid;
        this.s = isActive ? 1 : 0;
    }
}
