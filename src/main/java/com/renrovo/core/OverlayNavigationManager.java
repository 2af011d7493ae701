/*
 * Runs a navigation session on top of the overlay manager, remembering which overlays it opened
 * and whether it created each one or only showed an existing one. Each navigate, close or end
 * wraps its work in one overlay-manager transaction. It hides the session's overlays at the
 * target's location, destroys the ones the session created, queues the new overlay and commits.
 * Listeners passed to begin hear about opened and closed overlays and the session's end, and are
 * dropped when the session ends.
 */
package com.renrovo.core;

import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IOverlayNavigationManager;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Predicate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implementation of a {@link com.renrovo.core.interfaces.IOverlayNavigationManager}
 */
public class OverlayNavigationManager implements IOverlayNavigationManager {

    @IInjector.Inject
    private IOverlayManager overlayManager;
    @IInjector.Inject
    private ILogger logger = NullLogger.instance;
    /**
     * Maps a name to true when the session created the overlay, so closing it also destroys it, or
     * to false when the session only showed an existing one; any key at all marks the overlay as
     * part of the session.
     */
    private Map<String, Boolean> openedOverlaysCreatedHere;
    /**
     * A CopyOnWriteArrayList, so notification loops see a snapshot and listeners may change the
     * list from a callback.
     */
    private List<IOverlayNavigationListener> currentListeners;
    private boolean currentNavigating;

    /**
     * Tests only membership among the map's keys, whatever Boolean is stored.
     */
    private Predicate<OverlayInfo> isOverlayFromThisInstance = new Predicate<OverlayInfo>() {
        @Override
        public Boolean invoke(OverlayInfo obj) {
            return OverlayNavigationManager.this.openedOverlaysCreatedHere.keySet().contains(obj.name);
        }
    };

    //#region Injection

    @IInjector.InjectCompleted
    protected void created() {
        this.currentListeners = new CopyOnWriteArrayList<IOverlayNavigationListener>();
        this.openedOverlaysCreatedHere = new HashMap<String, Boolean>();
    }

    //#endregion

    //#region IOverlayNavigationManager methods
    @Override
    public void begin() {
        begin(null);
    }

    @Override
    public void begin(IOverlayNavigationListener listener) {
        this.logger.info("opening navigation");
        // A repeated begin only logs: the tracked overlays and earlier listeners are kept, and the
        // new listener is added beside them.
        if (this.currentNavigating)
            this.logger.warning("already navigating, forced end of previous navigation");

        if (listener != null && !this.currentListeners.contains(listener))
            this.currentListeners.add(listener);

        this.currentNavigating = true;
    }

    @Override
    public void end() {
        this.logger.info("closing navigation");
        if (!this.currentNavigating)
            this.logger.warning("not navigating, end discarded");
        else {
            // Hides every session overlay the overlay manager still lists, queues destroy for
            // those marked true, reports each one closed and calls onEnd, all before the batch is
            // committed. Listeners are cleared afterwards, so a registration lasts one session.
            this.overlayManager.begin();

            List<OverlayInfo> toClose = Iterables.monoFrom(this.overlayManager.list()).where(this.isOverlayFromThisInstance).toList();
            for (OverlayInfo toCloseItem : toClose) {
                this.overlayManager.hide(toCloseItem.name);
                Boolean wasCreatedHere = this.openedOverlaysCreatedHere.get(toCloseItem.name);
                if (wasCreatedHere != null && wasCreatedHere)
                    this.overlayManager.destroy(toCloseItem.name);
                for (IOverlayNavigationListener listener : this.currentListeners)
                    listener.onOverlayClosed(toCloseItem.name);
            }
            this.openedOverlaysCreatedHere.clear();

            for (IOverlayNavigationListener listener : this.currentListeners)
                listener.onEnd();

            this.overlayManager.commit();

            this.currentListeners.clear();
            this.currentNavigating = false;
        }
    }

    @Override
    public void navigate(String overlayName, OverlayConfigBase overlayConfig) {
        this.logger.info("navigating to '" + overlayName + "'");

        if (!this.currentNavigating)
            this.logger.error("navigation not started, navigate command discarded");
        else {
            this.overlayManager.begin();

            // Only session overlays at the new overlay's location are replaced. Example: A,
            // created here, sits at one location and B, only shown, at another. Navigating to C at
            // A's location queues hide A, destroy A, create C and show C, leaving B false and C
            // true.
            List<OverlayInfo> toClose = Iterables.monoFrom(this.overlayManager.list())
                    .where(this.isOverlayFromThisInstance)
                    .where(this.isOverlayAtLocation(overlayConfig.defaultLocation())).toList();
            for (OverlayInfo toCloseItem : toClose) {
                this.overlayManager.hide(toCloseItem.name);
                Boolean wasCreatedHere = this.openedOverlaysCreatedHere.get(toCloseItem.name);
                if (wasCreatedHere != null && wasCreatedHere)
                    this.overlayManager.destroy(toCloseItem.name);
                for (IOverlayNavigationListener listener : this.currentListeners)
                    listener.onOverlayClosed(toCloseItem.name);
                this.openedOverlaysCreatedHere.remove(toCloseItem.name);
            }

            this.overlayManager.create(overlayName, overlayConfig);
            this.overlayManager.show(overlayName);
            // onOverlayOpened fires before commit, so listeners hear of the overlay before the
            // queued create and show run on the UI thread.
            for (IOverlayNavigationListener listener : this.currentListeners)
                listener.onOverlayOpened(overlayName);
            this.openedOverlaysCreatedHere.put(overlayName, true);

            this.overlayManager.commit();
        }
    }

