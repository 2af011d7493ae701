/*
 * Turns overlay data for the default track into action items in the shared action store and shows
 * one menu overlay per configured section. init reads the overlay settings and resolves the
 * default track id. For each section it waits for the data approver to report true, then follows
 * overlay entry, matching PNG entry, Har and finally action items named with the section's prefix.
 * Each emission replaces that section's share of localActionItems and syncs the store by name.
 * initUI creates and shows an overlay per section through OverlayMenuFactory, which PROVIDES
 * binds. dispose removes every item the module put in the store.
 */
package com.renrovo.overlay.menu;

import android.util.Log;

import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.core.interfaces.IOverlayDataManager;
import com.renrovo.core.interfaces.IOverlayManager;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.overlay.html.IHtmlCommandInterpreter;
import com.renrovo.overlays.data.Har;
import com.renrovo.overlays.data.OverlayEntry;
import com.renrovo.path.IPathComposer;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.OverlaySettings;

import java.util.ArrayList;
import java.util.List;

public class ModuleMenu implements IModule {
    /**
     * All items this module has put into the store, across sections; used to work out removals and
     * for cleanup in dispose.
     */
    private List<ActionItem> localActionItems = new ArrayList<>();

    private static final String overlay_name = "overlaymenu";

    /**
     * Used with takeUntil to end the approval stream once the approver reports false.
     */
    private Predicate<Boolean> untilIsFalse = new Predicate<Boolean>() {
        @Override
        public Boolean invoke(Boolean value) {
            return !value;
        }
    };
    /**
     * Lets only true approvals through, so a section subscribes only when data is approved.
     */
    private Predicate<Boolean> isTrue = new Predicate<Boolean>() {
        @Override
        public Boolean invoke(Boolean value) {
            return value;
        }
    };
    private OverlaySettings settings;
    private String defaulTrackId;
    private IDisposable collectionSubscription;
    private final List<IDisposable> subscriptions = new ArrayList<>();

    @IInjector.Inject
    private ModuleMenuConfig config;

    @IInjector.Inject
    private IOverlayManager manager;

    @IInjector.Inject
    private IActionItemStore store;

    @IInjector.Inject
    private IDataApprover dataApprover;

    @IInjector.Inject
    private IHtmlCommandInterpreter commandInterpreter;

    @IInjector.Inject
    private IOverlayDataManager overlayDataManager;

    @IInjector.Inject
    private ISettingsProvider settingsProvider;

    @IInjector.Inject
    private IPathComposer pathComposer;

    @IInjector.InjectCompleted
    protected void created() {
    }

    /**
     * Binds OverlayMenuFactory as a singleton, so the manager can build overlays for the
     * OverlayMenuConfig created in initUI.
     */
    @IInjector.Provides
    public static void PROVIDES(final IInjector injector) {
        injector.bind(IOverlayManager.IOverlayFactory.class).to(OverlayMenuFactory.class).asSingleton();
    }

    @Override
    public void init() {
        //--- get overlay settings
        this.settings = settingsProvider.pull(OverlaySettings.class);

        //--- get default track id
        this.defaulTrackId = pathComposer.compose(settings.defaultTrack);


        // With no sections, init subscribes to nothing.
        if (this.config.menuSections.size() < 1)
            return;

        for (ModuleMenuConfig.MenuSection section : this.config.menuSections) {
            initializeMenuSection(section);
        }
    }

    @Override
    public void initUI() {
        for (int i = 0; i < this.config.menuSections.size(); i++) {
            // Index 0 gives "overlaymenu.0", index 1 gives "overlaymenu.1", and so on in list
            // order.
            final String overlayName = overlay_name + "." + i;
            final ModuleMenuConfig.MenuSection section = this.config.menuSections.get(i);
            // Each section gets its own manager transaction that creates the overlay and shows it.
            this.manager.begin().create(overlayName, new OverlayMenuConfig(section.overlayLocation, section.overlayAnimation, section.actionItemsPattern, section.menuLayout)).show(overlayName).commit();
        }
    }

    @Override
    public void dispose() {
        if (this.collectionSubscription != null) {
            this.collectionSubscription.dispose();
            this.collectionSubscription = null;
        }
        // Disposes the approval subscriptions and the current data subscription of each section,
        // then removes this module's items from the store by name.
        for (IDisposable subscription : subscriptions)
            subscription.dispose();
        subscriptions.clear();
        for (ActionItem item : localActionItems)
            this.store.remove(item.getName());

        localActionItems.clear();
    }

