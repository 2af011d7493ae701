/*
 * Android module that puts the Chromecast button overlay on screen. PROVIDES binds the overlay
 * factory, and initUI creates the overlay at the configured location and shows it under a fixed
 * name.
 */
package com.renrovo.chromecastbutton.overlay;

import android.util.Log;

import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.diva.ioc.IInjector;

public class ModuleChromecastButton implements IModule {

    private final static String overlay_name = "chromecast.overlay";

    @IInjector.Inject
    ModuleChromecastButtonConfig config;

    @IInjector.Inject
    IOverlayManager manager;

    @IInjector.Inject
    IScreenManager screenManager;

    @IInjector.Provides
    public static void PROVIDES(final IInjector injector){
        // As a singleton, one factory and its single view model serve every overlay.
        injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayChromecastButtonFactory.class).asSingleton();
    }

    @Override
    public void init() {
        Log.d("CHROMECAST", "init");
    }

    @Override
    public void dispose() {

    }

    @Override
    public void initUI() {
        Log.d("CHROMECAST", "initUI");

        OverlayChromecastButtonConfigBase basic_config = new OverlayChromecastButtonConfigBase(config.location, "");

        // Creating and showing happen inside one begin/commit transaction, keyed by the same name.
        manager.begin().create(overlay_name, basic_config).show(overlay_name).commit();
    }

}
