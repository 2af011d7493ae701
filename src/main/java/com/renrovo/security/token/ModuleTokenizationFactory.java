/*
 * Picks the video source protector implementation from the tokenisation setting once injection
 * completes and registers it as a singleton binding. It has no other module behaviour: the
 * provides hook and the lifecycle methods have empty bodies.
 */
package com.renrovo.security.token;

import com.renrovo.core.interfaces.IModule;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.playback.interfaces.IVideoSourceProtector;
import com.renrovo.security.token.edgecast.EdgeCastProtection;
import com.renrovo.security.token.sitedelivery.AkamaiSiteDeliveryProtection;
import com.renrovo.security.token.universalstreaming.AkamaiUniversalStreamingProtection;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.StreamingProtectionSettings;

public class ModuleTokenizationFactory implements IModule {

	@IInjector.Inject
	private ISettingsProvider settingsProvider; 
	@IInjector.Inject
	private IInjector injector;

	private StreamingProtectionSettings settings;
	
	@IInjector.Provides
	public static void PROVIDES(final IInjector injector) {
	}

	/**
	 * Matching ignores case, and only the first matching name is used. Any unrecognised value
	 * binds the pass-through protector, so playback keeps working without tokens.
	 */
	@IInjector.InjectCompleted
	protected void created() {
		this.settings = this.settingsProvider.pull(StreamingProtectionSettings.class);
		if(this.settings.tokenisation.equalsIgnoreCase("akamai-v1")) {
			injector.bind(IVideoSourceProtector.class).to(AkamaiSiteDeliveryProtection.class).asSingleton();
		}
		else if(this.settings.tokenisation.equalsIgnoreCase("akamai-v2")) {
			injector.bind(IVideoSourceProtector.class).to(AkamaiUniversalStreamingProtection.class).asSingleton();
		}
		else if(this.settings.tokenisation.equalsIgnoreCase("edgecast")) {
			injector.bind(IVideoSourceProtector.class).to(EdgeCastProtection.class).asSingleton();
		}
		else {
			injector.bind(IVideoSourceProtector.class).to(DummyStreamingProtection.class).asSingleton();
		}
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
