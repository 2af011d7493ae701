/*
 * Collects the four sub-view-models of the multicam feature in one ViewModel, so the locator can
 * hand out a single object. The locator fills either the list, title and main ones or only the
 * error one.
 */
package com.renrovo.multicam;

import com.renrovo.diva.interactive.ViewModel;

public class AggregateMulticamViewModel extends ViewModel {

    private MulticamViewModel multicamViewModel;
    private MulticamErrorViewModel multicamErrorViewModel;
    private MulticamTitleViewModel multicamTitleViewModel;
    private MulticamListViewModel multicamListViewModel;

    public MulticamListViewModel getMulticamList() {
        return multicamListViewModel;
    }

    public void setMulticamList(MulticamListViewModel multicamListViewModel) {
        this.multicamListViewModel = multicamListViewModel;
        // Of the four setters, only this one raises a change notification, under the property name
        // MulticamList.
        raisePropertyChanged("MulticamList");
    }

    public MulticamErrorViewModel getMulticamError() {
        return multicamErrorViewModel;
    }

    public void setMulticamError(MulticamErrorViewModel multicamErrorViewModel) {
        this.multicamErrorViewModel = multicamErrorViewModel;
    }

    public MulticamTitleViewModel getMulticamTitle() {
        return multicamTitleViewModel;
    }

    public void setMulticamTitle(MulticamTitleViewModel multicamTitleViewModel) {
        this.multicamTitleViewModel = multicamTitleViewModel;
    }

    public MulticamViewModel getMulticam() {
        return multicamViewModel;
    }

    public void setMulticam(MulticamViewModel multicamViewModel) {
        this.multicamViewModel = multicamViewModel;
    }



}
