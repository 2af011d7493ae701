/*
 * Holds the fixed inputs for setting up the Diva module. These are a reactive wizard flag,
 * spoiler-timeline names, layout and view ids, display flags, the video data, the configuration
 * and a list of failure definitions. All fields are final and set once in the constructor. The
 * failure definitions arrive as varargs and are kept as a list.
 */
package com.renrovo.playback.bootstrap;

import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.failure.Failure;

import java.util.Arrays;
import java.util.List;

public class ModuleDivaConfig {
    /**
     * Links one Failure subclass to the resource word tags for its title, message and action
     * button, plus the codes used for its click and cancel actions.
     */
    public static class DivaFailureDef {
        public final Class<? extends Failure> errorClass;
        public final String messageResWordTag;
        public final String titleResWordTag;
        public final String actionClickResWordTag;
        public final int actionClickResultCode;
        public final int actionCancelResId;

        /**
         * The parameters take the title before the message, which differs from the field order
         * above. Callers must pass arguments in this constructor order.
         */
        public DivaFailureDef(Class<? extends Failure> errorClass,
                              String titleResWordTag,
                              String messageResWordTag,
                              String actionClickResWordTag,
                              int actionClickResultCode,
                              int actionCancelResId){
            this.errorClass = errorClass;
            this.messageResWordTag = messageResWordTag;
            this.titleResWordTag = titleResWordTag;
            this.actionClickResWordTag = actionClickResWordTag;
            this.actionClickResultCode = actionClickResultCode;
            this.actionCancelResId = actionCancelResId;
        }
    }

    public final ISubject<Boolean> wizardOpen;
    public final String spoileringTimelineCollectionName;
    public final String spoileringTimelineActionName;
    public final int rootLayoutId;
    public final int videoViewId;
    public final int alertDefaultLayoutId;
    public final int visualCueLayoutId;
    public final boolean modal;
    public final boolean tablet;
    public final boolean multicam;
    public final VideoData vd;
    public final List<DivaFailureDef> failureDefinitions;
    public final Configuration configuration;

    public ModuleDivaConfig(ISubject<Boolean> wizardOpen,
                            String spoilerCollName,
                            String spoilerActionName,
                            int rootLayoutId,
                            int videoViewId,
                            int alertDefaultLayoutId,
                            int visualCueLayoutId,
                            boolean modal,
                            boolean tablet,
                            boolean multicam,
                            VideoData vd,
                            Configuration configuration,
                            DivaFailureDef... failureDefinitions) {
        this.wizardOpen = wizardOpen;
        this.spoileringTimelineCollectionName = spoilerCollName;
        this.spoileringTimelineActionName = spoilerActionName;
        this.rootLayoutId = rootLayoutId;
        this.videoViewId = videoViewId;
        this.alertDefaultLayoutId = alertDefaultLayoutId;
        this.visualCueLayoutId = visualCueLayoutId;
        this.modal = modal;
        this.tablet = tablet;
        this.multicam = multicam;
        // Arrays.asList gives a fixed-size list backed by the varargs array. With no definitions
        // it is empty, and add or remove throws UnsupportedOperationException.
        this.failureDefinitions = Arrays.asList(failureDefinitions);
        this.vd = vd;
        this.configuration = configuration;
    }
}