    @Override
    public void navigate(String overlayName) {
        this.logger.info("navigating to '" + overlayName + "'");

        if (!this.currentNavigating)
            this.logger.error("navigation not started, navigate command discarded");
        else {
            // The target must already exist in the overlay manager, inside or outside the session;
            // its recorded location decides which session overlays are closed.
            OverlayInfo toOpen = Iterables.monoFrom(this.overlayManager.list()).where(this.isOverlayWithName(overlayName)).firstOrDefault();
            if (toOpen == null)
                this.logger.error("navigation not started, no created overlay exist with name '" + overlayName + "'");
            else {
                this.overlayManager.begin();

                List<OverlayInfo> toClose = Iterables.monoFrom(this.overlayManager.list()).where(this.isOverlayFromThisInstance).where(isOverlayAtLocation(toOpen.location)).toList();
                for (OverlayInfo toCloseItem : toClose) {
                    this.overlayManager.hide(toCloseItem.name);
                    Boolean wasCreatedHere = this.openedOverlaysCreatedHere.get(toCloseItem.name);
                    if (wasCreatedHere != null && wasCreatedHere)
                        this.overlayManager.destroy(toCloseItem.name);
                    for (IOverlayNavigationListener listener : this.currentListeners)
                        listener.onOverlayClosed(toCloseItem.name);
                    this.openedOverlaysCreatedHere.remove(toCloseItem.name);
                }

                this.overlayManager.show(overlayName);
                for (IOverlayNavigationListener listener : this.currentListeners)
                    listener.onOverlayOpened(overlayName);
                // Marked false, so end and later navigation only hide it and never destroy it.
                this.openedOverlaysCreatedHere.put(overlayName, false);

                this.overlayManager.commit();
            }
        }
    }

    @Override
    public void navigateReplace(String overlayName, OverlayConfigBase overlayConfig, String previousOverlayName) {
        this.logger.info("navigating to '" + overlayName + "' replacing old '" + previousOverlayName + "'");

        if (!this.currentNavigating)
            this.logger.error("navigation not started, navigate replace command discarded");
        else {
            OverlayInfo oi = Iterables.monoFrom(this.overlayManager.list()).where(isOverlayWithName(previousOverlayName)).firstOrDefault();
            if (oi != null) {
                // Changes the caller's config in place to the previous overlay's location and
                // animation, so navigate closes the session overlays there, including the previous
                // one if it belongs to the session. If the previous name isn't listed, the config
                // is used as given.
                overlayConfig.changeDefaultLocation(oi.location);
                overlayConfig.changeDefaultAnimation(oi.animation);
            }

            this.navigate(overlayName, overlayConfig);
        }
    }

    @Override
    public void close(String overlayName) {
        this.logger.info("closing '" + overlayName + "'");

        if (!this.currentNavigating)
            this.logger.error("navigation not started, close command discarded");
        else {
            // Hide and destroy are queued whether or not the session created the overlay.
            this.overlayManager.begin();
            this.overlayManager.hide(overlayName);
            this.overlayManager.destroy(overlayName);
            this.openedOverlaysCreatedHere.remove(overlayName);
            this.overlayManager.commit();
            for (IOverlayNavigationListener listener : this.currentListeners)
                listener.onOverlayClosed(overlayName);

            // The closed name has already left the map, so it isn't counted even though its hide
            // and destroy haven't run yet; when no session overlay remains, the session ends
            // itself.
            List<OverlayInfo> overlaysFromThisInstance = Iterables.monoFrom(this.overlayManager.list()).where(this.isOverlayFromThisInstance).toList();
            if (overlaysFromThisInstance.size() < 1) {
                this.logger.info("no more overlays opened, performing a self-end command");
                this.end();
            }
        }
    }

    @Override
    public boolean isNavigationBegun() {
        return this.currentNavigating;
    }
    //#endregion

    //#region inner
    private Predicate<OverlayInfo> isOverlayAtLocation(final String location) {
        return new Predicate<OverlayInfo>() {
            @Override
            public Boolean invoke(OverlayInfo obj) {
                return obj.location.equals(location);
            }
        };
    }

    private Predicate<OverlayInfo> isOverlayWithName(final String overlayName) {
        return new Predicate<OverlayInfo>() {
            @Override
            public Boolean invoke(OverlayInfo obj) {
                return obj.name.equals(overlayName);
            }
        };
    }
    //#endregion
}
