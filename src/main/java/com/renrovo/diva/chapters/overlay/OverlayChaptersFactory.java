/*
 * Builds chapters overlays from injected dependencies, and OverlayChaptersConfig is the only
 * config type it declares. The first createOverlay call creates a ChaptersViewModel, and later
 * calls reuse it, so every overlay shares one model. dispose releases that model and sets a flag
 * that stops another from being created.
 */
package com.renrovo.diva.chapters.overlay;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.chapters.viewmodels.ChaptersViewModel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;

import java.util.ArrayList;
import java.util.List;

public class OverlayChaptersFactory implements IOverlayManager.IOverlayFactory, IDisposable {

    @IInjector.Inject
    private ModuleChaptersConfig config;
    @IInjector.Inject
    private IViewBinder viewBinder;
    @IInjector.Inject
    private IAnalyticsEventTracker eventTracker;
    @IInjector.Inject
    private IChapterItemsProvider itemsProvider;
    @IInjector.Inject
    private Context context;

    private ChaptersViewModel viewModel;

    private boolean disposed;

    @Override
    public List<Class<?>> supportedConfigs() {
        List<Class<?>> result = new ArrayList<>();
        result.add(OverlayChaptersConfig.class);
        return result;
    }

    @Override
    public IOverlay createOverlay(String overlayFriendyName, OverlayConfigBase config) {
        createViewModel();

        // The overlay's config comes from the caller, while its layout id comes from the injected
        // module config.
        return new OverlayChapters(config, context, viewBinder, viewModel, this.config.layoutId);
    }

    @Override
    public void dispose() {
        if (viewModel != null) {
            viewModel.dispose();
            viewModel = null;
        }

        // The flag is set even when no view model was ever made, so createViewModel builds nothing
        // after disposal.
        disposed = true;
    }

    private void createViewModel() {
        if (!disposed && viewModel == null){
            viewModel = new ChaptersViewModel(itemsProvider, eventTracker);
        }
    }
}
