/*
 * Chooses at injection time between the real entitlement checker and the pass-through, based on
 * the enabled setting. It records that choice so init registers the failure handler only when the
 * real checker is bound. created must run before init, because init reads the enabled field that
 * created sets.
 */
package com.renrovo.entitlement.embedded;

import com.renrovo.core.interfaces.IModule;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.entitlement.interfaces.IEntitlementChecker;
import com.renrovo.failure.Failure;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.playback.interfaces.IVideoSourceProtectorEntitlement;
import com.renrovo.settings.ISettingsProvider;

/**
 * With an entitlementCheck section, binds the checker (also the source protector) and its request
 * manager, and hands entitlement failures to their handler; otherwise binds the pass-through.
 */
public class ModuleEmbeddedEntitlement implements IModule {
    @IInjector.Inject
    private ISettingsProvider settingsProvider;
    @IInjector.Inject
    private IInjector injector;

    private boolean enabled;

    @IInjector.Provides
    public static void PROVIDES(IInjector injector) {
    }

    @IInjector.InjectCompleted
    protected void created() {
        enabled = settingsProvider.pull(EmbeddedEntitlementSettings.class).enabled;
        if (enabled) {
            injector.bind(IEmbeddedEntitlementRequestManager.class).to(EmbeddedEntitlementRequestManager.class).asSingleton();
            // A single singleton serves both interfaces, so the checker and the source protector
            // share one instance's state.
            injector.bind(IEntitlementChecker.class).and(IVideoSourceProtectorEntitlement.class).to(EmbeddedEntitlementChecker.class).asSingleton();
        } else {
            // Only the protector is bound here; IEntitlementChecker and the request manager stay
            // unbound when disabled.
            injector.bind(IVideoSourceProtectorEntitlement.class).to(DummyEmbeddedEntitlementChecker.class).asSingleton();
        }
    }

    @Override
    public void init() {
        if (enabled) {
            // Trivial is the lowest severity, so this handler receives every
            // EmbeddedEntitlementFailure and its subclasses.
            injector.getInstance(IFailureManager.class).registerFailureHandlerLoosely(EmbeddedEntitlementFailure.class,
                    injector.getInstance(EmbeddedEntitlementFailureHandler.class), Failure.Severity.Trivial);
        }
    }

    @Override
    public void initUI() {
    }

    @Override
    public void dispose() {
    }
}
