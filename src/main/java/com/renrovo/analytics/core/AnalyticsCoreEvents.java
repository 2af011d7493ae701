/*
 * Defines the concrete analytics events, one subclass per user or player action, grouped under
 * per-family base classes (video, multi-view, play-by-play, overlay, advertising, multicam,
 * wizard). It also holds the Events tables of type strings and argument keys that these classes
 * use. Each constructor passes a fixed type string to AnalyticsEvent and stores its parameters
 * under fixed keys with set, and each getter reads the same key back with a cast. The collector
 * later merges shared arguments into the same map, so the keys here share one namespace with the
 * shared keys listed in Events.Base.
 */
package com.renrovo.analytics.core;

import com.renrovo.analytics.AnalyticsEvent;

/**
 * A holder for the nested types only; it keeps no state of its own.
 */
public class AnalyticsCoreEvents {


    //videoEvent
    public static class AnalyticsVideoEvent extends AnalyticsEvent {
        /**
         * Passes any type string through unchanged and sets no arguments. Video-family events can
         * therefore be built with types beyond the fixed subclasses below.
         */
        public AnalyticsVideoEvent(String type) {
            super(type);
        }
    }


    /**
     * Has no arguments of its own. Until the collector merges shared arguments its map is empty,
     * so toString prints just "EVT type[video.start]".
     */
    public static class AnalyticsVideoStart extends AnalyticsVideoEvent {

        public AnalyticsVideoStart() {
            super(Events.Video.videoStart);
        }
    }

    /**
     * Has no arguments, like the start event; only the type "video.end" tells the two apart for a
     * receiver.
     */
    public static class AnalyticsVideoEnd extends AnalyticsVideoEvent {

        public AnalyticsVideoEnd() {
            super(Events.Video.videoEnd);
        }
    }


    public static class AnalyticsVideoMilestone extends AnalyticsVideoEvent {

        /**
         * The Integer is stored as given, with no range check. Example: new
         * AnalyticsVideoMilestone(25) gives type "video.milestone" and {percentage=25}. A null is
         * kept as a null entry, which toString prints as "<null>".
         */
        public AnalyticsVideoMilestone(Integer percentage) {
            super(Events.Video.videoMilestone);
            this.set(Events.Video.videoMilestone_arg_percentage, percentage);
        }

        /**
         * Returns null when the key is absent or mapped to null. If a later set or setAll stored a
         * non-Integer under "percentage", this cast throws ClassCastException.
         */
        public Integer getPercentage() {
            return (Integer) this.get(Events.Video.videoMilestone_arg_percentage);
        }
    }

    /**
     * Time, seek, play, pause and go-live carry no arguments of their own. A receiver reading them
     * sees only the shared arguments merged in by the collector.
     */
    public static class AnalyticsVideoTime extends AnalyticsVideoEvent {

        public AnalyticsVideoTime() {
            super(Events.Video.videoTime);
        }
    }

    public static class AnalyticsVideoSeek extends AnalyticsVideoEvent {

        public AnalyticsVideoSeek() {
            super(Events.Video.videoSeek);
        }
    }

    public static class AnalyticsVideoPlay extends AnalyticsVideoEvent {

        public AnalyticsVideoPlay() {
            super(Events.Video.videoPlay);
        }
    }

    public static class AnalyticsVideoPause extends AnalyticsVideoEvent {

        public AnalyticsVideoPause() {
            super(Events.Video.videoPause);
        }
    }

    public static class AnalyticsVideoGoLive extends AnalyticsVideoEvent {

        public AnalyticsVideoGoLive() {
            super(Events.Video.videoGoLive);
        }
    }


    public static class AnalyticsTimelineButton extends AnalyticsVideoEvent {

        /**
         * Type is "timeline.button", and the label goes under "buttonName". For example, a button
         * named "replay" gives {buttonName=replay}, which getButtonName reads back.
         */
        public AnalyticsTimelineButton(String buttonName) {
            super(Events.Video.timelinebutton);
            this.set(Events.Video.timelinebutton_arg_buttonName, buttonName);
        }

