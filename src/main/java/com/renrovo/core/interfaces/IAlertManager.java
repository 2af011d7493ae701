/*
 * Interface that builds and shows alerts. build() returns a builder whose setters each take an int
 * or a String and return the builder, so calls chain. create() ends the chain with an IAlert,
 * which is then shown or dismissed. clearAllAlerts acts on all alerts through the manager itself.
 */
package com.renrovo.core.interfaces;

import com.renrovo.diva.reactive.Action;

public interface IAlertManager {

    IAlertBuilder build();

    /**
     * Each setter returns the builder, so title, message and buttons can be set in one chained
     * expression before create().
     */
    interface IAlertBuilder {
        IAlertBuilder setTitle(int title);

        IAlertBuilder setTitle(String title);

        IAlertBuilder setMessage(int message);

        IAlertBuilder setMessage(String message);

        IAlertBuilder setActionButton(int buttonText, Action<IAlert> onClick);

        IAlertBuilder setActionButton(String buttonText, Action<IAlert> onClick);


        IAlertBuilder setDismissButton(int buttonText);

        IAlertBuilder setDismissButton(String buttonText);

        IAlertBuilder setCustomLayout(int resId);

        IAlert create();
    }

    interface IAlert {
        void show();
        void dismiss();
    }

    void clearAllAlerts();
}
