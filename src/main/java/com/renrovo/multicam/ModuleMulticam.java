/*
 * Registers the multicam feature with the injector and builds its overlays. PROVIDES binds the
 * view-model locator and the overlay factory as singletons. After injection, created pulls the
 * multicam settings; initUI needs them for the list overlay's feed and thumbnail paths, so initUI
 * must run after injection completes. initUI creates four overlays, shows only the list and title
 * overlays, and pins the maximized field overlay to the screen.
 */
package com.renrovo.multicam;

import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.path.IPathComposer;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.MulticamSettings;

public class ModuleMulticam implements IModule {

    @IInjector.Inject private IOverlayManager overlayManager;
    @IInjector.Inject private ISettingsProvider settingsProvider;
    @IInjector.Inject private ModuleMulticamConfig config;
    @IInjector.Inject private IActionItemStore store;
    @IInjector.Inject private IScreenManager screenManager;
    @IInjector.Inject private IPathComposer pathComposer;
    @IInjector.Inject private IOverlayNavigationManager overlayNavigationManager;

    private MulticamSettings settings;

    @IInjector.Provides
    public static void PROVIDES(IInjector injector) {
        // Because the binding is a singleton, every consumer gets the same locator, so its feed
        // download and aggregate view model are built once.
        injector.bind(IModuleMulticamViewModelLocator.class).to(ModuleMulticamViewModelLocator.class).asSingleton();
        injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayMulticamFactory.class).asSingleton();
    }

    @IInjector.InjectCompleted
    protected void created() {
        // This runs after all injected fields are set; initUI later reads mrssVideoListPath and
        // pathThumbnails from these settings.
        this.settings = this.settingsProvider.pull(MulticamSettings.class);

    }

    @Override
    public void init() {

    }

    @Override
    public void initUI() {
        OverlayMulticamConfig oconf = new OverlayMulticamConfig(
                this.config.maximizedLocation,
                this.config.maximizedAnimation
        );
        // The field overlay is created but not shown here; the locator registers the maximize
        // action that opens it.
        overlayManager
                .begin()
                .create("multicam.overlay.field", oconf)
                .commit();
        OverlayMulticamListVideoConfig ocfg = new OverlayMulticamListVideoConfig(
                this.config.overlayLocation,
                this.config.overlayAnimation,
                settings.mrssVideoListPath,
                settings.pathThumbnails
        );
        overlayManager
                .begin()
                .create("multicam.list.overlay", ocfg)
                .show("multicam.list.overlay")
                .commit();

        OverlayMulticamTitleConfig ocft = new OverlayMulticamTitleConfig(
                this.config.overlayTitleLocation,
                this.config.overlayTitleAnimation

        );
        overlayManager
                .begin()
                .create("multicam.title.overlay", ocft)
                .show("multicam.title.overlay")
                .commit();

        OverlayMulticamErrorConfig configError = new OverlayMulticamErrorConfig(
                this.config.overlayErrorLocation,
                this.config.overlayErrorAnimation
        );

        // The error overlay is created hidden; the locator's multicam.error action opens it when
        // the error view model is built.
        overlayManager
                .begin()
                .create("multicam.error.overlay", configError)
                .commit();

        screenManager.pinOverlay("multicam.overlay.field");

    }

    @Override
    public void dispose() {
    }

}