        public String getButtonName() {
            return (String) this.get(Events.Video.timelinebutton_arg_buttonName);
        }
    }

    public static class AnalyticsVideoBitrate extends AnalyticsVideoEvent {

        /**
         * The value is stored under "bitrate" as given, with no unit conversion or range check
         * here.
         */
        public AnalyticsVideoBitrate(Integer bitrate) {
            super(Events.Video.videoBitrate);
            this.set(Events.Video.videoBitrate_arg_bitrate, bitrate);
        }

        public Integer getBitrate() {
            return (Integer) this.get(Events.Video.videoBitrate_arg_bitrate);
        }
    }

    //multiview
    public static class AnalyticsMultiViewVideoEvent extends AnalyticsEvent {
        /**
         * Passes the type through, like the video base. The window events below add no arguments.
         */
        public AnalyticsMultiViewVideoEvent(String type) {
            super(type);
        }
    }

    /**
     * Type "window.open". It pairs with AnalyticsCloseWindow ("window.close"), and neither sets
     * any keys.
     */
    public static class AnalyticsOpenWindow extends AnalyticsMultiViewVideoEvent {
        public AnalyticsOpenWindow() {
            super(Events.MultiView.openWindow);
        }
    }

    public static class AnalyticsCloseWindow extends AnalyticsMultiViewVideoEvent {
        public AnalyticsCloseWindow() {
            super(Events.MultiView.closeWindow);
        }
    }


    //playbyplay events
    public static class AnalyticsPlayByPlayEvent extends AnalyticsEvent {
        /**
         * Passes the type through with no arguments; the list and marker events below add the
         * subtype.
         */
        public AnalyticsPlayByPlayEvent(String type) {
            super(type);
        }
    }

    public static class AnalyticsPlayByPlayList extends AnalyticsPlayByPlayEvent {
        /**
         * List and marker both store their subtype under "subtype". A receiver reads it the same
         * way from either and tells them apart only by type, "playbyplay.list" or
         * "playbyplay.marker".
         */
        public AnalyticsPlayByPlayList(String subtype) {
            super(Events.PlayByPlay.playByPlayList);
            this.set(Events.PlayByPlay.playByPlay_arg_subtype, subtype);
        }

        public String getSubtype() {
            return (String) this.get(Events.PlayByPlay.playByPlay_arg_subtype);
        }
    }

    public static class AnalyticsPlayByPlayMarker extends AnalyticsPlayByPlayEvent {
        public AnalyticsPlayByPlayMarker(String subtype) {
            super(Events.PlayByPlay.playByPlayMarker);
            this.set(Events.PlayByPlay.playByPlay_arg_subtype, subtype);
        }

        public String getSubtype() {
            return (String) this.get(Events.PlayByPlay.playByPlay_arg_subtype);
        }
    }

    //overlay events
    public static class AnalyticsDataOverlayEvent extends AnalyticsEvent {

        /**
         * Passes the type through; each overlay event below adds at least the menu name.
         */
        public AnalyticsDataOverlayEvent(String type) {
            super(type);
        }
    }


    public static class AnalyticsDataOverlayOpen extends AnalyticsDataOverlayEvent {

        /**
         * Open and close store only the menu name, under "overlayMenuName". The navigation events
         * add "navigationType" on top of that key.
         */
        public AnalyticsDataOverlayOpen(String overlayMenuName) {
            super(Events.Overlay.overlayOpen);
            this.set(Events.Overlay.overlay_arg_overlayMenuName, overlayMenuName);
        }

        public String getOverlayMenuName() {
            return (String) this.get(Events.Overlay.overlay_arg_overlayMenuName);
        }

    }

    public static class AnalyticsDataOverlayClose extends AnalyticsDataOverlayEvent {

