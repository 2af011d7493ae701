/*
 * Shown when no multicam video is available: constructing it runs the error action and sets its
 * caption from the vocabulary word diva_no_multicam.
 */
package com.renrovo.multicam;

import android.content.Context;

import com.renrovo.core.ActionItem;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.vocabulary.interfaces.IVocabulary;

public class MulticamErrorViewModel extends ViewModel {

    private String multicamErrorCaption;

    public MulticamErrorViewModel(Context context, IVocabulary vocabulary, ActionItem actionItem){
        actionItem.run();
        setMulticamErrorCaption(vocabulary.getWord("diva_no_multicam"));
    }

    public String getMulticamErrorCaption() {
        return multicamErrorCaption;
    }
    private void setMulticamErrorCaption(String ErrorCaption) {
        // This compares references, not contents, so equal text in a different String instance
        // still raises MulticamErrorCaption.
        if (multicamErrorCaption != ErrorCaption) {
            multicamErrorCaption = ErrorCaption;
            raisePropertyChanged("MulticamErrorCaption");
        }
    }


}
