/*
 * A disposable, loggable overlay that is initialised, creates and destroys its own View, and
 * exposes its configuration.
 */
package com.renrovo.core.interfaces;

import android.view.View;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.diva.common.ILoggable;
import com.renrovo.diva.reactive.IDisposable;

public interface IOverlay extends IDisposable, ILoggable {

    void init();

    View createView();

    void destroyView(View view);

    OverlayConfigBase getConfig();
}