        public AnalyticsDataOverlayClose(String overlayMenuName) {
            super(Events.Overlay.overlayClose);
            this.set(Events.Overlay.overlay_arg_overlayMenuName, overlayMenuName);
        }

        public String getOverlayMenuName() {
            return (String) this.get(Events.Overlay.overlay_arg_overlayMenuName);
        }

    }

    public static class AnalyticsDataOverlayInternalNavigation extends AnalyticsDataOverlayEvent {

        /**
         * Internal and external navigation store the same two keys. They differ only in type
         * string: "overlay.internalNavigation" or "overlay.externalNavigation".
         */
        public AnalyticsDataOverlayInternalNavigation(String overlayMenuName, String navigationType) {
            super(Events.Overlay.overlayInternalNavigation);
            this.set(Events.Overlay.overlay_arg_overlayMenuName, overlayMenuName);
            this.set(Events.Overlay.overlay_arg_navigationType, navigationType);
        }

        public String getOverlayMenuName() {
            return (String) this.get(Events.Overlay.overlay_arg_overlayMenuName);
        }

        /**
         * Reads the "navigationType" key; the getter's name carries an extra "Overlay" that the
         * key does not have.
         */
        public String getOverlayNavigationType() {
            return (String) this.get(Events.Overlay.overlay_arg_navigationType);
        }
    }

    public static class AnalyticsDataOverlayExternalNavigation extends AnalyticsDataOverlayEvent {

        public AnalyticsDataOverlayExternalNavigation(String overlayMenuName, String navigationType) {
            super(Events.Overlay.overlayExternalNavigation);
            this.set(Events.Overlay.overlay_arg_overlayMenuName, overlayMenuName);
            this.set(Events.Overlay.overlay_arg_navigationType, navigationType);
        }

        public String getOverlayMenuName() {
            return (String) this.get(Events.Overlay.overlay_arg_overlayMenuName);
        }

        public String getOverlayNavigationType() {
            return (String) this.get(Events.Overlay.overlay_arg_navigationType);
        }
    }

    //advertising

    public static class AnalyticsAdvertisingEvent extends AnalyticsEvent {
        /**
         * Passes the type through; the ad events below add their own argument sets.
         */
        public AnalyticsAdvertisingEvent(String type) {
            super(type);
        }
    }

    public static class AnalyticsAdvertisingStart extends AnalyticsAdvertisingEvent {

        /**
         * Start and stop describe a whole ad block with three values. The id is stored under
         * "adID", with a capital ID, and the Integer item count under "adItems".
         */
        public AnalyticsAdvertisingStart(String adType, String adId, Integer adItems) {
            super(Events.Advertising.advertisingStart);
            this.set(Events.Advertising.ad_arg_type, adType);
            this.set(Events.Advertising.ad_arg_id, adId);
            this.set(Events.Advertising.ad_arg_items, adItems);
        }

        public String getAdType() {
            return (String) this.get(Events.Advertising.ad_arg_type);
        }

        public String getAdId() {
            return (String) this.get(Events.Advertising.ad_arg_id);
        }

        public Integer getAdItems() {
            return (Integer) this.get(Events.Advertising.ad_arg_items);
        }
    }

    public static class AnalyticsAdvertisingStop extends AnalyticsAdvertisingEvent {

        /**
         * Uses the same three keys as the start event, so a receiver can match a block's start and
         * stop by reading "adID" from both.
         */
        public AnalyticsAdvertisingStop(String adType, String adId, Integer adItems) {
            super(Events.Advertising.advertisingStop);
            this.set(Events.Advertising.ad_arg_type, adType);
            this.set(Events.Advertising.ad_arg_id, adId);
            this.set(Events.Advertising.ad_arg_items, adItems);
        }

        public String getAdType() {
            return (String) this.get(Events.Advertising.ad_arg_type);
        }

        public String getAdId() {
            return (String) this.get(Events.Advertising.ad_arg_id);
        }

        public Integer getAdItems() {
            return (Integer) this.get(Events.Advertising.ad_arg_items);
        }
    }


