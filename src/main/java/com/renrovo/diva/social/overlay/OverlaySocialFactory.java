/*
 * Builds social overlays for the overlay manager. It reports OverlaySocialConfig as its only
 * supported config and pulls the social settings once, after injection. On each createOverlay it
 * lazily builds a single SocialPostsViewModel, and every overlay it creates then shares that
 * instance. Disposing the factory disposes that view model and blocks building another.
 */
package com.renrovo.diva.social.overlay;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.social.viewmodels.SocialPostsViewModel;
import com.renrovo.path.IPathComposer;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.SocialSettings;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.ArrayList;
import java.util.List;

public class OverlaySocialFactory implements IOverlayManager.IOverlayFactory, IDisposable {
    @IInjector.Inject
    private Context context;
    @IInjector.Inject
    private ModuleSocialConfig config;
    @IInjector.Inject
    private IVocabulary vocabulary;
    @IInjector.Inject
    private IAnalyticsEventTracker eventTracker;
    @IInjector.Inject
    private ISettingsProvider settings;
    @IInjector.Inject
    private IViewBinder viewBinder;
    @IInjector.Inject
    private IPathComposer pathComposer;
    @IInjector.Inject
    private IProductLogger divaLogger;

    /**
     * Read in create(); createViewModel needs it, so injection must complete before the first
     * overlay is built.
     */
    private SocialSettings socialSettings;
    /**
     * Set once by dispose; it stops createViewModel from building a new view model.
     */
    private boolean disposed;
    private SocialPostsViewModel viewModel;

    @IInjector.InjectCompleted
    protected void create() {
        socialSettings = this.settings.pull(SocialSettings.class);
    }

    @Override
    public List<Class<?>> supportedConfigs() {
        ArrayList<Class<?>> result = new ArrayList<Class<?>>();
        result.add(OverlaySocialConfig.class);
        return result;
    }

    @Override
    public IOverlay createOverlay(String overlayFriendyName, OverlayConfigBase config) {
        this.createViewModel();

        // The cast requires the manager to pass an OverlaySocialConfig, which supportedConfigs
        // advertises. After dispose the view model is null, so the overlay receives null.
        return new OverlaySocial(viewModel, viewBinder, (OverlaySocialConfig) config, this.context, this.config.layoutId);
    }

    @Override
    public void dispose() {
        // The null check lets dispose run before any overlay was created, or run twice.
        if (this.viewModel != null) {
            this.viewModel.dispose();
            this.viewModel = null;
        }

        disposed = true;
    }

    private void createViewModel() {
        // Building only when none exists keeps one view model for all overlays; for example, a
        // second createOverlay reuses the first instance.
        if (!this.disposed && this.viewModel == null){
            // The Facebook and Twitter share tags and enable flags come from the settings, while
            // the client activity lists come from the module config.
            this.viewModel = new SocialPostsViewModel(this.context,
                                                      this.socialSettings.messageWordTagFacebook,
                                                      this.socialSettings.messageWordTagTwitter,
                                                      this.socialSettings.buttonFacebookEnable,
                                                      this.socialSettings.buttonTwitterEnable,
                                                      this.config.clientTwitter,
                                                      this.config.clientFacebook,
                                                      this.eventTracker,
                                                      this.vocabulary,
                                                      this.pathComposer,
                                                      this.divaLogger);
        }
    }
}
