// Stand-in for the Cast Companion Library IMiniController (not served): what the cast manager may set on a mini controller.
package com.google.android.libraries.cast.companionlibrary.widgets;

import android.net.Uri;

public interface IMiniController {
    void setTitle(String title);
    void setSubtitle(String subtitle);
    void setIcon(Uri uri);
    void setPlaybackStatus(int state, int idleReason);
    void setProgress(int progress, int duration);
    void setVisibility(int visibility);
}
