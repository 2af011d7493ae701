/*
 * Keeps a menu's item list in step with the action store and manages the single selected item,
 * whose action it runs. Store actions matching a pattern are mapped to MenuItems with their
 * metadata, and each collection event rebuilds the list and reselects the item by action name.
 * Selecting a different item cancels the previous action and then opens, tracks and runs the new
 * one. Clicking the selected item again deselects it. A status subscription deselects the item
 * when its action reports "Running" while no longer running. dispose releases every subscription
 * and cancels the running action.
 */
package com.renrovo.overlay.menu;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IActionMetadataRegistry;
import com.renrovo.core.interfaces.IOverlayStatusManager;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.pushengine.CollectionEvent;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.playback.viewmodels.TransformableCollection;

import java.util.List;
import java.util.Map;

public class MenuViewModel extends ViewModel {
    private List<MenuItem> items;
    private MenuItem selectedItem;
    private ActionItem executingAction;

    private IDisposable actionSubscription;

    private IActionItemStore actionStore;
    private IAnalyticsEventTracker eventTracker;
    private IActionMetadataRegistry metadatas;
    private IOverlayStatusManager overlayStatusManager;

    private IPushCollection<MenuItem> collection;
    private IDisposable subscription;

    /**
     * Metadata is looked up by action name each time an action is mapped, so a recomputed
     * collection picks up the current registry values.
     */
    private Func<ActionItem, MenuItem> menuItemFromAction = new Func<ActionItem, MenuItem>() {
        @Override
        public MenuItem invoke(ActionItem action) {
            final Map<String, Object> metadata = metadatas.getAll(action.getName());
            return new MenuItem(metadata, action);
        }
    };

    public MenuViewModel(String actionItemsPattern, IActionItemStore actionStore, IAnalyticsEventTracker eventTracker, IActionMetadataRegistry metadatas, IOverlayStatusManager overlayStatuManager) {
        this.actionStore = actionStore;
        this.eventTracker = eventTracker;
        this.metadatas = metadatas;
        this.overlayStatusManager = overlayStatuManager;

        // A view of the store's actions matching the pattern, with each action mapped through
        // menuItemFromAction.
        this.collection = TransformableCollection.from(this.actionStore.getAll(actionItemsPattern)).select(menuItemFromAction);
        this.subscription = this.collection.subscribe(new Observer<CollectionEvent<MenuItem>>() {
            @Override
            public void onNext(CollectionEvent<MenuItem> event) {
                refreshItemsFromCollection();
            }
        });

        // Fills the list once at construction so getMenuItems has a value before the first
        // collection event.
        refreshItemsFromCollection();
    }

    public boolean canClickMenuItem(MenuItem item) { return true; }

    public void doClickMenuItem(MenuItem item) {
        // Items not in the current list are ignored, for example an item clicked from a list that
        // has since been replaced.
        if (items.contains(item)) {
            toggleSelectedMenuItem(item);
        }
    }

    private void setMenuItems(List<MenuItem> newMenuItems) {
        items = newMenuItems;
        raisePropertyChanged("MenuItems");
    }

    public List<MenuItem> getMenuItems() { return items; }

    private void toggleSelectedMenuItem(MenuItem item) {
        // Compares by identity, so only the instance currently selected toggles off.
        if (selectedItem == item) {
            setSelectedMenuItem(null);
        } else
            setSelectedMenuItem(item);

    }
    private void setSelectedMenuItem(MenuItem item) {
        // Same action name on both sides: only the reference is swapped and the action keeps
        // running. After a refresh that yields a new MenuItem for action "A" while "A" is
        // selected, "A" is not cancelled and rerun.
        if (selectedItem != null && item != null && selectedItem.getAction().getName().equals(item.getAction().getName())) {
            selectedItem = item;
            raisePropertyChanged("SelectedMenuItem");
        } else {
            // Any other change, including passing null, cancels the old action first; null leaves
            // nothing to start.
            stopSelectedAction();
            selectedItem = item;
            executingAction = selectedItem != null ? selectedItem.getAction() : null;
            startSelectedAction();
            raisePropertyChanged("SelectedMenuItem");
        }
    }

    public MenuItem getSelectedMenuItem() { return selectedItem; }

    @Override
    public void dispose() {
        super.dispose();

        if (collection != null) {
            collection.dispose();
            collection = null;
        }

        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }

        // Must run before executingAction is cleared, because it needs the action to send the
        // close event and cancel it.
        stopSelectedAction();
        executingAction = null;

        if (actionSubscription != null) {
            actionSubscription.dispose();
            actionSubscription = null;
        }

        items.clear();
        items = null;
        selectedItem = null;
        actionStore = null;
        collection = null;
    }

    /**
     * collection is null after dispose, so a late event does nothing.
     */
    private void refreshItemsFromCollection() {
        if (collection != null) {
            final List<MenuItem> newItems = Iterables.monoFrom(collection).toList();
            // Picks the new item whose action name matches the current selection. If nothing is
            // selected or no name matches, this yields null, which deselects and stops the action.
            final MenuItem corrispectiveSelectedItem = Iterables.monoFrom(newItems).where(menuItemMatches(selectedItem)).firstOrDefault();
            setMenuItems(newItems);
            setSelectedMenuItem(corrispectiveSelectedItem);
        }
    }

    private void startSelectedAction() {
        // Drops any earlier status subscription so only one listens at a time.
        if (actionSubscription != null) {
            actionSubscription.dispose();
            actionSubscription = null;
        }
        if (executingAction != null) {
            overlayStatusManager.open(executingAction);
            eventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsDataOverlayOpen(executingAction.getAnalyticTag()));
            // The status subscription is created before run() is called.
            actionSubscription = Observables.from(executingAction).subscribe(new Observer<String>() {
                @Override
                public void onNext(String status) {
                    if (executingAction != null) {
                        // "Running" combined with isRunning() false means the action has ended.
                        // Deselecting goes through stopSelectedAction, which sends the close
                        // event, disposes this subscription and cancels the action.
                        if (status.equals("Running") && !executingAction.isRunning())
                            setSelectedMenuItem(null);
                    }
                }
            });
            executingAction.run();
        }
    }

    /**
     * Leaves executingAction set; callers assign or clear it afterwards.
     */
    private void stopSelectedAction() {
        if (executingAction != null) {
            eventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsDataOverlayClose(executingAction.getAnalyticTag()));
            if (actionSubscription != null) {
                actionSubscription.dispose();
                actionSubscription = null;
            }
            executingAction.cancel();
        }
    }

    /**
     * Matches by action name only; a null on either side never matches.
     */
    private Predicate<MenuItem> menuItemMatches(final MenuItem oldItem) {
        return new Predicate<MenuItem>() {
            @Override
            public Boolean invoke(MenuItem item) {
                return item != null && oldItem != null && item.getAction().getName().equals(oldItem.getAction().getName());
            }
        };
    }
}
