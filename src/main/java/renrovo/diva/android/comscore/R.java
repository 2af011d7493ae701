package renrovo.diva.android.comscore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class raw {
        public static final int empty=0x7f080000;
    }
}
