/*
 * Registers AdvertisingGoogleIMA as the single shared IVideoAdvertising implementation; the
 * lifecycle methods do nothing.
 */
package com.renrovo.diva.googleIMA;

import com.renrovo.advertising.IVideoAdvertising;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.diva.ioc.IInjector;

public class ModuleGoogleIMA implements IModule {

    @IInjector.Provides
    public static void PROVIDES(IInjector injector){
        injector.bind(IVideoAdvertising.class).to(AdvertisingGoogleIMA.class).asSingleton();
    }

    @Override
    public void init() {
    }

    @Override
    public void initUI() {

    }

    @Override
    public void dispose() {

    }
}
