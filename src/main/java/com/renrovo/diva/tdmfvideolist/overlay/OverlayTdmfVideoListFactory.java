/*
 * Builds video-list overlays for the overlay manager. It reports OverlayTdmfConfig as its only
 * supported config type, and for each request it wraps that config together with its injected
 * shared dependencies in an OverlayTdmfVideoList.
 */
package com.renrovo.diva.tdmfvideolist.overlay;

import android.content.Context;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayStatusManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.path.IPathComposer;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.ArrayList;
import java.util.List;

public class OverlayTdmfVideoListFactory implements IOverlayManager.IOverlayFactory {

    @IInjector.Inject private Context context;
    @IInjector.Inject private IViewBinder viewBinder;
    @IInjector.Inject private ModuleTdmfVideoListConfig config;
    @IInjector.Inject private IProductLogger mLogger;
    @IInjector.Inject private IPathComposer pathComposer;
    @IInjector.Inject private IOverlayStatusManager overlayStatusManager;
    @IInjector.Inject private IVocabulary vocabulary;

    @Override
    public List<Class<?>> supportedConfigs() {
        // A new list is returned on each call, so a caller that changes it does not affect later
        // calls.
        List<Class<?>> result = new ArrayList<>();
        result.add(OverlayTdmfConfig.class);
        return result;
    }

    @Override
    public IOverlay createOverlay(String overlayFriendyName, OverlayConfigBase config) {
        // Any config that is not an OverlayTdmfConfig throws ClassCastException here, so only the
        // type listed in supportedConfigs can be turned into an overlay.
        OverlayTdmfConfig tdmf = (OverlayTdmfConfig)config;
        return new OverlayTdmfVideoList(tdmf, this.config, viewBinder, context, pathComposer, mLogger, overlayStatusManager, vocabulary);
    }

}
