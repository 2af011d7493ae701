// Stand-in for the Cast Companion Library 2.7 CastConfiguration (not served): the cast options the app chose.
package com.google.android.libraries.cast.companionlibrary.cast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CastConfiguration {
    final String applicationId;
    final List<String> namespaces;
    final Class<?> targetActivity;
    final List<Integer> notificationActions;
    final boolean autoReconnect, lockScreen, notification, wifiReconnection, captionManagement, relaunchApp;
    final Locale locale;

    private CastConfiguration(Builder b) {
        applicationId = b.applicationId;
        namespaces = new ArrayList<>(b.namespaces);
        targetActivity = b.targetActivity;
        notificationActions = new ArrayList<>(b.notificationActions);
        autoReconnect = b.autoReconnect;
        lockScreen = b.lockScreen;
        notification = b.notification;
        wifiReconnection = b.wifiReconnection;
        captionManagement = b.captionManagement;
        relaunchApp = b.relaunchApp;
        locale = b.locale;
    }

    public static class Builder {
        private final String applicationId;
        private final List<String> namespaces = new ArrayList<>();
        private final List<Integer> notificationActions = new ArrayList<>();
        private Class<?> targetActivity;
        private boolean autoReconnect, lockScreen, notification, wifiReconnection, captionManagement, relaunchApp;
        private Locale locale;

        public Builder(String applicationId) {
            this.applicationId = applicationId;
        }

        public Builder addNamespace(String namespace) { namespaces.add(namespace); return this; }
        public Builder setTargetActivity(Class<?> activity) { targetActivity = activity; return this; }
        public Builder enableAutoReconnect() { autoReconnect = true; return this; }
        public Builder enableLockScreen() { lockScreen = true; return this; }
        public Builder enableNotification() { notification = true; return this; }
        public Builder enableWifiReconnection() { wifiReconnection = true; return this; }
        public Builder enableCaptionManagement() { captionManagement = true; return this; }

        public Builder setLaunchOptions(boolean relaunchIfRunning, Locale locale) {
            relaunchApp = relaunchIfRunning;
            this.locale = locale;
            return this;
        }

        /**
         * showInCompatView is ignored here, while the library also records which actions appear in
         * the compact notification view.
         */
        public Builder addNotificationAction(int action, boolean showInCompatView) {
            if (!notificationActions.contains(action)) notificationActions.add(action);
            return this;
        }

        public CastConfiguration build() {
            return new CastConfiguration(this);
        }
    }
}
