/*
 * Interface that manages overlays by id. Factories are registered first, each declaring the config
 * classes it supports and creating an IOverlay for an id and config. Changes are grouped between
 * begin() and commit(), and listeners hear of each created, destroyed, shown or hidden overlay.
 */
package com.renrovo.core.interfaces;

import com.renrovo.core.OverlayConfigBase;
import com.renrovo.core.OverlayInfo;
import com.renrovo.diva.reactive.IDisposable;

import java.util.List;

public interface IOverlayManager extends IDisposable{
    void registerOverlayFactories(List<IOverlayFactory> overlayFactories);
    /**
     * begin, create, destroy, show and hide return the manager, so a batch of changes can be
     * chained from begin() through to commit().
     */
    IOverlayManager begin();
    IOverlayManager create(String overlayId, OverlayConfigBase configBase);
    IOverlayManager destroy(String overlayId);
    IOverlayManager show(String overlayId);
    IOverlayManager hide(String overlayId);
    void commit();

    void addListener(IOverlayManagerListener listener);
    void removeListener(IOverlayManagerListener listener);

    List<OverlayInfo> list();
    interface IOverlayManagerListener {
        void onOverlayCreated(String overlayId);
        void onOverlayDestroyed(String overlayId);
        void onOverlayShown(String overlayId);
        void onOverlayHidden(String overlayId);
    }

    public interface IOverlayFactory {
        List<Class<?>> supportedConfigs();

        IOverlay createOverlay(String overlayId, OverlayConfigBase configBase);
    }
}
