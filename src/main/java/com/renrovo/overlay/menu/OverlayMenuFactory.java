/*
 * Factory that ModuleMenu binds for building menu overlays. For each OverlayMenuConfig it creates
 * a new MenuViewModel filtered by the config's action pattern, using the injected store, tracker,
 * metadata registry and status manager. It wraps that view model in an OverlayMenu with the
 * injected binder and context.
 */
package com.renrovo.overlay.menu;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IActionMetadataRegistry;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayStatusManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.VideolistSettings;

import java.util.ArrayList;
import java.util.List;

public class OverlayMenuFactory implements IOverlayManager.IOverlayFactory {
    @IInjector.Inject
    private IActionMetadataRegistry metadatas;

    @IInjector.Inject
    private IActionItemStore store;

    @IInjector.Inject
    private IViewBinder viewBinder;

    @IInjector.Inject
    private Context context;

    @IInjector.Inject
    private IAnalyticsEventTracker eventTracker;

    @IInjector.Inject
    private IOverlayStatusManager overlayStatusManager;

    @IInjector.Inject
    private ISettingsProvider provider;

    @IInjector.Inject
    private ModuleMenuConfig config;

    private VideolistSettings settingsVideo;

    @IInjector.InjectCompleted
    private void created() {
    }

    @Override
    public List<Class<?>> supportedConfigs() {
        // Returns a new one-element list each call, so callers may change it without affecting the
        // factory.
        final ArrayList<Class<?>> result = new ArrayList<>();
        result.add(OverlayMenuConfig.class);
        return result;
    }

    @Override
    public IOverlay createOverlay(String overlayFriendyName, OverlayConfigBase config) {
        // Any other type, or null, is rejected, since instanceof is false for null.
        if (!(config instanceof OverlayMenuConfig))
            throw new IllegalArgumentException("config must be of type OverlayMenuConfig");

        final OverlayMenuConfig menu = (OverlayMenuConfig) config;
        // Each call builds its own view model. The returned OverlayMenu owns it and disposes it in
        // its own dispose.
        final MenuViewModel viewModel = new MenuViewModel(menu.getActionItemsPattern(), this.store, this.eventTracker, this.metadatas, this.overlayStatusManager);
        return new OverlayMenu(menu, this.viewBinder, this.context, viewModel);
    }
}
