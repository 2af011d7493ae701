/*
 * Builds wizard overlays for the overlay manager and owns the single view model they share.
 * created() reads WizardSettings once and composes the wizard URL. createOverlay creates the view
 * model lazily on first use and passes it, together with the layout id from the module config, to
 * a new OverlayWizard. dispose() disposes the view model and stops any new one from being created.
 */
package com.renrovo.wizard;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IScreenManager;
import com.renrovo.core.interfaces.IWizardManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.WizardSettings;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Instant;

public class OverlayWizardFactory implements IOverlayManager.IOverlayFactory, IDisposable {
    /**
     * Once set, createViewModel no longer builds a view model.
     */
    private boolean disposed;
    private WizardViewModel viewModel;
    private WizardSettings settings;
    @IInjector.Inject private IViewBinder viewBinder;
    @IInjector.Inject private IDivaPlayerControl<Instant> player;
    @IInjector.Inject private ISettingsProvider settingsProvider;
    @IInjector.Inject
    private IOverlayManager manager;
    @IInjector.Inject
    private Context context;
    @IInjector.Inject
    private ModuleWizardConfig config;
    @IInjector.Inject
    private IWizardManager wizardManager;
    @IInjector.Inject
    private IProductLogger logger;
    @IInjector.Inject private IScreenManager screen;
    @IInjector.Inject private IAnalyticsEventTracker eventTracker;
    @IInjector.Inject private IPathComposer pathComposer;

    private String wizardUrl;

    @IInjector.InjectCompleted
    protected void created() {
        settings = settingsProvider.pull(WizardSettings.class);
        // Composed once at injection, so the view model always receives this URL.
        wizardUrl = pathComposer.compose(settings.url);
    }

    @Override
    public List<Class<?>> supportedConfigs() {
        // The manager can send this factory only OverlayWizardConfig, which the cast in
        // createOverlay relies on.
        List<Class<?>> result = new ArrayList<>();
        result.add(OverlayWizardConfig.class);
        return result;
    }

    @Override
    public IOverlay createOverlay(String overlayFriendyName, OverlayConfigBase config_) {
        // The local name hides the injected module config, so the layout id below is read through
        // this.config.
        OverlayWizardConfig config = (OverlayWizardConfig) config_;

        createViewModel();

        return new OverlayWizard(config, viewBinder, context, viewModel, this.config.layoutResId);
    }

    /**
     * Reuses the same view model for every overlay until dispose, so its subscriptions are set up
     * only once.
     */
    private void createViewModel() {
        if (!disposed && viewModel == null)
            viewModel = new WizardViewModel(wizardManager, wizardUrl, screen, config.back, logger);
    }

    @Override
    public void dispose() {
        // Clears the reference after disposing so that the view model cannot be disposed a second
        // time.
        if (viewModel != null) {
            viewModel.dispose();
            viewModel = null;
        }
        disposed = true;
    }
}
