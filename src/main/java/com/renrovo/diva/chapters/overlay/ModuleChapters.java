/*
 * Wires the chapters feature into the injector and the overlay manager. PROVIDES binds the chapter
 * provider and the overlay factory as singletons. initUI subscribes to the data approver's boolean
 * stream, and for each true value that gets through it creates and shows the chapters overlay.
 * dispose ends that subscription.
 */
package com.renrovo.diva.chapters.overlay;

import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;

public class ModuleChapters implements IModule {
	
	/**
	 * The same name is used to create and to show the overlay, so both calls refer to one overlay.
	 */
	private static final String overlay_name = "overlaychapters";
	
	@IInjector.Inject
	private ModuleChaptersConfig config;
	@IInjector.Inject
	private IOverlayManager manager;
	@IInjector.Inject
	private IDataApprover dataApprover;
	
	private IDisposable subscription;
	
	private Predicate<Boolean> untilIsFalse = new Predicate<Boolean>() {
		@Override
		public Boolean invoke(Boolean obj) {
			return !obj;
		}
	};
	
	private Predicate<Boolean> isTrue = new Predicate<Boolean>() {
		@Override
		public Boolean invoke(Boolean obj) {
			return obj;
		}
	};
	
	@IInjector.Provides
	public static void PROVIDES(IInjector injector)
	{
		// As a singleton, every consumer of IChapterItemsProvider gets the same handler and shares
		// its chapter state.
		injector.bind(IChapterItemsProvider.class).to(ChaptersHandler.class).asSingleton();	
		injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayChaptersFactory.class).asSingleton();
	}
	
	@Override
	public void init() {}
	
	@Override
	public void dispose() {
		// The null check covers dispose running before initUI has created the subscription.
		if (subscription != null)
			subscription.dispose();
	}
	
	@Override
	public void initUI() {
		subscription = Observables
		.from(dataApprover)
		.takeUntil(untilIsFalse)
		.where(isTrue)
		.subscribe(new Observer<Boolean>() {
			@Override
			public void onNext(Boolean obj) {
				// Create and show are chained between begin and commit, using the configured
				// overlay location and animation.
				manager
				.begin()
				.create(overlay_name, new OverlayChaptersConfig(config.overlayLocation, config.overlayAnimation))
				.show(overlay_name)
				.commit();
			}
		});
	}
}
