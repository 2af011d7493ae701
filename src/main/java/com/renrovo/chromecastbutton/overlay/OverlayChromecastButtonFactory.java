/*
 * Overlay factory that the module binds as a singleton. After injection it builds one
 * ChromecastButtonViewModel from the injected context, lifecycle manager, path composer and
 * player. Every overlay it creates reuses that view model, and it declares support only for
 * OverlayChromecastButtonConfigBase.
 */
package com.renrovo.chromecastbutton.overlay;

import android.content.Context;

import com.renrovo.chromecastbutton.viewmodel.ChromecastButtonViewModel;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IDivaPlayerControl;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Instant;

public class OverlayChromecastButtonFactory implements IOverlayManager.IOverlayFactory {

    @IInjector.Inject
    private Context context;

    @IInjector.Inject
    private IViewBinder viewBinder;

    @IInjector.Inject
    private IPathComposer pathComposer;

    @IInjector.Inject
    private ModuleChromecastButtonConfig config;

    @IInjector.Inject
    private IDivaPlayerControl<Instant> divaPlayer;

    @IInjector.Inject
    private ILifeCycleManager lifeCycleManager;

    private ChromecastButtonViewModel viewModel;

    /**
     * Runs after the injected fields are set, because the view model is built from them; an
     * overlay created before this would receive a null view model.
     */
    @IInjector.InjectCompleted
    public void onCreated() {
        this.viewModel = new ChromecastButtonViewModel(context, lifeCycleManager, pathComposer, divaPlayer);

    }

    @Override
    public List<Class<?>> supportedConfigs() {
        List<Class<?>> supportedConfigs = new ArrayList<>(1);
        supportedConfigs.add(OverlayChromecastButtonConfigBase.class);
        return supportedConfigs;
    }

    @Override
    public IOverlay createOverlay(String serviceHint, OverlayConfigBase config) {
        // serviceHint is ignored; the overlay gets the caller's config for placement and the
        // injected module config for layout and visibility.
        return new OverlayChromecastButton(config, this.context, this.viewBinder, this.viewModel, this.config);
    }
}
