// Stand-in for Answers (not served): takes events and sends nothing.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.d("Answers", "event, not sent: " + event.name + " " + event.attributes);
    }
}