    public static class AnalyticsAdvertisingSingleStart extends AnalyticsAdvertisingEvent {

        /**
         * The four single-ad classes (SingleStart, SingleStop, SingleFail and Click) store the
         * same six keys and differ only in type string. Changing a key in Events.Advertising
         * therefore changes all four at once.
         */
        public AnalyticsAdvertisingSingleStart(String adType, String adId, String adResponse, Integer adNumber, String adTitle, Integer adDuration) {
            super(Events.Advertising.advertisingSingleStart);
            this.set(Events.Advertising.ad_arg_type, adType);
            this.set(Events.Advertising.ad_arg_id, adId);
            this.set(Events.Advertising.ad_arg_response, adResponse);
            this.set(Events.Advertising.ad_arg_number, adNumber);
            this.set(Events.Advertising.ad_arg_title, adTitle);
            this.set(Events.Advertising.ad_arg_duration, adDuration);

        }

        public String getAdType() {
            return (String) this.get(Events.Advertising.ad_arg_type);
        }

        public String getAdId() {
            return (String) this.get(Events.Advertising.ad_arg_id);
        }

        /**
         * Cast to String. An adResponse stored as any other type makes this getter throw
         * ClassCastException.
         */
        public String getAdResponse() {
            return (String) this.get(Events.Advertising.ad_arg_response);
        }

        public Integer getAdNumber() {
            return (Integer) this.get(Events.Advertising.ad_arg_number);
        }

        public String getAdTitle() {
            return (String) this.get(Events.Advertising.ad_arg_title);
        }

        public Integer getAdDuration() {
            return (Integer) this.get(Events.Advertising.ad_arg_duration);
        }
    }

    public static class AnalyticsAdvertisingSingleStop extends AnalyticsAdvertisingEvent {

        public AnalyticsAdvertisingSingleStop(String adType, String adId, String adResponse, Integer adNumber, String adTitle, Integer adDuration) {
            super(Events.Advertising.advertisingSingleStop);
            this.set(Events.Advertising.ad_arg_type, adType);
            this.set(Events.Advertising.ad_arg_id, adId);
            this.set(Events.Advertising.ad_arg_response, adResponse);
            this.set(Events.Advertising.ad_arg_number, adNumber);
            this.set(Events.Advertising.ad_arg_title, adTitle);
            this.set(Events.Advertising.ad_arg_duration, adDuration);

        }

        public String getAdType() {
            return (String) this.get(Events.Advertising.ad_arg_type);
        }

        public String getAdId() {
            return (String) this.get(Events.Advertising.ad_arg_id);
        }

        public String getAdResponse() {
            return (String) this.get(Events.Advertising.ad_arg_response);
        }

        public Integer getAdNumber() {
            return (Integer) this.get(Events.Advertising.ad_arg_number);
        }

        public String getAdTitle() {
            return (String) this.get(Events.Advertising.ad_arg_title);
        }

        public Integer getAdDuration() {
            return (Integer) this.get(Events.Advertising.ad_arg_duration);
        }
    }

    public static class AnalyticsAdvertisingSingleFail extends AnalyticsAdvertisingEvent {

        public AnalyticsAdvertisingSingleFail(String adType, String adId, String adResponse, Integer adNumber, String adTitle, Integer adDuration) {
            // Type "ad.single.fail"; it keeps the full six-value description of the ad that
            // failed.
            super(Events.Advertising.advertisingSingleFail);
            this.set(Events.Advertising.ad_arg_type, adType);
            this.set(Events.Advertising.ad_arg_id, adId);
            this.set(Events.Advertising.ad_arg_response, adResponse);
            this.set(Events.Advertising.ad_arg_number, adNumber);
            this.set(Events.Advertising.ad_arg_title, adTitle);
            this.set(Events.Advertising.ad_arg_duration, adDuration);

        }

        public String getAdType() {
            return (String) this.get(Events.Advertising.ad_arg_type);
        }

