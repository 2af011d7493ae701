/*
 * Injector module that binds the video-list overlay factory and, in initUI, creates one overlay
 * and one action item that opens it for each VideolistSettings entry. The settings are pulled once
 * in created(), after injection completes, so initUI has to run after that. The list index names
 * the overlay, forms the action item id and becomes the overlay's id.
 */
package com.renrovo.diva.tdmfvideolist.overlay;

import com.renrovo.core.OverlayNavigationOpenerActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.VideolistSettings;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.List;

public class ModuleTdmfVideoList implements IModule {

	@IInjector.Provides
	@SuppressWarnings("unused")
	public static void PROVIDES(IInjector injector) {
		// Binding the factory as a singleton means every overlay is built by one factory instance
		// with a single set of injected dependencies.
		injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayTdmfVideoListFactory.class).asSingleton();
	}

	@IInjector.Inject private IOverlayManager manager;
	@IInjector.Inject private ModuleTdmfVideoListConfig config;
	@IInjector.Inject private IOverlayNavigationManager navigationManager;
	@IInjector.Inject private IActionItemStore store;
	@IInjector.Inject private IVocabulary vocabulary;
	@IInjector.Inject private ISettingsProvider settings;
	@IInjector.Inject private IProductLogger divalogger;

	private List<VideolistSettings> moduleTdmfVideoListSettings;

	@IInjector.InjectCompleted
	@SuppressWarnings("unused")
	protected void created() {
		moduleTdmfVideoListSettings = settings.pullList(VideolistSettings.class);
	}
	
	@Override
	public void init() {
		
	}
    
    @Override
	public void initUI() {
		for(int i = 0; i < moduleTdmfVideoListSettings.size(); i++) {
			VideolistSettings sett = moduleTdmfVideoListSettings.get(i);
			final OverlayTdmfConfig ocfg = overlayConfigFromSettings(sett, i);
			// For example, the entry at index 2 gives the overlay name overlay.videolist.2 and the
			// action item id actionItemsPrefix + 2.
			final String overlayName = "overlay.videolist." + i;
			manager
				.begin()
				.create(overlayName, ocfg)
				.commit();

			// The action item's title is the vocabulary word for the entry's wordTag, upper-cased,
			// and the item opens the overlay created just above under the same name.
			store.put(new OverlayNavigationOpenerActionItem(config.actionItemsPrefix + i, vocabulary.getWord(ocfg.wordTag).toUpperCase(),
					overlayName, ocfg.analyticTag, navigationManager));
		}
	}

	@Override
	public void dispose() {
	}

    /**
     * Location and animation come from the shared module config, so every list overlay uses the
     * same ones; all other values come from the settings entry.
     */
    private OverlayTdmfConfig overlayConfigFromSettings(VideolistSettings settings, int id) {
		return new OverlayTdmfConfig(config.overlayLocation, config.overlayAnimation, settings.url, settings.wordTag, settings.behavior,
									 settings.feedFormat, settings.analyticTag, id);
	}
}
