/*
 * Supplies the injector binding for the playback player factory; the lifecycle hooks are left
 * empty.
 */
package com.renrovo.playback.nexstreaming;

import com.renrovo.core.interfaces.IModule;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.playback.interfaces.IMediaPlayerFactory;

/**
 * Modulo di bootstrap delle dipendenze
 */

public class ModuleNexstreaming implements IModule {

    @IInjector.Provides
    public static void PROVIDES (IInjector injector) {
        // As a singleton, every consumer of the factory interface receives the same factory
        // instance.
        injector.bind(IMediaPlayerFactory.class).to(NexStreamPlayerFactory.class).asSingleton();
    }

    @Override
    public void init () { }

    @Override
    public void dispose () {  }

    @Override
    public void initUI () { }
}
