/*
 * Translates analytics events into comScore StreamSense calls for one configured provider. The
 * constructor resolves the configured strings through the path composer and, when a customer id is
 * given, applies the static comScore SDK settings. It then creates the StreamSense object and
 * fills the event-name dictionary that trackEvent uses. trackEvent maps each known event type to a
 * playlist, clip or notify call, with player times converted from seconds to milliseconds.
 * startSession starts the SDK and sets the player labels; clipNumber is shared by video and ad
 * clips and is never reset here.
 */
package com.renrovo.diva.comscore;

import android.content.Context;

import com.comscore.analytics.comScore;
import com.comscore.streaming.StreamSense;
import com.comscore.streaming.StreamSenseEventType;
import com.comscore.utils.TransmissionMode;
import com.renrovo.analytics.AnalyticsEvent;
import com.renrovo.analytics.IAnalyticsEventReceiver;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.path.IPathComposer;

import java.util.HashMap;

public class ComscoreReceiver implements IAnalyticsEventReceiver {

    public enum EventType {
        windowOpen, adStart, adClick, adStop, videoStart, videoPlay, videoPause, videoSeek, videoEnd, windowClose
    }

    private String appName;
    private Context context;
    /**
     * Maps event type strings such as "video.play" to EventType; filled by createEventsDictionary
     * and read by trackEvent.
     */
    private HashMap<String, EventType> events;
    private boolean comscoreInitialized = false;
    private StreamSense streamSense;
    /**
     * Incremented by both videoStart and adStart, so with one ad before the video the ad is clip 1
     * and the video clip 2.
     */
    private int clipNumber ;
    private String playlistName = "";
    private String versionName = "";
    private IProductLogger logger;

    public ComscoreReceiver(Context context,
                            final String customerC2,
                            final String appName,
                            final String publisherSecret,
                            final String liveTransmissionMode,
                            final String offlineTransmissionMode,
                            final boolean keepAliveEnabled,
                            final String pixelURL,
                            final String playlistName,
                            final String versionName,
                            IProductLogger divaLogger,
                            final IPathComposer pathComposer) {

        this.context = context;
        // The composed app name is passed to the SDK and later becomes the ns_st_mp label in
        // startSession.
        this.appName = pathComposer.compose(appName);
        this.events = new HashMap<String, EventType>();
        this.clipNumber = 0;
        this.playlistName = playlistName;
        this.versionName = versionName;
        this.logger = divaLogger;

        // The publisher secret is written as *** while the other values are logged in composed
        // form.
        logger.deliverLog(LoggingLevel.DEBUG, "appName: " + this.appName + " customerC2: " + pathComposer.compose(customerC2) + " publisherSecret: ***" + " pixelURL: " + pathComposer.compose(pixelURL),"info", "tracking");

        //comscore SDK initialization
        if (!comscoreInitialized && !customerC2.equals("")) {
            // Reached only when the raw customerC2, before path composition, is non-empty;
            // otherwise no SDK settings are applied, though StreamSense is still created below.
            logger.deliverLog(LoggingLevel.DEBUG, "init Comscore - " + pathComposer.compose(customerC2),"info", "tracking");

            // These comScore setters are static, so their values apply to the whole SDK;
            // TransmissionMode.valueOf throws IllegalArgumentException when a mode string is not
            // the exact name of a constant.
            comScore.setAppContext(this.context.getApplicationContext());
            comScore.setCustomerC2(pathComposer.compose(customerC2));
            comScore.setPublisherSecret(pathComposer.compose(publisherSecret));
            comScore.setAppName(this.appName);
            comScore.allowLiveTransmission(TransmissionMode.valueOf(liveTransmissionMode));
            comScore.allowOfflineTransmission(TransmissionMode.valueOf(offlineTransmissionMode));
            comScore.setKeepAliveEnabled(keepAliveEnabled);
            comScore.setPixelURL(pathComposer.compose(pixelURL));
            comscoreInitialized = true;

        }
        // Starts with no playlist; windowOpen sets one and windowClose clears it again.
        streamSense = new StreamSense();
        streamSense.setPlaylist(null);

        // createEventsDictionary fills and returns the map created above, so this assignment keeps
        // the same instance.
        events = createEventsDictionary();
    }

