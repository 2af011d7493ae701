// Stand-in for NexPlayer's NexALFactory (NexPlayer is not served): must be initialised before a NexPlayer can init.
package com.nexstreaming.nexplayerengine;

import android.content.Context;

public class NexALFactory {
    private boolean initialized;

    public boolean init(Context context, String deviceModel, String renderMode, int logLevel, int colorDepth) {
        initialized = context != null;
        return initialized;
    }

    boolean isInitialized() {
        return initialized;
    }

    public void release() {
        initialized = false;
    }
}
