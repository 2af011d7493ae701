/*
 * Builds the multicam overlays. supportedConfigs names the four config classes this factory
 * handles, and createOverlay maps a config instance to the matching overlay. Each overlay gets the
 * view model from the injected locator, the view binder and context, and a layout id read from the
 * module config. All dependencies arrive by field injection, so createOverlay depends on injection
 * having finished.
 */
package com.renrovo.multicam;

import android.content.Context;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.path.IPathComposer;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.ArrayList;
import java.util.List;

public class OverlayMulticamFactory implements IOverlayManager.IOverlayFactory  {

	@IInjector.Inject private IPathComposer pathComposer;
	@IInjector.Inject private IVocabulary vocabulary;
	@IInjector.Inject private ModuleMulticamConfig config;
	@IInjector.Inject private IViewBinder viewBinder;
	@IInjector.Inject private Context context;
	@IInjector.Inject private IModuleMulticamViewModelLocator viewModelsLocator;
	@IInjector.Inject private IMulticamIdentifierProvider multicamProvider;

	@IInjector.InjectCompleted
	protected void created() {
	}

	@Override
	public List<Class<?>> supportedConfigs() {
		// A new list is built on each call, holding the same four classes in a fixed order.
		List<Class<?>> result = new ArrayList<>();
		result.add(OverlayMulticamConfig.class);
		result.add(OverlayMulticamListVideoConfig.class);
		result.add(OverlayMulticamTitleConfig.class);
		result.add(OverlayMulticamErrorConfig.class);
		return result;
	}
	@Override
	public IOverlay createOverlay(String overlayFriendyName, OverlayConfigBase config) {

		// Checks run top to bottom and the first instanceof match wins, so if one config class
		// extended another, the subclass check would have to come first.
		if (config instanceof OverlayMulticamListVideoConfig) {
			OverlayMulticamListVideoConfig configBase = (OverlayMulticamListVideoConfig) config;
			// Only the list-video overlay also receives the identifier provider. Its layout is
			// layoutListVideo.
			return new OverlayMulticamListVideo(configBase, viewModelsLocator.getViewModel(), viewBinder, context, this.config.layoutListVideo, multicamProvider);
		}

		if (config instanceof OverlayMulticamConfig) {
            OverlayMulticamConfig multicamConfig = (OverlayMulticamConfig) config;
			// Passes the config as its base type and uses maximizedLayoutId.
			return new OverlayMulticam(config, viewModelsLocator.getViewModel(), viewBinder, context, this.config.maximizedLayoutId);
        }

		if (config instanceof OverlayMulticamTitleConfig) {
			OverlayMulticamTitleConfig titleConfig = (OverlayMulticamTitleConfig) config;
			return new OverlayMulticamTitle(titleConfig, viewModelsLocator.getViewModel(), viewBinder, context, this.config.layoutTitle);
		}

		if (config instanceof OverlayMulticamErrorConfig) {
			OverlayMulticamErrorConfig configError = (OverlayMulticamErrorConfig) config;
			return new OverlayMulticamError(configError, viewModelsLocator.getViewModel(), viewBinder, context, this.config.layoutError);
		}
		// Any other config type gets null, and so does a null config, because instanceof is false
		// for null.
		return null;
	}


}
