/*
 * Queues overlay commands between begin and commit, then replays them on the UI thread while
 * keeping a map of live overlays by name. Each command method appends an Operation to the open
 * TransactionContext. commit normalizes that list and schedules one runnable, which passes each
 * operation to its process method. Creation uses the first registered factory that supports the
 * config's class, attaches the view through the view manager and records an OverlayInfo; the other
 * commands look that record up by name. Listeners are told once each command has taken effect.
 */
package com.renrovo.core;

import android.view.View;

import com.renrovo.core.interfaces.IOverlay;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.core.interfaces.IViewManager;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of an {@link com.renrovo.core.interfaces.IOverlayManager}
 */
public class OverlayManager implements IOverlayManager {
    //#region Fields
    @IInjector.Inject
    private IViewManager viewManager;
    @IInjector.Inject
    private ModuleDivaConfig configDiva;
    @IInjector.Inject
    private ILogger logger = NullLogger.instance;
    /**
     * Kept in registration order without duplicates; processCreate takes the first factory that
     * fits, so when several fit, the earlier registration wins.
     */
    private List<IOverlayFactory> factories;
    private List<IOverlayManagerListener> listeners;

    /**
     * True between begin and commit, and transactionContext is non-null exactly while it is set;
     * the command methods queue only then.
     */
    private boolean transaction;
    private TransactionContext transactionContext;
    /**
     * Live overlays keyed by friendly name, at most one per name. The scheduled UI-thread runnable
     * writes it and list and dispose read it, so every access after creation synchronizes on the
     * map itself.
     */
    private Map<String, OverlayInfo> overlayInstances;
    //#endregion

    //#region Injection methods
    @IInjector.InjectCompleted
    protected void created() {
        // The collections exist only once injection has completed, so no other method may be
        // called before that.
        this.overlayInstances = new HashMap<String, OverlayInfo>();
        this.factories = new ArrayList<IOverlayFactory>();
        this.listeners = new ArrayList<IOverlayManagerListener>();
    }
    //#endregion

    //#region OverlayManager methods
    @Override
    public void registerOverlayFactories(List<IOverlayFactory> factories) {
        for (IOverlayFactory f : factories)
            if (!this.factories.contains(f))
                this.factories.add(f);
    }
    //#endregion

    //#region IOverlayManager methods
    @Override
    public IOverlayManager begin() {
        // A second begin before commit only logs a warning and keeps the open context, so
        // operations queued earlier stay in the same batch. Returns this so calls chain, e.g.
        // begin().create(...).show(...).
        if (this.transaction)
            this.logger.warning("begin already called or commit not called");
        else {
            this.transaction = true;
            this.transactionContext = new TransactionContext();
        }

        return this;
    }

    @Override
    public void commit() {
        // Returns before any operation runs, because processing is scheduled onto the UI thread,
        // so list() called right after still shows the earlier state.
        if (this.transaction) {
            this.processContext(this.transactionContext);
            this.transactionContext = null;
            this.transaction = false;
        } else
            this.logger.error("begin not called or commit already called");
    }

    @Override
    public IOverlayManager create(String overlayFriendlyName, OverlayConfigBase overlayConfig) {
        // Outside a transaction the command is dropped after an error log. The queued Operation
        // holds a copy() of the config rather than the caller's object.
        if (!this.transaction)
            this.logger.error("create overlay requires begin to be called");
        else
            this.transactionContext.operations.add(new Operation(
                    "create",
                    overlayFriendlyName,
                    overlayConfig.copy()));

        return this;
    }

    @Override
    public IOverlayManager show(String overlayFriendlyName) {
        if (!this.transaction)
            this.logger.error("show overlay requires begin to be called");
        else
            this.transactionContext.operations.add(new Operation(
                    "show",
                    overlayFriendlyName));
        return this;
    }

    @Override
    public IOverlayManager hide(String overlayFriendlyName) {
        if (!this.transaction)
            this.logger.error("hide overlay requires begin to be called");
        else
            this.transactionContext.operations.add(new Operation(
                    "hide",
                    overlayFriendlyName));
        return this;
    }

    @Override
    public IOverlayManager destroy(String overlayFriendlyName) {
        if (!this.transaction)
            this.logger.error("close overlay requires begin to be called");
        else
            this.transactionContext.operations.add(new Operation(
                    "destroy",
                    overlayFriendlyName));
        return this;
    }

    @Override
    public List<OverlayInfo> list() {
        // Returns a new list taken under the lock, so callers can iterate it while the UI thread
        // changes the map.
        synchronized (this.overlayInstances) {
            return new ArrayList<OverlayInfo>(this.overlayInstances.values());
        }
    }

