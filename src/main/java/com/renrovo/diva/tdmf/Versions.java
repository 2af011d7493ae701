package com.renrovo.diva.tdmf;

public final class Versions {
    public static final String V1 = "1.0.0";
    /**
     * New messages take this value as their default Version.
     */
    public static final String Current = V1;
    public static final String Beta = "1.0.0beta";
}
