// Part of the Play services ads stand-in (not served): every ad request ends with "no fill", told later on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    public static final int ERROR_CODE_NO_FILL = 3;
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void report(final AdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
