/*
 * Exposes the merged video list, the selected item and an empty-list flag to the list overlay. At
 * construction it may auto-open through one command. It then follows the shared selection stream
 * on the UI thread, so selections made elsewhere appear here. doOpenVideo selects an item and runs
 * the open command for it.
 */
package com.renrovo.multicam;

import android.util.Log;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.List;

public class MulticamListViewModel extends ViewModel {

    private List<MulticamAssociation> videoReferences;
    private MulticamAssociation current;

    private String contentNotAvailableCaption;
    private boolean emptyVisibilityList;


    private ICommand openVideo;
    private IAnalyticsEventTracker eventTracker;

    public MulticamListViewModel (
            List<MulticamAssociation> videoReferences,
            ICommand openVideoAutomagically,
            ICommand openVideo,
            IObservable<MulticamAssociation> subjectMulticam,
            IAnalyticsEventTracker eventTracker,
            IProductLogger logger,
            IVocabulary vocabulary
            ) {
        this.openVideo = openVideo;
        this.eventTracker = eventTracker;
        this.setContentNotAvailableCaption(vocabulary.getWord("diva_novideoavailable"));
        // canExecute is asked before the size check, so the command always sees the list; it
        // executes only when it accepts the list and the list is non-empty.
        if (openVideoAutomagically.canExecute(videoReferences) && videoReferences.size() > 0) {
            openVideoAutomagically.execute(videoReferences);
        }

        // Selection changes are delivered on the UI scheduler before they update the selected item
        // and raise SelectedItemMulticam.
        Observables.from(subjectMulticam).observeOn(UiThreadScheduler.instance).subscribe(new Observer<MulticamAssociation>(){
            public void onNext(MulticamAssociation obj) {
                MulticamListViewModel.this.setSelectedItemMulticam(obj);
            }
        });
        this.setMulticamVideos(videoReferences);
    }

    /**
     * This always returns true; the gating that applies is openVideo.canExecute inside
     * doOpenVideo.
     */
    public boolean canOpenVideo(MulticamAssociation item) {
        return true;
    }

    public void doOpenVideo(MulticamAssociation item) {
        if (openVideo != null) {
            boolean canExecute = openVideo.canExecute(item);
            if (canExecute) {
                // The item is marked selected before the command runs, so it stays selected even
                // if execute throws.
                this.setSelectedItemMulticam(item);

                openVideo.execute(item);
            }
        }
    }

    // VideoReferences -  property
    private void setMulticamVideos(List<MulticamAssociation> vlist) {
        this.videoReferences = vlist;
        this.raisePropertyChanged("MulticamVideos");

        // Null and empty both count as empty: size 0 gives true and size 3 gives false. The setter
        // raises only when the value changes.
        this.setEmptyVisibilityList(videoReferences == null || videoReferences.size() < 1);
    }
    public List<MulticamAssociation> getMulticamVideos() {
        return videoReferences;
    }

    private void setSelectedItemMulticam(MulticamAssociation multicam) {
        // A log line is written only when an earlier selection is replaced.
        if (current != null) {
            Log.e("multicam", "select item :" + multicam.title + " old item: " + current.title);
        }
        current = multicam;
        // Unlike the other setters, this raises a notification on every call, even when the same
        // item is selected again.
        this.raisePropertyChanged("SelectedItemMulticam");
    }
    public MulticamAssociation getSelectedItemMulticam() {
        return current;
    }


    // EmptyVisibilityList property
    public boolean getEmptyVisibilityList() {
        return emptyVisibilityList;
    }
    private void setEmptyVisibilityList(boolean emptyVisibilityList) {
        if (this.emptyVisibilityList != emptyVisibilityList) {
            this.emptyVisibilityList = emptyVisibilityList;
            this.raisePropertyChanged("EmptyVisibilityList");
        }
    }

    public String getContentNotAvailableCaption() {
        return contentNotAvailableCaption;
    }
    private void setContentNotAvailableCaption(String ItemContentNotAvailableCaption) {
        if (this.contentNotAvailableCaption != ItemContentNotAvailableCaption) {
            contentNotAvailableCaption = ItemContentNotAvailableCaption;
            this.raisePropertyChanged("ContentNotAvailableCaption");
        }
    }
}
