package com.renrovo.diva.interactive;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main (UI) thread. */
public class UiThreadScheduler extends HandlerScheduler {
    public static final UiThreadScheduler instance = new UiThreadScheduler();

    private UiThreadScheduler() {
        super(new Handler(Looper.getMainLooper()));
    }
}