        public String getAdId() {
            return (String) this.get(Events.Advertising.ad_arg_id);
        }

        public String getAdResponse() {
            return (String) this.get(Events.Advertising.ad_arg_response);
        }

        public Integer getAdNumber() {
            return (Integer) this.get(Events.Advertising.ad_arg_number);
        }

        public String getAdTitle() {
            return (String) this.get(Events.Advertising.ad_arg_title);
        }

        public Integer getAdDuration() {
            return (Integer) this.get(Events.Advertising.ad_arg_duration);
        }
    }

    public static class AnalyticsAdvertisingClick extends AnalyticsAdvertisingEvent {

        public AnalyticsAdvertisingClick(String adType, String adId, String adResponse, Integer adNumber, String adTitle, Integer adDuration) {
            // Type is "ad.single.click", taken from advertisingSingleClick, even though the class
            // name leaves out "Single".
            super(Events.Advertising.advertisingSingleClick);
            this.set(Events.Advertising.ad_arg_type, adType);
            this.set(Events.Advertising.ad_arg_id, adId);
            this.set(Events.Advertising.ad_arg_response, adResponse);
            this.set(Events.Advertising.ad_arg_number, adNumber);
            this.set(Events.Advertising.ad_arg_title, adTitle);
            this.set(Events.Advertising.ad_arg_duration, adDuration);

        }

        public String getAdType() {
            return (String) this.get(Events.Advertising.ad_arg_type);
        }

        public String getAdId() {
            return (String) this.get(Events.Advertising.ad_arg_id);
        }

        public String getAdResponse() {
            return (String) this.get(Events.Advertising.ad_arg_response);
        }

        public Integer getAdNumber() {
            return (Integer) this.get(Events.Advertising.ad_arg_number);
        }

        public String getAdTitle() {
            return (String) this.get(Events.Advertising.ad_arg_title);
        }

        public Integer getAdDuration() {
            return (Integer) this.get(Events.Advertising.ad_arg_duration);
        }
    }

    //multicam
    public static class AnalyticsMulticamEvent extends AnalyticsEvent {
        /**
         * Passes the type through; the two multicam events below store camera and video ids.
         */
        public AnalyticsMulticamEvent(String type) {
            super(type);
        }
    }

    public static class AnalyticsMulticamEventLoad extends AnalyticsMulticamEvent {

        /**
         * The event type is "play.multicam". Its video id key is the string "videoId", the same
         * key as the shared videoId argument. Once the collector merges shared arguments,
         * getVideoId returns the shared value whenever one is set. The title goes under "title",
         * which differs from the shared "videoTitle" key.
         */
        public AnalyticsMulticamEventLoad(String type, String camId, String videoId, String multicamType, String title) {
            super(Events.Multicam.playMulticam);
            this.set(Events.Multicam.multicam_arg_cam_id, camId);
            this.set(Events.Multicam.multicam_arg_title, title);
            this.set(Events.Multicam.multicam_arg_type, multicamType);
            this.set(Events.Multicam.multicam_arg_video_id, videoId);

        }

        public String getCamId() {
            return (String) this.get(Events.Multicam.multicam_arg_cam_id);
        }

        public String getTitle() {
            return (String) this.get(Events.Multicam.multicam_arg_title);
        }

        public String getMulticamType() {
            return (String) this.get(Events.Multicam.multicam_arg_type);
        }

        public String getVideoId() {
            return (String) this.get(Events.Multicam.multicam_arg_video_id);
        }
    }


    public static class AnalyticsMulticamEventOpenMulticamOnField extends AnalyticsMulticamEvent {
        /**
         * Type "multicam.cam". It stores only the cam id and video id, and its "videoId" key is
         * also the shared key, so the same merge rule applies.
         */
        public AnalyticsMulticamEventOpenMulticamOnField(String type, String camId, String videoId) {
            super(Events.Multicam.openMulticamOnField);
            this.set(Events.Multicam.multicam_arg_cam_id, camId);
            this.set(Events.Multicam.multicam_arg_video_id, videoId);

        }