    private void initializeMenuSection(final ModuleMenuConfig.MenuSection section) {
        // A section runs when trackID is null or non-empty; an empty trackID skips it.
        if (section.trackID == null || !section.trackID.equals("")) {
            // The items this section contributed last time, shared by its callbacks so the next
            // emission can replace them.
            final List<ActionItem> sectionItems = new ArrayList<>();
            // Subscribes again to overlay data on each true approval.
            subscriptions.add(Observables.from(this.dataApprover)
                    .takeUntil(untilIsFalse)
                    .where(isTrue)
                    .subscribe(new Observer<Boolean>() {
                        private IDisposable sectionSubscription;

                        @Override
                        public void onNext(Boolean ready) {
                            // Each new approval rebuilds the data subscription. The old one is
                            // disposed and removed from the list so dispose does not handle it
                            // twice.
                            if (sectionSubscription != null) {
                                sectionSubscription.dispose();
                                subscriptions.remove(sectionSubscription);
                            }
                            // Every section reads the default track, not its own trackID.
                            // distinctUntilChanged skips an item list equal to the previous one,
                            // and results are delivered on the UI thread.
                            sectionSubscription = Observables.from(overlayDataManager.currentOverlayForTrackId(defaulTrackId))
                                            .select(overlayDataManager.getOverlayEntryFromOverlayDataSelector())
                                            .where(new Predicate<OverlayEntry>() {
                                                @Override
                                                public Boolean invoke(OverlayEntry overlayEntry) {
                                                    Log.e("OVERLAY", "obj overlayEntry" + overlayEntry);
                                                    // Passes only real entries: not null, not Invalid,
                                                    // not Empty, and with at least one PNG entry.
                                                    return !(overlayEntry == null || overlayEntry == OverlayEntry.Invalid || overlayEntry == OverlayEntry.Empty || overlayEntry.PngEntries.size() <= 0);
                                                }
                                            })
                                            .select(new Func<OverlayEntry, OverlayEntry.PngEntry>() {
                                                @Override
                                                public OverlayEntry.PngEntry invoke(OverlayEntry overlayEntry) {
                                                    OverlayEntry.PngEntry pngEntryS;
                                                    // Returns the first PNG entry whose Target equals
                                                    // the composed target setting, ignoring case; if
                                                    // none matches, it returns a new blank PngEntry.
                                                    for (OverlayEntry.PngEntry pngEntry : overlayEntry.PngEntries) {
                                                        if (pngEntry.Target.equalsIgnoreCase(pathComposer.compose(settings.pngEntryTarget))) {
                                                            return pngEntry;
                                                        }
                                                    }
                                                    pngEntryS = new OverlayEntry.PngEntry();
                                                    return pngEntryS;
                                                }
                                            })
                                            .select(overlayDataManager.getHarFromPngEntrySelector())
                                            .select(actionItemsFromHar(section.menuActionsPrefix))
                                            .distinctUntilChanged()
                                            .observeOn(UiThreadScheduler.instance)
                                            .subscribe(new Observer<List<ActionItem>>() {
                                                @Override
                                                public void onNext(List<ActionItem> newItems) {
                                                    // Swaps only this section's items. With local [a1,
                                                    // a2, b1], previous section items [a1, a2] and new
                                                    // items [a3], the merged list is [b1, a3].
                                                    final List<ActionItem> allItems = new ArrayList<>(localActionItems);
                                                    allItems.removeAll(sectionItems);
                                                    allItems.addAll(newItems);
                                                    sectionItems.clear();
                                                    sectionItems.addAll(newItems);
                                                    updateActionItems(allItems);
                                                }
                                            });
                            subscriptions.add(sectionSubscription);
                        }
                    }));
        }
    }

    private void updateActionItems(List<ActionItem> newItems) {
        // Removals must be computed against the old local list before it is replaced below.
        final List<ActionItem> removedItems = getRemovedItems(newItems);

        for (final ActionItem removed : removedItems)
            this.store.remove(removed.getName());

        // Every new item is put again, including ones that were already present.
        for (final ActionItem item : newItems)
            this.store.put(item);

        // The stored list becomes the merged list, which the next emission of any section starts
        // from.
        localActionItems.clear();
        localActionItems.addAll(newItems);
    }

    /**
     * Compares by name: old items whose name no longer appears are removed. Old [x, y] and new [y,
     * z] remove only x.
     */
    private List<ActionItem> getRemovedItems(List<ActionItem> newItems) {
        List<ActionItem> removed = new ArrayList<>();

        for (ActionItem old : localActionItems) {
            if (!containsActionWithName(newItems, old.getName())) {
                removed.add(old);
            }
        }

        return removed;
    }

    private boolean containsActionWithName(List<ActionItem> actions, String name) {
        for (ActionItem action : actions) {
            if (action.getName().equals(name))
                return true;
        }
        return false;
    }

    private Func<Har, List<ActionItem>> actionItemsFromHar(final String actionPrefix) {
        return new Func<Har, List<ActionItem>>() {
            @Override
            public List<ActionItem> invoke(Har har) {
                // One action item per Har entry, in entry order.
                return Iterables.monoFrom(har.HarEntries).select(actionItemFromHarEntry(actionPrefix)).toList();
            }
        };
    }

    private Func<Har.HarEntry, ActionItem> actionItemFromHarEntry(final String actionPrefix) {
        return new Func<Har.HarEntry, ActionItem>() {
            @Override
            public ActionItem invoke(Har.HarEntry harEntry) {
                // The interpreter builds the action from the entry's action value. The name is the
                // prefix plus the title, so prefix "menuA." and title "News" give "menuA.News".
                // Names identify items in the store and in removal, so two entries with the same
                // title in one section share a name.
                final ActionItem result = commandInterpreter.getCommandActions("", harEntry.action, true);
                result.setName(actionPrefix + harEntry.Title);
                result.setTitle(harEntry.Title);
                return result;
            }
        };
    }
}
