/*
 * Shows a notification, fills it from an ActionItem, and dismisses it; showWithTimeout reports
 * back through OnTooltipsComplete.
 */
package com.renrovo.core.interfaces;

import com.renrovo.core.ActionItem;

public interface INotificationManager {
    interface OnTooltipsComplete {
        void onTooltipsComplete();
    }

    void show();
    void setParameters(ActionItem action);
    void dismiss();
    void showWithTimeout(int duration, OnTooltipsComplete listener);
}