    @Override
    public void dispose() {
        // Empties the map under the lock and disposes the removed instances after releasing it, so
        // dispose callbacks don't run while the map's monitor is held.
        List<OverlayInfo> toKill = new ArrayList<OverlayInfo>();
        synchronized (this.overlayInstances) {
            toKill.addAll(this.overlayInstances.values());
            this.overlayInstances.clear();
        }
        for (OverlayInfo o : toKill)
            o.instance.dispose();
        toKill.clear();
    }

    @Override
    public void addListener(IOverlayManagerListener listener) {
        // A listener already present is ignored. Notification loops iterate a copy of this list,
        // so a listener may add or remove listeners from inside a callback.
        if (!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    @Override
    public void removeListener(IOverlayManagerListener listener) {
        this.listeners.remove(listener);
    }
    //#endregion

    private void processContext(TransactionContext context) {
        // An empty batch schedules nothing. Otherwise one runnable captures the normalized list,
        // runs on the UI thread after a 1 ms delay and executes the operations in queue order; any
        // unknown command string is skipped.
        if (context.operations.size() >= 1) {
            final List<Operation> operations = this.normalizeOperations(context.operations);

            UiThreadScheduler.instance.schedule(new Runnable() {
                @Override
                public void run() {
                    for (Operation op : operations) {
                        if(op.command.equals("create"))
                            OverlayManager.this.processCreate(op);
                        else if (op.command.equals("destroy"))
                            OverlayManager.this.processDestroy(op);
                        else if (op.command.equals("show"))
                            OverlayManager.this.processShow(op);
                        else if (op.command.equals("hide"))
                            OverlayManager.this.processHide(op);
                    }
                }
            }, 1, TimeUnit.MILLISECONDS);
        }
    }

    private List<Operation> normalizeOperations(List<Operation> operations) {
        // Drops show operations that a later step in the same batch makes pointless: a repeated
        // show of an overlay removes the earlier one, and a hide removes a pending show of that
        // overlay while the hide itself stays. For [show A, hide A, show B, show B] the result is
        // [hide A, show B], keeping the later show B. Create and destroy are never removed.
        if (operations.size() >= 2) { //if 1 no sense to normalize ;)
            Map<String, Operation> showOperations = new HashMap<String, Operation>();
            List<Operation> shouldRemove = new ArrayList<Operation>();

            for (int i = 0; i < operations.size();i++) {
                Operation op = operations.get(i);
                if (op.command.equals("show")) {
                    Operation replaced = showOperations.put(op.overlay, op);
                    if (replaced != null) //found previously added show - mark to be removed at end
                        shouldRemove.add(replaced);
                } else if (op.command.equals("hide")) {
                    // The loop walks a list taken from the key set, not the key set itself,
                    // because matching entries are removed from the map inside it.
                    List<String> overlayNames = Iterables.monoFrom(showOperations.keySet()).toList();
                    for (String name : overlayNames) {
                        Operation showOp = showOperations.get(name);
                        if (showOp.overlay.equals(op.overlay)) { //found previously add show for this overlay, mark to be deleted at end
                            Operation deleted = showOperations.remove(name);
                            shouldRemove.add(deleted);
                        }
                    }
                }
            }
            // Operation does not override equals, so this filter removes exactly the marked
            // instances; a null entry is kept.
            operations = Iterables.monoFrom(operations).where(operationNotIn(shouldRemove)).toList();
        }
        return operations;
    }

    private void processCreate(Operation create) {
        this.logger.info("processing create overlay '" + create.overlay + "' location '" + create.config.defaultLocation() + "' animation '" + create.config.defaultAnimation() + "'");

        // Matches the config's exact runtime class against supportedConfigs(), so a subclass
        // config does not match its parent's entry; a factory returning null there is skipped.
        IOverlayFactory fact = Iterables.monoFrom(this.factories).where(supportsConfig(create.config)).firstOrDefault();
        if (fact == null)
            this.logger.error("processing create overlay '" + create.overlay + "' factory for configuration '" + create.config.getClass() + "' not found");
        else {
            IOverlay overlayCreator = fact.createOverlay(create.overlay, create.config);
            if (overlayCreator == null)
                this.logger.error("processing create overlay '" + create.overlay + "' failed creating overlay");
            else {
                // init runs before createView. If no view comes back, the overlay is disposed and
                // nothing is recorded, so every overlay in the map has a view.
                overlayCreator.init();
                View overlayView = overlayCreator.createView();
                if (overlayView == null) {
                    this.logger.error("processing create overlay '" + create.overlay + "' failed creating view");
                    overlayCreator.dispose();
                } else {
                    boolean exists;
                    synchronized (this.overlayInstances) {
                        exists = this.overlayInstances.containsKey(create.overlay);
                    }
                    // An overlay already recorded under the same name is fully destroyed first,
                    // including its listener notice, so the new one replaces it.
                    if (exists)
                        this.processDestroy(new Operation("destroy", create.overlay));
                    this.viewManager.addViewById(create.overlay, overlayView, create.config.defaultLocation(), create.config.defaultAnimation());
                    synchronized (this.overlayInstances) {
                        this.overlayInstances.put(create.overlay, new OverlayInfo(
                                create.overlay,
                                create.config.defaultLocation(),
                                create.config.defaultAnimation(),
                                overlayCreator,
                                overlayView
                        ));
                    }
                    // Listeners are called after the record is stored, so a listener calling
                    // list() sees the new overlay.
                    for (IOverlayManagerListener listener : new ArrayList<IOverlayManagerListener>(this.listeners))
                        listener.onOverlayCreated(create.overlay);
                }
            }
        }
    }

    private void processDestroy(Operation close) {
        this.logger.info("processing close overlay '" + close.overlay + "'");

        OverlayInfo item;
        synchronized (this.overlayInstances) {
            item = this.overlayInstances.get(close.overlay);
        }
        if (item == null)
            this.logger.warning("processing close overlay '" + close.overlay + "' overlay not created");
        else {

            // removeViewByid hands back the removed view through this one-element array.
            // destroyView runs only when a view came back, while dispose and map removal happen
            // either way.
            View[] out = new View[1];
            this.viewManager.removeViewByid(close.overlay, out);
            if (out[0] != null)
                item.instance.destroyView(out[0]);
            item.instance.dispose();

            synchronized (this.overlayInstances) {
                this.overlayInstances.remove(close.overlay);
            }

            for (IOverlayManagerListener listener : new ArrayList<IOverlayManagerListener>(this.listeners))
                listener.onOverlayDestroyed(close.overlay);
        }
    }

    private void processShow(Operation show) {
        this.logger.info("processing show overlay '" + show.overlay + "'");

        // Only the visible flag changes under the lock; entering the view and notifying listeners
        // happen after the lock is released. An unknown name logs a warning and returns with no
        // listener call.
        synchronized (this.overlayInstances) {
            if (!this.overlayInstances.containsKey(show.overlay)) {
                this.logger.warning("processing show overlay '" + show.overlay + "' overlay not created");
                return;
            }
            this.overlayInstances.get(show.overlay).visible = true;
        }

        this.viewManager.enterViewById(show.overlay);
        for (IOverlayManagerListener listener : new ArrayList<IOverlayManagerListener>(this.listeners))
            listener.onOverlayShown(show.overlay);
    }

    /**
     * Mirrors processShow: clears the visible flag, then calls exitViewById and onOverlayHidden.
     */
    private void processHide(Operation hide) {
        this.logger.info("processing hide overlay '" + hide.overlay + "'");

        synchronized (this.overlayInstances) {
            if (!this.overlayInstances.containsKey(hide.overlay)) {
                this.logger.warning("processing hide overlay '" + hide.overlay + "' overlay not created");
                return;
            }
            this.overlayInstances.get(hide.overlay).visible = false;
        }

        this.viewManager.exitViewById(hide.overlay);
        for (IOverlayManagerListener listener : new ArrayList<IOverlayManagerListener>(this.listeners))
            listener.onOverlayHidden(hide.overlay);
    }

    private static Predicate<Operation> operationNotIn(final List<Operation> operations) {
        return new Predicate<Operation>() {
            @Override
            public Boolean invoke(Operation obj) {
                return (obj == null) ? true : !operations.contains(obj);
            }
        };
    }

    private static Predicate<IOverlayFactory> supportsConfig(final OverlayConfigBase config) {
        return new Predicate<IOverlayFactory>() {
            @Override
            public Boolean invoke(IOverlayFactory obj) {
                return obj.supportedConfigs() != null && obj.supportedConfigs().contains(config.getClass());
            }
        };
    }

    //#region Inner classes
    private static class TransactionContext {
        public final List<Operation> operations;

        public TransactionContext() {
            this.operations = new ArrayList<Operation>();
        }
    }
    /**
     * One queued command: command is create, show, hide or destroy, and only create carries a
     * config.
     */
    public static class Operation {
        public final String overlay;
        public final OverlayConfigBase config;
        public final String command;

        public Operation(String command, String overlay, OverlayConfigBase config) {
            this.overlay = overlay;
            this.config = (config != null) ? config.copy() : null;
            this.command = command;
        }

        public Operation(String command, String overlay) {
            this.overlay = overlay;
            this.config = null;
            this.command = command;
        }
    }

    //#endregion
}
