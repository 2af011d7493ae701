/*
 * Registers the play-by-play overlay factory and, when the data approver reports true, adds a menu
 * action item and creates the overlay. initUI subscribes to the approver: the stream ends at the
 * first false, and only true values reach the observer. On each true value it stores the action
 * item and runs an overlay-manager transaction to create the overlay. dispose releases that
 * subscription.
 */
package com.renrovo.diva.playbyplay.overlay;

import android.content.Context;

import com.renrovo.core.OverlayNavigationOpenerActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.vocabulary.interfaces.IVocabulary;

public class ModulePlayByPlay implements IModule
{
    /**
     * The same name is given to the action item and to overlay creation, so the menu item targets
     * this overlay.
     */
    private static final String overlay_name = "overlaypbp";

    @IInjector.Inject private Context context;
    @IInjector.Inject private ILogger logger;
    @IInjector.Inject private IDataApprover dataApprover;
    @IInjector.Inject private ModulePlayByPlayConfig config;

    @IInjector.Inject private IOverlayNavigationManager overlayNavigationManager;
    @IInjector.Inject private IOverlayManager manager;
    @IInjector.Inject private IActionItemStore store;

    @IInjector.Inject private IVocabulary vocabulary;

    private IDisposable subscription;

    @IInjector.Provides
    public static void PROVIDES(IInjector injector)
    {
        // Bound as a singleton, so every overlay comes from one factory and shares its view model.
        injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayPlayByPlayFactory.class).asSingleton();
    }

    @Override
    public void init()
    {
    }

    private Predicate<Boolean> untilIsFalse = new Predicate<Boolean>()
    {
        @Override
        public Boolean invoke(Boolean obj)
        {
            // Returns true for false, which makes takeUntil end the stream at the first false
            // value.
            return !obj;
        }
    };

    private Predicate<Boolean> isTrue = new Predicate<Boolean>()
    {
        @Override
        public Boolean invoke(Boolean obj)
        {
            return obj;
        }
    };

    @Override
    public void initUI(){
        subscription = Observables.from(dataApprover)
                .takeUntil(untilIsFalse)
                .where(isTrue)
                .subscribe(new Observer<Boolean>()
                {
                    @Override
                    public void onNext(Boolean obj)
                    {
                        // The label is the vocabulary word "diva_playbyplay" in upper case; the
                        // action item opens the overlay through the navigation manager.
                        store.put(new OverlayNavigationOpenerActionItem(
                                ModulePlayByPlay.this.config.menuActionItemName,
                                ModulePlayByPlay.this.vocabulary.getWord("diva_playbyplay").toUpperCase(),
                                overlay_name, "",
                                ModulePlayByPlay.this.overlayNavigationManager));

                        // Location and animation come from the module config; the overlay exists
                        // only after commit.
                        ModulePlayByPlay.this.manager.begin()
                                .create(overlay_name,
                                        new OverlayPlayByPlayConfig(
                                                ModulePlayByPlay.this.config.overlayLocation,
                                                ModulePlayByPlay.this.config.overlayAnimation))
                                .commit();

                    }
                });

    }

    @Override
    public void dispose()
    {
        // Null until initUI has run, so dispose before initUI does nothing.
        if (subscription != null)
            subscription.dispose();
    }
}
