/*
 * Interface that tracks a screen's lifecycle state. It exposes the current state and its
 * arguments, notifies listeners with the old and new state, and closes with an optional result or
 * broadcast.
 */
package com.renrovo.core.interfaces;

import android.os.Bundle;

public interface ILifeCycleManager {
    /**
     * Possible lifecycle states; None is the value before Created, and each change is reported to
     * listeners as an old and new pair.
     */
    enum State {None, Created, Background, Buried, Foreground, Destroyed}

    public interface ILifeCycleListener {
        void onStatuChanged(State oldStatu, State newStatu);
    }

    public static final String RESULT_PROPAGATE_CLOSE = "PropagateClose";

    State getCurrentState();

    Bundle getArguments();

    void addListener(ILifeCycleListener listener);

    void removeListener(ILifeCycleListener listener);

    void close();

    void close(int resultCode, Bundle result);

    void closeWithBroadcast(Bundle broadcastExtra);

    void setCurrentState(State state);
}
