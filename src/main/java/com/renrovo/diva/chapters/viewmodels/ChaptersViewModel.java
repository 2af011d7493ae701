/*
 * Holds the chapter list and the selected chapter for data binding. Two subscriptions to the items
 * provider feed it: one replaces the list and the other reports a newly selected chapter. A user
 * click selects the chapter locally, asks the provider to select it, and sends an analytics event
 * carrying its title. Changes raise property events named Items and SelectedItem so bound views
 * refresh. dispose ends the subscriptions.
 */
package com.renrovo.diva.chapters.viewmodels;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.diva.chapters.analytics.AnalyticsChapterEvents;
import com.renrovo.diva.chapters.data.ChapterItem;
import com.renrovo.diva.chapters.overlay.IChapterItemsProvider;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChaptersViewModel extends ViewModel {
    /**
     * Starts empty rather than null, so getItems and the selection loop work before the provider
     * first emits.
     */
    private List<ChapterItem> items = Collections.emptyList();
    private ChapterItem selectedItem = null;

    private IChapterItemsProvider itemsProvider;
    private IDisposable collectionSubscription;
    private IDisposable itemsSubscription;
    private IDisposable selectedSubscription;
    private IAnalyticsEventTracker mTracker;

    public ChaptersViewModel(IChapterItemsProvider itemsProvider, IAnalyticsEventTracker tracker) {
        this.itemsProvider = itemsProvider;
        mTracker = tracker;
        // Both subscriptions are opened in the constructor and held until dispose.
        itemsSubscription = this.itemsProvider.onChapterItemChanges().subscribe(new Observer<List<ChapterItem>>() {
            @Override
            public void onNext(List<ChapterItem> obj) {
                setItems(obj);
            }
        });
        selectedSubscription = this.itemsProvider.onSelectedChapterItemChanges().subscribe(new Observer<ChapterItem>() {
            @Override
            public void onNext(ChapterItem obj) {
                selectItemFromTime(obj);
            }
        });
    }

    public List<ChapterItem> getItems() {
        return items;
    }

    public ChapterItem getSelectedItem() {
        return selectedItem;
    }

    public boolean canClickItem(ChapterItem item)
    {
        return true;
    }

    public void doClickItem(ChapterItem item)
    {
        // A null click, or a click on the chapter already selected, is ignored, so neither the
        // provider nor the tracker is told.
        if (item!=null && !item.equals(selectedItem)) {
            selectItemFromUser(item);
            itemsProvider.selectChapter(item);
            mTracker.trackEvent(new AnalyticsChapterEvents.AnalyticsChapterClick(item.getTitle()));
        }
    }

    @Override
    public void dispose() {
        if (collectionSubscription != null) {
            collectionSubscription.dispose();
            collectionSubscription = null;
        }

        // Each handle is set to null after disposal, so calling dispose a second time does
        // nothing.
        if (itemsSubscription != null) {
            itemsSubscription.dispose();
            itemsSubscription = null;
        }

        if (selectedSubscription != null) {
            selectedSubscription.dispose();
            selectedSubscription = null;
        }
    }

    private void selectItemFromUser(ChapterItem item){
        setSelectedItem(item);
    }

    private void selectItemFromTime(ChapterItem item){
        setSelectedItem(item);
    }

    private void setItems(List<ChapterItem> items){
        // The incoming list is copied, so later changes to the caller's list do not alter this
        // one. A null list becomes an empty list.
        this.items = items == null ? Collections.<ChapterItem>emptyList(): new ArrayList<>(items);
        raisePropertyChanged("Items");
        setSelectedItem(selectedItem);
    }

    private void setSelectedItem(ChapterItem item) {
        // Skipped only when the current selection equals the new item. With nothing selected it
        // always runs, even for a null item.
        if (this.selectedItem == null || !this.selectedItem.equals(item))
        {
             // Keeps the list element equal to item, and the last one if there are duplicates. If
             // nothing matches, for example a chapter missing from the list, selectedItem keeps
             // its old value but SelectedItem is still raised.
             for (ChapterItem i : this.items){
                 boolean found = (item != null && (i == item || i.equals(item)));
                 if (found){
                     this.selectedItem = i;
                 }
             }
            raisePropertyChanged("SelectedItem");
        }

    }
}
