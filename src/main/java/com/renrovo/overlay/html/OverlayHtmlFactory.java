/*
 * Builds HTML overlays for the overlay manager. It accepts only an OverlayHtmlConfig and builds a
 * reactive chain that turns the current overlay data for that config's track into a stream of
 * HtmlItem values. It passes that stream, the injected services, a new HttpTextProvider and the
 * config's initial PNG entry to an HtmlViewModel, then wraps the view model in an OverlayHtml. The
 * injected fields must be filled before createOverlay is called.
 */
package com.renrovo.overlay.html;

import android.content.Context;
import android.util.Log;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayDataManager;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.overlays.data.HtmlItem;

import java.util.ArrayList;
import java.util.List;

public class OverlayHtmlFactory implements IOverlayManager.IOverlayFactory {
    @IInjector.Inject
    private IHtmlCommandInterpreter commandInterpreter;

    @IInjector.Inject
    private ModuleHtmlConfig config;

    @IInjector.Inject
    private IHtmlContentFormatter contentFormatter;

    @IInjector.Inject
    private Context context;

    @IInjector.Inject
    private IOverlayNavigationManager navigationManager;

    @IInjector.Inject
    private IOverlayDataManager overlayDataManager;

    @IInjector.Inject
    private IViewBinder viewBinder;

    /**
     * Returns a new one-element list each call, so callers may change it without affecting the
     * factory.
     */
    @Override
    public List<Class<?>> supportedConfigs() {
        final ArrayList<Class<?>> result = new ArrayList<>();
        result.add(OverlayHtmlConfig.class);
        return result;
    }

    @Override
    public IOverlay createOverlay(String overlayFriendyName, OverlayConfigBase config) {
        // A null config also fails this check, because instanceof is false for null.
        if (!(config instanceof OverlayHtmlConfig)) throw new IllegalArgumentException("config must be of type OverlayHtmlConfig");
        final OverlayHtmlConfig html = (OverlayHtmlConfig)config;
        Log.e("OVERLAY", "Create Overlay");
        // Each select narrows the data one step: overlay data to overlay entry, then to PNG entry,
        // then to HtmlItem. distinctUntilChanged drops an item equal to the one just before it, so
        // repeated identical content does not reach the view model again.
        final IObservable<HtmlItem> items = Observables.from(overlayDataManager.currentOverlayForTrackId(html.getTrackId()))
                                                .select(overlayDataManager.getOverlayEntryFromOverlayDataSelector())
                                                .select(overlayDataManager.getPngEntryFromOverlayEntrySelector())
                                                .select(overlayDataManager.getHtmlItemFromPngEntrySelector())
                                                .distinctUntilChanged();
        final HtmlViewModel viewModel = new HtmlViewModel(context, navigationManager, commandInterpreter, contentFormatter, new HttpTextProvider(), items, overlayFriendyName, html.getInitialPngEntry());
        // this.config is the injected ModuleHtmlConfig, not the method parameter; it supplies the
        // layout id shared by every HTML overlay.
        return new OverlayHtml(html, viewBinder, context, viewModel, this.config.getLayoutId());
    }
}
