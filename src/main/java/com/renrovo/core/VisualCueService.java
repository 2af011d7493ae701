/*
 * Shows and hides one visual cue view on top of the injected root view. showCue and hideCue post
 * their work to the UI-thread scheduler, so view changes happen on that thread. current holds the
 * single inflated cue, so repeated shows or hides do nothing until the state changes.
 */
package com.renrovo.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.core.interfaces.IVisualCueService;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;

public class VisualCueService implements IVisualCueService, IDisposable {

    @IInjector.Inject
    private IViewBinder viewBinder;

    @IInjector.Inject
    private ModuleDivaConfig config;

    @IInjector.Inject
    private Context context;

    @IInjector.Inject
    private ViewGroup rootView;

    @IInjector.Inject
    private Activity activity;

    private View current;

    @IInjector.InjectCompleted
    protected void created() {
    }

    @Override
    public void showCue() {
        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                createLoader();
            }
        });
    }

    @Override
    public void hideCue() {
        UiThreadScheduler.instance.schedule(new Runnable() {
            @Override
            public void run() {
                destroyLoader();
            }
        });
    }

    @Override
    public void dispose() {
        // This only schedules removal; the cue disappears when the UI thread runs it.
        hideCue();
    }
    private void createLoader() {
        if (current==null) {
            // Inflated through the view binder with a fresh empty Object as its binding source and
            // no parent, then placed above rootView's other children.
            current = viewBinder.inflate(context, new Object(), config.visualCueLayoutId, null);
            rootView.addView(current);
            current.bringToFront();
        }
    }

    private void destroyLoader() {
        if (current!=null) {
            rootView.removeView(current);
            // Bindings are cleared once the view is removed, and current is reset so the next
            // showCue inflates a new cue.
            viewBinder.clearBindingForViewAndChildren(current);
            current = null;
        }
    }
}
