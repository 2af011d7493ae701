/*
 * Keeps a screen state, notifies registered listeners of each change, and closes the hosting
 * activity with result data. The activity and path composer are injected, and created() runs after
 * injection to set the state to None and create the listener list, so every other method needs
 * injection to have completed. Each close variant merges the path composer's entries into the
 * outgoing extras. The data then leaves either as the activity result or as a broadcast limited to
 * the app's own package.
 */
package com.renrovo.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.path.IPathComposer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LifeCycleManager implements ILifeCycleManager {
    @IInjector.Inject
    private Activity activity;

    @IInjector.Inject
    private IPathComposer pathComposer;

    private State currentState;

    private List<ILifeCycleListener> listeners;

    @IInjector.InjectCompleted
    protected void created() {
        currentState = State.None;
        listeners = new ArrayList<ILifeCycleListener>();

    }

    @Override
    public void addListener(ILifeCycleListener listener) {
        // Duplicates are kept and would be notified once per entry; remove drops only the first
        // matching entry.
        listeners.add(listener);
    }

    @Override
    public void removeListener(ILifeCycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public State getCurrentState() {
        return currentState;
    }

    @Override
    public Bundle getArguments() {
        // getExtras returns null for an intent without extras, so callers always receive a Bundle,
        // possibly empty.
        Bundle result = activity.getIntent().getExtras();
        if (result == null) {
            result = new Bundle();
        }
        return result;
    }

    @Override
    public void closeWithBroadcast(Bundle resultData) {
        Intent resultIntent = new Intent();

        // The caller's bundle is copied, then path entries are added; putAll overwrites equal
        // keys, so a path entry replaces caller data with the same key.
        Bundle resultBundle = new Bundle(resultData);
        resultBundle.putAll(bundleFromPathComposer());

        resultIntent.putExtras(resultBundle);
        resultIntent.setAction("com.renrovo.diva.ENTITLEMENT_RESULT");
        // Restricting the package means only receivers inside this app get the result broadcast.
        resultIntent.setPackage(activity.getPackageName());
        activity.sendBroadcast(resultIntent);
        activity.finish();
    }

    @Override
    public void close() {
        Intent resultIntent = new Intent();
        resultIntent.putExtras(bundleFromPathComposer());
        // This variant always reports RESULT_OK with only the path entries as extras.
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    @Override
    public void close(int result, Bundle resultData) {
        Intent resultIntent = new Intent();
        Bundle resultBundle = new Bundle(resultData);
        resultBundle.putAll(bundleFromPathComposer());

        resultIntent.putExtras(resultBundle);
        activity.setResult(result, resultIntent);
        activity.finish();
    }

    @Override
    public void setCurrentState(State state) {
        State oldState = currentState;
        currentState = state;
        // The loop runs over a copy, so listeners may add or remove listeners during this
        // callback. Listeners are notified even when the old and new state
        // are equal.
        for (ILifeCycleListener listener : new ArrayList<ILifeCycleListener>(listeners)) {
            listener.onStatuChanged(oldState, state);
        }
    }

    /**
     * Copies every path composer entry into a string extra; an empty map yields an empty Bundle.
     */
    private Bundle bundleFromPathComposer() {
        Bundle result = new Bundle();
        Map<String, String> entries = pathComposer.getEntries();
        for (String key : entries.keySet()) {
            result.putString(key, entries.get(key));
        }
        return result;
    }

}