        public String getCamId() {
            return (String) this.get(Events.Multicam.multicam_arg_cam_id);
        }

        public String getVideoId() {
            return (String) this.get(Events.Multicam.multicam_arg_video_id);
        }
    }

    /**
     * Passes the type through; each wizard event below stores the cookie name.
     */
    public static class AnalyticsWizardEvent extends AnalyticsEvent {
        public AnalyticsWizardEvent(String type) {
            super(type);
        }
    }

    public static class AnalyticsWizardOpen extends AnalyticsWizardEvent {

        /**
         * Here "automatic" is a String, stored as given, not a boolean. The cookie name goes under
         * "cookieName".
         */
        public AnalyticsWizardOpen(String automatic, String cookieName) {
            super(Events.Wizard.openWizard);
            this.set(Events.Wizard.wizard_arg_automatic, automatic);
            this.set(Events.Wizard.wizard_arg_cookie_name, cookieName);

        }

        public String getAutomatic() {
            return (String) this.get(Events.Wizard.wizard_arg_automatic);
        }

        public String getCookieName() {
            return (String) this.get(Events.Wizard.wizard_arg_cookie_name);
        }


    }


    public static class AnalyticsWizardClose extends AnalyticsWizardEvent {

        /**
         * Stores only the cookie name, under the "cookieName" key that the open and show-time
         * events also use.
         */
        public AnalyticsWizardClose(String cookie_name) {
            super(Events.Wizard.closeWizard);
            this.set(Events.Wizard.wizard_arg_cookie_name, cookie_name);

        }

        public String getCookieName() {
            return (String) this.get(Events.Wizard.wizard_arg_cookie_name);
        }


    }

    public static class AnalyticsWizardShowTime extends AnalyticsWizardEvent {

        /**
         * The Integer goes under "wizardShowTime" as given, with no conversion, next to the shared
         * "cookieName" key.
         */
        public AnalyticsWizardShowTime(Integer showTime, String cookie_name) {
            super(Events.Wizard.showTimeWizard);
            this.set(Events.Wizard.wizard_arg_show_time, showTime);
            this.set(Events.Wizard.wizard_arg_cookie_name, cookie_name);

        }

        public Integer getShowTime() {
            return (Integer) this.get(Events.Wizard.wizard_arg_show_time);
        }

        public String getCookieName() {
            return (String) this.get(Events.Wizard.wizard_arg_cookie_name);
        }
    }


    /**
     * String tables with one nested class per family. Type constants are dotted values passed to
     * AnalyticsEvent, and every constant with "_arg_" in its name is an argument-map key.
     */
    public static class Events {

        /**
         * Keys for arguments that are not tied to one event type. VideoDataTracker writes twelve
         * of them as literals with the same values, and none of the event classes above refer to
         * these constants.
         */
        public static class Base {

            public static final String base_arg_displayMode = "displayMode";
            public static final String base_arg_videoSource = "videoSource";
            /**
             * The key "type" is separate from the event's type field. toString prints the field in
             * brackets and this entry in braces, for example "EVT type[video.play] {type = live}".
             */
            public static final String base_arg_videoType = "type";
            public static final String base_arg_time = "time";
            public static final String base_arg_duration = "duration";
            public static final String base_arg_videoId = "videoId";
            public static final String base_arg_videoTitle = "videoTitle";
            public static final String base_arg_assetId = "assetId";
            public static final String base_arg_kind = "kind";
            public static final String base_arg_area = "area";
            public static final String base_arg_category1 = "category1";
            public static final String base_arg_category2 = "category2";
            public static final String base_arg_category3 = "category3";
            public static final String base_arg_category4 = "category4";
            public static final String base_arg_category5 = "category5";
            public static final String base_arg_category6 = "category6";
            public static final String base_arg_cs1 = "CS1";
            public static final String base_arg_cs2 = "CS2";
            public static final String base_arg_cs3 = "CS3";
            public static final String base_arg_cs4 = "CS4";
            public static final String base_arg_cs5 = "CS5";
            public static final String base_arg_cs6 = "CS6";


        }

