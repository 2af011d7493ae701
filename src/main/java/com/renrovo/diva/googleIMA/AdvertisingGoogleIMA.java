/*
 * Plays a queue of VAST ads in turn through the Google IMA SDK inside a video view added to the
 * injected root view, and reports start, per-ad, click, failure and stop events to analytics. init
 * builds the view and the loader and takes the first URL. requestAd either lets IMA fetch that URL
 * or, when vastRequestOverride is set, downloads the VAST on a pool thread and hands the text to
 * IMA on the UI thread. After ALL_ADS_COMPLETED or any error the next URL is requested, and once
 * the list is empty the view is removed and the completion listener is called.
 */
package com.renrovo.diva.googleIMA;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.renrovo.advertising.IVideoAdvertising;
import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Action;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.settings.AdvertisingSettings;
import com.renrovo.settings.ISettingsProvider;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.util.List;

public class AdvertisingGoogleIMA implements IVideoAdvertising, ILifeCycleManager.ILifeCycleListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener,
											AdErrorEvent.AdErrorListener, PlayerVideoView.CompleteCallback {
	@IInjector.Inject
	private Context context;
	@IInjector.Inject
	private ViewGroup rootView;
	@IInjector.Inject
	private ISettingsProvider settingsProvider;
	@IInjector.Inject
	private ILifeCycleManager lifeCycleManager;
	@IInjector.Inject
	private IProductLogger logger;
	@IInjector.Inject
	private IAnalyticsEventTracker analyticsEventTracker;
	private IVideoAdvertising.OnVideoAdvertisingComplete listener;
	private String lang;
	private String adID;
	private String adType;
	private String urlVast;
	private String adTitle;
	private boolean isAdPlaying;
	private boolean isAdStarted;
	private AdDisplayContainer container;
	private AdsLoader adsLoader;
	private AdsManager adsManager;
	private static final String AD_TAG = "advertising"; //Placeholder tag URL for requests that pass the VAST response directly
	private VideoPlayer videoPlayer;
	private boolean contentStarted;
	private VastParser parser;
	private int totalAd;
	/**
	 * The 1-based position of the current ad in the original list. It goes up each time
	 * resolveListUrlVast takes a URL and is sent with every per-ad analytics event.
	 */
	private int adCurrent;
	private int adDuration;
	/**
	 * Holds the caller's own list, not a copy. resolveListUrlVast removes each URL as it is taken,
	 * so the list must be mutable, and an empty list means the current ad is the last one.
	 */
	private List<String> listUrlVast;
	/**
	 * Holds the raw VAST text in the override path and "" when IMA fetches the tag itself. It is
	 * sent with the per-ad analytics events.
	 */
	private String vastResponse="";
	private ImaSdkFactory sdkFactory;
	private AdvertisingSettings settings;

	/**
	 * Must run after injection completes, because requestAd reads settings, which created() pulls.
	 * totalAd is read before the first URL is removed, so with two URLs it stays 2 while the list
	 * shrinks to one entry.
	 */
	@Override
	public void init(final String adType, String adID, final String lang, List<String> urlsVast, OnVideoAdvertisingComplete listenerComplete)
	{
		this.logger.deliverLog(LoggingLevel.DEBUG, "Advertising Google IMA : " + adType, "info", "Advertising_Google_Ima");

		lifeCycleManager.addListener(this);
		this.listUrlVast = urlsVast;
		this.totalAd = listUrlVast.size();
		this.adCurrent = 0;

		//listener for end of the advertising
		this.listener = listenerComplete;
		this.parser = new VastParser(logger);

		//Get Parameters from Configuration
		this.adType = adType;
		this.adID = adID;
		this.lang = lang;

		//create Container for the ads
		createAdvertisingPlayer();

		//SEND Start Advertising
		this.analyticsEventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsAdvertisingStart(adType,adID, totalAd));

		sdkFactory = ImaSdkFactory.getInstance();
		this.createAdsLoader();
		this.resolveListUrlVast();
		this.requestAd();
	}

	@IInjector.InjectCompleted
	protected void created()  {
		this.settings = settingsProvider.pull(AdvertisingSettings.class);
	}

	/**
	 * Moves the first URL off the list into urlVast and resets the per-ad title and duration; the
	 * loop always breaks on its first pass. For the list [a, b] it sets urlVast to a and adCurrent
	 * to 1 and leaves [b]. An empty list changes nothing.
	 */
	public void resolveListUrlVast() {
		if (!isListUrlVastEmpty()) {
			for (int i = 0; i<this.listUrlVast.size(); i++) {
				this.urlVast = listUrlVast.get(i);
				adCurrent ++;
				adTitle = null;
				adDuration = 0;
				listUrlVast.remove(i);
				break;
			}
		}
	}

	/**
	 * Fetches vastUrl on the shared thread pool and passes the Exceptional result to the callback
	 * on that pool thread. Callers must therefore switch threads before they touch views or the
	 * SDK.
	 */
	private void beginDownloadAdvertising(final String vastUrl, final Action<Exceptional<String>> runnableOk) {
		ThreadPoolScheduler.instance.schedule(new Runnable() {
			@Override
			public void run() {
				HttpTextProvider provider = new HttpTextProvider();
				Exceptional<String> content = provider.getContent(vastUrl);
				runnableOk.invoke(content);
			}
		});
	}

	public boolean isListUrlVastEmpty() {
		if (listUrlVast.size()>0) return false;
		return true;
	}

	protected void playVideo() {
		this.contentStarted = true;
	}

	/**
	 * Only resumes the ad and never pauses it. It does nothing until STARTED has fired for the
	 * current ad.
	 */
	protected void pauseResumeAd() {
		if(isAdStarted)
		{
			videoPlayer.resumeAd();
		}
	}

	public void onComplete() {
		if (videoPlayer.isContentPlaying()) {
			adsLoader.contentComplete();
		}
		videoPlayer.stopAd();
	}

	public void onAdError(AdErrorEvent arg0) {
		this.onError();
	}

	/**
	 * Handles both IMA errors and failed downloads. If URLs are left it moves on to the next one.
	 * On the last URL it reports the overall stop, clears the flags, removes the view, destroys
	 * the manager and then notifies the listener.
	 */
	private void onError(){
		//Send Single Error Advertising
		this.analyticsEventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsAdvertisingSingleFail(adType,adID,vastResponse,adCurrent, adTitle, adDuration));

		//check if is the last Advertising
		if (this.isListUrlVastEmpty()) {
			this.analyticsEventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsAdvertisingStop(adType, adID, totalAd ));
			this.isAdStarted = false;
			this.isAdPlaying = false;
			this.contentStarted = false;

			//Remove Video View from ViewGroup
			removeAdvertisingPlayer();

			if (adsManager != null){
				adsManager.destroy();
			}

			listener.onAdvertisingComplete();
		} else {
			this.resolveListUrlVast();
			this.requestAd();
		}
	}

	/**
	 * Saves the player position when the app goes to the background or is buried. On return to the
	 * foreground it restores the position and resumes an ad that had started. Other states are
	 * ignored, and the null checks cover the time after removeAdvertisingPlayer has cleared the
	 * view.
	 */
	@Override
	public void onStatuChanged(ILifeCycleManager.State oldState, ILifeCycleManager.State newState) {
		switch (newState) {
			case Background:
			case Buried:
				//SAVE VIDEO POSITION
				if (videoPlayer!=null)
					videoPlayer.savePosition();
				break;

			case Foreground:
				//RESTORE VIDEO POSITION
				if (videoPlayer!=null)
					videoPlayer.restorePosition();
				//RESUME VIDEO
				pauseResumeAd();
				break;
		}
	}

	public void onAdEvent(AdEvent adEvent) {
		// These are the suggested event types to handle. For full list of all ad event
		// types, see the documentation for AdEvent.AdEventType.

			switch (adEvent.getType()) {
				case LOADED:
					// AdEventType.LOADED will be fired when ads are ready to be played.
					// AdsManager.getCurrentAd() will only return a non-null value if an ad is
					// ready to be played and if AdsManager.init() has already been called.
					this.adsManager.start();
					// The duration is kept for the per-ad analytics events, and the int cast drops
					// any fraction.
					this.adDuration = (int)this.adsManager.getCurrentAd().getDuration();
					break;
				case CONTENT_PAUSE_REQUESTED:
					// AdEventType.CONTENT_PAUSE_REQUESTED will be fired when the SDK wants your
					// Activity to stop playing content. Prepare your player to hand it over
					// to ad playback.
					if(contentStarted) {
						videoPlayer.pauseContent();
					}
					break;
				case CONTENT_RESUME_REQUESTED:
					// AdEventType.CONTENT_RESUME_REQUESTED will be fired when the SDK is done
					// playing ads and your Activity can resume playing content.
					this.playVideo();
					break;
				case STARTED:
					isAdStarted = true;
					isAdPlaying = true;
					this.analyticsEventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsAdvertisingSingleStart(adType, adID, vastResponse,adCurrent, adTitle, adDuration));
					break;
				case COMPLETED:
					isAdStarted = false;
					isAdPlaying = false;
					break;

				// Sends the single stop for the current ad. Then either the whole run ends, or the
				// manager is destroyed and the next URL is requested. Unlike onError, this path
				// calls the listener before it removes the view.
				case ALL_ADS_COMPLETED:
					this.analyticsEventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsAdvertisingSingleStop(adType, adID, vastResponse,adCurrent, adTitle, adDuration));

					if (this.isListUrlVastEmpty()) {
						this.isAdStarted = false;
						this.isAdPlaying = false;
						this.contentStarted = false;
						this.adsManager.destroy();

						this.analyticsEventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsAdvertisingStop(adType, adID, totalAd));
						listener.onAdvertisingComplete();

						//Remove Video View from ViewGroup
						removeAdvertisingPlayer();

					} else {
						this.adsManager.destroy();
						this.resolveListUrlVast();
						this.requestAd();
					}
					break;
				case PAUSED:
					isAdPlaying = false;
					break;
				case RESUMED:
					isAdPlaying = true;
					break;
				case CLICKED:
					this.analyticsEventTracker.trackEvent(new AnalyticsCoreEvents.AnalyticsAdvertisingClick(adType, adID, vastResponse, adCurrent, adTitle, adDuration));
				default:
					break;
		}
	}

	/**
	 * Destroys any earlier manager and calls the loader's contentComplete first. Then it wires the
	 * new manager's events to this class and calls init, which leads to LOADED in onAdEvent, where
	 * playback starts.
	 */
	public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
		if (this.adsManager !=null ) {
			this.adsManager.destroy();
			this.adsManager = null;
			logger.deliverLog(LoggingLevel.DEBUG, "Destroy ADManager", "info","Advertising_Google_Ima");
		}

		if (this.adsLoader != null) {
			this.adsLoader.contentComplete();
			logger.deliverLog(LoggingLevel.DEBUG, "Destroy ADSLoader", "info", "Advertising_Google_Ima");
		}

		this.adsManager = adsManagerLoadedEvent.getAdsManager();
		this.adsManager.addAdEventListener(this);
		this.adsManager.addAdErrorListener(this);
		this.adsManager.init();
	}

	/**
	 * With the override off, the request carries urlVast for IMA to fetch. With it on, the
	 * download result is posted to the UI thread, where the ad title is parsed and the text is
	 * passed to IMA; a failed download goes to onError just as an IMA error does.
	 */
	private void requestAd() {
		if (adsLoader!=null) {
			adsLoader.contentComplete();
			logger.deliverLog(LoggingLevel.DEBUG, "Destroy ADSLoader", "info", "Advertising_Google_Ima");
		}
		this.logger.deliverLog(LoggingLevel.DEBUG, "vastRequestOverride from configuration : " + settings.vastRequestOverride, "info", "Advertising_Google_Ima");
        if (!settings.vastRequestOverride) {
            this.logger.deliverLog(LoggingLevel.DEBUG, "VAST loaded using IMA", "info", "Advertising_Google_Ima");
            adsLoader.requestAds(buildAdsRequest());
        } else {
			beginDownloadAdvertising(urlVast, new Action<Exceptional<String>>() {
				@Override
				public void invoke(final Exceptional<String> obj) {
					UiThreadScheduler.instance.schedule(new Runnable() {
						@Override
						public void run() {
							if (obj.hasValue()) {
								adTitle = parser.parse(obj.value());
								logger.deliverLog(LoggingLevel.DEBUG, "VAST loaded programmatically", "info", "Advertising_Google_Ima");
								adsLoader.requestAds(buildAdsRequest(obj.value()));
							} else {
								onError();
							}
						}
					});
				}
			});
		}
	}

	private void createAdsLoader() {
		ImaSdkSettings settings = new ImaSdkSettings();
		settings.setLanguage(this.lang);
		adsLoader = sdkFactory.createAdsLoader(context, settings);
		adsLoader.addAdErrorListener(this);
		adsLoader.addAdsLoadedListener(this);
	}

	/**
	 * Clears vastResponse because IMA fetches the tag itself, so the analytics events for this ad
	 * carry an empty response. Each request gets a new display container bound to the current
	 * player view.
	 */
	private AdsRequest buildAdsRequest() {
		vastResponse = "";
		container = sdkFactory.createAdDisplayContainer();
		container.setPlayer(videoPlayer);
		container.setAdContainer(videoPlayer.getUiContainer());

		AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(urlVast);
		request.setAdDisplayContainer(container);

		return request;
	}

	private AdsRequest buildAdsRequest(String vastData)
	{
		vastResponse = vastData;

		container = sdkFactory.createAdDisplayContainer();
		container.setPlayer(videoPlayer);
		container.setAdContainer(videoPlayer.getUiContainer());

		AdsRequest request = sdkFactory.createAdsRequest();
      	request.setAdTagUrl(AD_TAG);
		request.setAdsResponse(vastData);
		request.setAdDisplayContainer(container);

		return request;
	}
	
	/**
	 * Reuses the existing view if there is one; otherwise it creates the view and registers this
	 * class for completion callbacks. Either way the view is added to the root view, so it must
	 * not already have a parent.
	 */
	private void createAdvertisingPlayer()
	{
		//create view and add View GROUP
		if(videoPlayer==null)
		{
			videoPlayer = new VideoPlayer(this.context);
			videoPlayer.setCompletionCallback(this);
		}
		videoPlayer.setBackgroundColor(Color.BLACK);
		this.rootView.addView(videoPlayer);
	}
	
	/**
	 * Also removes the lifecycle listener added in init and sets the player to null, so the next
	 * init builds a new view and registers the listener again.
	 */
	private void removeAdvertisingPlayer()
	{
		// clear video view
		this.videoPlayer.resetVideoView();
		this.videoPlayer.destroyUiContainer();
		this.rootView.removeView(this.videoPlayer);
		this.videoPlayer = null;
		lifeCycleManager.removeListener(this);
	}
}
