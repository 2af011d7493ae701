/*
 * A module that plugs the wizard into the app. init() registers a view resolver so that layouts
 * can create WizardOverlayWebView. initUI() waits for the first value from the data approver and
 * then creates the wizard overlay through the overlay manager. PROVIDES binds OverlayWizardFactory
 * as the singleton factory, which turns OverlayWizardConfig into OverlayWizard instances.
 */
package com.renrovo.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IPopoverManager;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.interactive.IViewResolver;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;

public class ModuleWizard implements IModule {

	@IInjector.Inject ModuleWizardConfig config;
	@IInjector.Inject IScreenManager screenManager;
	@IInjector.Inject IOverlayManager manager;
    @IInjector.Inject IDataApprover dataApprover;
	@IInjector.Inject private IPopoverManager popoverManager;
	@IInjector.Inject private IProductLogger divaLogger;
	@IInjector.Inject private IViewBinder viewBinder;

	/**
	 * Must stay equal to the literal "wizard.overlay" that WizardViewModel.doDismiss checks.
	 */
	public static final String overlay_name = "wizard.overlay";

    @Override
    public void init() {
        // Must run before any layout containing the wizard web view is inflated, otherwise that
        // tag cannot be resolved.
        viewBinder.registerViewResolver(new IViewResolver() {
            @Override
            public void setLogger(ILogger divaLogger) {
            }

            @Override
            public View createView(String name, Context context, AttributeSet attrs) {

                // Matches by suffix, so any tag name ending in WebViewWizard works. Every other
                // name gets null.
                if (name.endsWith("WebViewWizard")) {
                    return new WizardOverlayWebView(context, attrs, divaLogger);
                }

                return null;
            }
        });
    }

    @Override
    public void initUI() {
        // take(1) creates the overlay only once, on the first emission, whether the value is true
        // or false.
        Observables.from(dataApprover).take(1).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean obj) {
                // The overlay is created and committed in a single manager transaction, with
                // placement and animation taken from the module config.
                manager.begin()
                        .create(overlay_name, new OverlayWizardConfig(config.overlayLocation, config.overlayAnimation))
                        .commit();
            }
        });
    }

    @Override
	public void dispose() {

	}

	@IInjector.Provides
	public static void PROVIDES(IInjector injector) {
		// As a singleton, one factory instance, and with it one cached WizardViewModel, serves
		// every wizard overlay.
		injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayWizardFactory.class).asSingleton();
	}

}
