/*
 * Immutable bundle of settings for the multicam feature, grouped by the maximized field overlay,
 * the video list, the title and the error overlay, plus two subjects shared between view models.
 * The module reads the locations and animations to build the overlays. The locator reads the
 * commands, subjects and video references to build the view models.
 */
package com.renrovo.multicam;

import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.reactive.ISubject;

import java.util.Arrays;
import java.util.List;

public class ModuleMulticamConfig {

    /**
     * This list is built from the trailing varargs with Arrays.asList, which gives a fixed-size
     * list backed by the array, so add or remove throws UnsupportedOperationException.
     */
    public final List<MulticamAssociation> multicamAssociations;

    public final String maximizeActionName;
    public final String maximizedLocation;
    public final String maximizedAnimation;
    public final int maximizedLayoutId;

    /**
     * These are the configured associations that the identifier provider matches against feed
     * items; the list is stored as passed in.
     */
    public final List<MulticamAssociation> videoReferences;
    /**
     * Location and animation of the list overlay; the constructor receives them as
     * videoOverlayLocation and videoOverlayAnimation.
     */
    public final String overlayLocation;
    public final String overlayAnimation;
    public final int layoutListVideo;
    public final ICommand commandOpenAutomagically;
    public final ICommand commandOpenVideo;


    public final int layoutTitle;
    public final String overlayTitleLocation;
    public final String overlayTitleAnimation;

    public final int layoutError;
    public final String overlayErrorLocation;
    public final String overlayErrorAnimation;

    /**
     * Carries the selected association: the list view model observes it to track the selection,
     * and the title and main view models are given the same subject.
     */
    public final ISubject<MulticamAssociation> subject;
    /**
     * This Boolean stream is passed only to the main MulticamViewModel.
     */
    public final ISubject<Boolean> subjectBack;

    public ModuleMulticamConfig(
            /*configuration field*/
            String maximizeActionName,
            int maximizedLayoutId,
            String maximizedLocation,
            String maximizedAnimation,

            /*configuration multicam list*/
            int layoutListVideo,
            List<MulticamAssociation> videoReferences,
            String videoOverlayLocation,
            String videoOverlayAnimation,
            ICommand commandOpenAutomagically,
            ICommand commandOpenVideo,

            /*configuration title*/
            int layoutTitle,
            String overlayTitleLocation,
            String overlayTitleAnimation,
            ISubject<MulticamAssociation> subject,
            ISubject<Boolean> subjectback,
            /*configuration error*/
            int layoutError,
            String overlayErrorLocation,
            String overlayErrorAnimation,
            MulticamAssociation ... multicamAssociations) {
        /*field*/

        this.maximizeActionName = maximizeActionName;
        this.maximizedLayoutId = maximizedLayoutId;
        this.multicamAssociations = Arrays.asList(multicamAssociations);
        this.maximizedAnimation = maximizedAnimation;
        this.maximizedLocation = maximizedLocation;

        /*title*/
        this.layoutTitle = layoutTitle;
        this.overlayTitleLocation = overlayTitleLocation;
        this.overlayTitleAnimation = overlayTitleAnimation;

        /*error*/
        this.layoutError = layoutError;
        this.overlayErrorLocation = overlayErrorLocation;
        this.overlayErrorAnimation = overlayErrorAnimation;

        /*multicamList*/
        this.layoutListVideo = layoutListVideo;
        this.videoReferences = videoReferences;
        this.overlayLocation = videoOverlayLocation;

        this.overlayAnimation = videoOverlayAnimation;
        this.commandOpenAutomagically = commandOpenAutomagically;
        this.commandOpenVideo = commandOpenVideo;

        this.subject = subject;
        this.subjectBack = subjectback;
    }
}
