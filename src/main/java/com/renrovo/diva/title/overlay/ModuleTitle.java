/*
 * Wires the title overlay into the app. The static provider binds the overlay factory as a
 * singleton. Once the UI is initialised, the module takes the first value from the data approver,
 * then creates, shows and pins the named overlay in one overlay-manager transaction.
 */
package com.renrovo.diva.title.overlay;

import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;

public class ModuleTitle implements IModule{
	
	/**
	 * The same key is used to create, show and pin the overlay, so all three calls must agree on
	 * it.
	 */
	private static final String overlay_name = "title.overlay";
	
	@IInjector.Inject
	ModuleTitleConfig config;
	
	@IInjector.Inject
	IDataApprover dataApprover;
	
	@IInjector.Inject
	IScreenManager screenManager;
	
	@IInjector.Inject
	IOverlayManager manager;
	
	@IInjector.Provides
	public static void PROVIDES(IInjector injector) {
		injector
			.bind(IOverlayManager.IOverlayFactory.class).to(OverlayTitleFactory.class).asSingleton();
	}
	
	@Override	
	public void init() {}
	
	@Override	
	public void dispose() {}

	@Override
	public void initUI() {	
		// Score display is asked for only when the approver emits true and matchMode is
		// configured; otherwise the overlay shows just the title.
		Observables.from(dataApprover).take(1)
			.subscribe(new Observer<Boolean>() { @Override public void onNext(Boolean approved){
				manager
					.begin() // open transaction
						.create(overlay_name, new OverlayTitleConfig(config.overlayLocation, config.overlayAnimation
								, approved && config.matchMode))
							.show(overlay_name) // request show
						.commit(); // commit changes
				screenManager.pinOverlay(overlay_name);
		}});
		
	}
	

}