        public static class Video {


            public static final String videoStart = "video.start";
            public static final String videoEnd = "video.end";
            public static final String videoMilestone = "video.milestone";
            /**
             * Argument keys are plain names without the dotted prefix. "percentage" therefore sits
             * in the same map as shared keys such as "videoId".
             */
            public static final String videoMilestone_arg_percentage = "percentage";
            public static final String videoTime = "video.time";
            public static final String videoSeek = "video.seek";
            public static final String videoPlay = "video.play";
            public static final String videoPause = "video.pause";
            public static final String videoGoLive = "video.goLive";
            public static final String timelinebutton = "timeline.button";
            public static final String timelinebutton_arg_buttonName = "buttonName";
            public static final String videoBitrate = "video.bitrate";
            public static final String videoBitrate_arg_bitrate = "bitrate";
        }

        public static class MultiView {

            public static final String openWindow = "window.open";
            public static final String closeWindow = "window.close";

        }

        public static class PlayByPlay {
            public static final String playByPlayList = "playbyplay.list";
            public static final String playByPlayMarker = "playbyplay.marker";
            /**
             * A single key shared by both play-by-play types, so the subtype is read the same way
             * from either event.
             */
            public static final String playByPlay_arg_subtype = "subtype";
        }


        //overlay
        public static class Overlay {
            public static final String overlayOpen = "overlay.open";
            public static final String overlayClose = "overlay.close";
            public static final String overlayInternalNavigation = "overlay.internalNavigation";
            public static final String overlayExternalNavigation = "overlay.externalNavigation";

            public static final String overlay_arg_overlayMenuName = "overlayMenuName";
            public static final String overlay_arg_navigationType = "navigationType";
        }

        public static class Advertising {

            public static final String advertisingStart = "ad.start";
            public static final String advertisingStop = "ad.stop";
            public static final String advertisingSingleStart = "ad.single.start";
            public static final String advertisingSingleStop = "ad.single.stop";
            public static final String advertisingSingleFail = "ad.single.fail";
            public static final String advertisingSingleClick = "ad.single.click";
            public static final String ad_arg_type = "adType";
            /**
             * The value "adID" ends in a capital ID, unlike "adType" and the other ad keys.
             * Receivers must match it exactly.
             */
            public static final String ad_arg_id = "adID";
            public static final String ad_arg_items = "adItems";
            public static final String ad_arg_response = "adResponse";
            public static final String ad_arg_number = "adNumber";
            public static final String ad_arg_title = "adTitle";
            public static final String ad_arg_duration = "adDuration";



        }

        public static class Multicam {
            public static final String playMulticam = "play.multicam";
            /**
             * The constant is named openMulticamOnField, but its value is "multicam.cam", and
             * receivers match on the value.
             */
            public static final String openMulticamOnField = "multicam.cam";
            public static final String multicam_arg_cam_id = "camId";
            public static final String multicam_arg_title = "title";
            public static final String multicam_arg_type = "multicamType";
            /**
             * "videoId" equals Base.base_arg_videoId, so this key collides with the shared
             * argument when the collector merges.
             */
            public static final String multicam_arg_video_id = "videoId";
        }

        //wizard

        public static class Wizard {
            public static final String openWizard = "wizard.open";
            public static final String closeWizard = "wizard.close";
            public static final String showTimeWizard = "wizard.showTime";

            public static final String wizard_arg_automatic = "automatic";
            public static final String wizard_arg_cookie_name = "cookieName";
            /**
             * "wizardShowTime" carries a prefix that the other wizard keys lack; receivers must
             * use this exact string.
             */
            public static final String wizard_arg_show_time = "wizardShowTime";


        }
    }
}