    @Override
    public void trackEvent(AnalyticsEvent event) {
        // Event types missing from the dictionary are ignored without logging.
        if(events.containsKey (event.type)) {
            EventType type = events.get(event.type);
            switch (type) {
                case windowOpen:
                    HashMap<String, String> open  = new HashMap<String, String>();
                    // The playlist label joins the configured playlist name and the video id, for
                    // example "News: 42".
                    open.put("ns_st_pl", playlistName + ": " +  event.getAsString("videoId"));
                    streamSense.setPlaylist(open);

                    break;
                case videoStart:

                    // Incremented before the clip is set, so the first clip sent is numbered 1.
                    clipNumber++;
                    HashMap<String, String> videoStart = new HashMap<String, String>();
                    videoStart.put("ns_st_cn", Integer.toString(clipNumber)); //clip number
                    videoStart.put("ns_st_ci", event.getAsString("videoId")); //clip id
                    // The duration is parsed in seconds. A value like "12.5" loses its fractional
                    // part and is sent as 12000.
                    videoStart.put("ns_st_cl", Long.toString (convertToLongFromString(event.getAsString("duration")) * 1000)); //clip length
                    videoStart.put("ns_st_ep", event.getAsString("videoTitle"));
                    videoStart.put("ns_st_pn", "1");
                    videoStart.put("ns_st_tp", "1");
                    videoStart.put("ns_st_ty", event.getAsString("type"));
                    streamSense.setClip(videoStart);
                    break;
                case videoPlay:
                    // The event time is read in seconds and truncated, so "7.8" is sent as 7000
                    // ms; a missing or unparseable time is sent as 0.
                    streamSense.notify(StreamSenseEventType.PLAY, convertToLongFromString( event.getAsString("time")) * 1000);
                    break;
                case videoPause:
                    streamSense.notify(StreamSenseEventType.PAUSE, convertToLongFromString( event.getAsString("time")) * 1000);
                    break;
                case videoSeek:
                    HashMap<String, String> seekEvent = new HashMap<String, String>();
                    seekEvent.put("ns_st_ui", "seeking");
                    // A seek is reported as a PLAY notification carrying the ns_st_ui label
                    // "seeking", not as a separate event type.
                    streamSense.notify(StreamSenseEventType.PLAY, seekEvent, convertToLongFromString( event.getAsString("time")) * 1000);
                    break;
                case videoEnd:
                    HashMap<String, String> end = new HashMap<String, String>();
                    end.put("ns_st_pe", "1");
                    streamSense.notify(StreamSenseEventType.END, end, convertToLongFromString( event.getAsString("time")) * 1000);
                    break;
                case adStart:
                    clipNumber++;
                    HashMap<String, String> advertising = new HashMap<String, String>();
                    advertising.put("ns_st_cn", Integer.toString(clipNumber)); //clip number
                    advertising.put("ns_st_ci", event.getAsString("adID")); //clip id
                    advertising.put("ns_st_cl", Long.toString (convertToLongFromString(event.getAsString("duration")) * 1000)); //clip length
                    advertising.put("ns_st_ep", event.getAsString("videoTitle"));
                    advertising.put("ns_st_pn","1");
                    advertising.put("ns_st_tp","1");
                    advertising.put("ns_st_ty", event.getAsString("adType"));
                    // Same clip labels as videoStart plus ns_st_ad, with the id taken from adID
                    // and the type from adType; the clip is set and AD_PLAY is sent in the same
                    // event.
                    advertising.put("ns_st_ad","1");
                    streamSense.setClip(advertising);
                    HashMap<String, String> eventsLabelsAd = new HashMap<String, String>();
                    eventsLabelsAd.put("ns_st_ev","start ad");
                    streamSense.notify(StreamSenseEventType.AD_PLAY, eventsLabelsAd,convertToLongFromString( event.getAsString("time")) * 1000);
                    break;
                case adClick:
                    HashMap<String, String> eventsLabels = new HashMap<String, String>();
                    eventsLabels.put("ns_st_ui","clicking ad");
                    streamSense.notify(StreamSenseEventType.AD_CLICK, eventsLabels,convertToLongFromString( event.getAsString("time")) * 1000);
                    break;
                case adStop:
                    HashMap<String, String> adStop = new HashMap<String, String>();
                    adStop.put("ns_st_ev","stop ad");
                    streamSense.notify(StreamSenseEventType.AD_END, adStop, convertToLongFromString( event.getAsString("time")) * 1000);
                    break;
                case windowClose:
                    // Clears the playlist but leaves clipNumber unchanged.
                    streamSense.setPlaylist(null);
                    break;
            }
        }
    }

    @Override
    public void startSession() {
        // Starts the SDK before labelling the stream with the app name and version.
        comScore.start();
        initializePageView(appName);
    }

    @Override
    public void stopSession() {
    }

    @Override
    public void isFinished() {
        // Only logs; no SDK call is made.
        logger.deliverLog(LoggingLevel.DEBUG, "finish load comscore","info", "tracking");
    }

    /**
     * Labels the stream through setLabel with the given name and versionName; called from
     * startSession with the composed app name.
     */
    private void initializePageView(final String homeScreenName) {
        streamSense.setLabel("ns_st_mp", homeScreenName);
        streamSense.setLabel("ns_st_mv", versionName);
    }

    /**
     * Adds to the existing events map and returns it; keys must equal AnalyticsEvent.type exactly,
     * since the HashMap lookup is case-sensitive.
     */
    private HashMap<String, EventType> createEventsDictionary() {
        events.put("window.open", EventType.windowOpen);
        events.put("ad.start", EventType.adStart);
        events.put("ad.click", EventType.adClick);
        events.put("ad.stop", EventType.adStop);
        events.put("video.start", EventType.videoStart);
        events.put("video.play", EventType.videoPlay);
        events.put("video.pause", EventType.videoPause);
        events.put("video.seek", EventType.videoSeek);
        events.put("video.end", EventType.videoEnd);
        events.put("window.close", EventType.windowClose);
        return  events;
    }

    /**
     * Null or empty input also gives 0, so callers multiply by 1000 without checks; for example
     * "3.9" becomes 3 and then 3000 ms.
     */
    private long convertToLongFromString (final String value) {
        if (value == null || value.equals("") ){
            return 0;
        }
        try{
            // Values are read as decimal; any fractional part is dropped.
            // Unparseable text yields 0 instead of throwing.
            return (long) Double.parseDouble(value);
        } catch(NumberFormatException e){
            return 0;
        }
    }
}
