/*
 * Registers the social-sharing overlay with the app when the social settings allow it. The static
 * provider binds the overlay factory as a singleton, and after injection the module pulls the
 * social settings. If sharing is enabled, initUI adds a menu action that opens the overlay, then
 * creates the overlay under the same name.
 */
package com.renrovo.diva.social.overlay;

import com.renrovo.core.OverlayNavigationOpenerActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.SocialSettings;
import com.renrovo.vocabulary.interfaces.IVocabulary;

public class ModuleSocial implements IModule {

    private static final String overlay_name = "overlaysocial";

    @IInjector.Inject
    private IVocabulary vocabulary;
    @IInjector.Inject
    private IOverlayManager manager;
    @IInjector.Inject
    private ISettingsProvider settings;
    @IInjector.Inject
    private ModuleSocialConfig config;
    @IInjector.Inject
    private IOverlayNavigationManager overlayNavigationManager;
    @IInjector.Inject
    private IActionItemStore store;

    private SocialSettings socialSettings;


    @IInjector.InjectCompleted
    protected void created(){
        // Settings are read only once, here, so initUI depends on injection having completed
        // first.
        this.socialSettings = this.settings.pull(SocialSettings.class);
    }

    @IInjector.Provides
    public static void PROVIDES(IInjector injector) {
        injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlaySocialFactory.class).asSingleton();
    }

    @Override
    public void init() {
    }

    @Override
    public void initUI() {
        // When sharing is disabled, neither the menu item nor the overlay is created.
        if(this.socialSettings.socialEnabled){
            this.store.put(
                    new OverlayNavigationOpenerActionItem(
                            this.config.menuActionItemName,
                            this.vocabulary.getWord("diva_share_button_title").toUpperCase(),
                            this.overlay_name,
                            "",
                            this.overlayNavigationManager
                    )
            );

            // The overlay name must match the one given to the action item so that the menu opens
            // this overlay; the config supplies its position and animation.
            this.manager.begin().create(this.overlay_name, new OverlaySocialConfig(this.config.overlayLocation, this.config.overlayAnimation)).commit();
        }
    }

    @Override
    public void dispose() {

    }
}
