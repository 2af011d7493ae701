/*
 * Polls a video-data URL at a fixed interval, parses each download, checks it, and publishes only
 * valid, changed results to subscribers. created() reads settings and clamps the interval.
 * startDownloadVideoData() registers a lifecycle listener that pauses and resumes polling, and
 * builds the shared observable that subscribe() reads, so it must run before subscribe(). Each
 * poll downloads, parses, checks the asset state, picks a source in a format the player supports,
 * and shifts the timing fields by that source's offset. Failures are reported as Severe until one
 * download has been accepted, and as Trivial afterwards.
 */
package com.renrovo.playback.bootstrap;

import android.content.Context;

import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IVideoDatasProvider;
import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.ITimeParser;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.interactive.VideoDataXmlParser;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.IObserver;
import com.renrovo.diva.reactive.IScheduler;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.SingleThreadScheduler;
import com.renrovo.failure.DivaFailure;
import com.renrovo.failure.Failure;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.playback.interfaces.IMediaPlayerFactory;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.VideoDataSettings;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class VideoDatasProvider implements IVideoDatasProvider {

	@Override
	public void dispose() {
		// subscribe reads this field, so it only works between startDownloadVideoData and dispose.
		internalObservable = null;
	}

	@IInjector.Inject
	private IProductLogger divaLogger;
	@IInjector.Inject
	private Context context;
	
	@IInjector.Inject
	private ISettingsProvider settings;
	@IInjector.Inject
	private IMediaPlayerFactory factory;

	@IInjector.Inject
	private ILifeCycleManager mediator;
	
	@IInjector.Inject
	private IPathComposer pathComposer;
	
	@IInjector.Inject
	private IFailureManager failureManager;
	
	@IInjector.Inject
	private ITimeParser timeParser;
	
	private String videoDataId;
	private IObservable<VideoData> internalObservable;

	private HttpTextProvider provider;
	private String videoDataUrl;
	private IParser<VideoData> parser;
	

	/**
	 * Poll interval in milliseconds: the configured value falls back to 30000 when it cannot be
	 * parsed and is raised to at least 5000.
	 */
	private int pollIntervalVideoData;
	private static int MIN_POLL_INTERVAL = 5000;
	private static int default_poll_interval_in_case_of_error = 30000;
	
	private IScheduler scheduler;
	/**
	 * Runs after the injector has filled the fields above, since it reads settings, pathComposer,
	 * timeParser and divaLogger. The URL is resolved through the path composer. If parseTime
	 * throws IllegalArgumentException, the interval falls back to 30000. The verbose log shows the
	 * value before clamping, so a configured 2000 is logged as 2000 and then raised to 5000.
	 */
	@IInjector.InjectCompleted
	protected void created() {

		final VideoDataSettings videoDataSettings = settings.pull(VideoDataSettings.class);

		// Starts active so that polling runs before any lifecycle change is reported.
		this.divaActive = true;
		this.provider = new HttpTextProvider();
		this.scheduler = SingleThreadScheduler.newInstance();
		this.parser = new VideoDataXmlParser(divaLogger);
		
		this.videoDataUrl = pathComposer.compose(videoDataSettings.url);
		this.videoDataId = videoDataSettings.videoId;

		
		try {
			this.pollIntervalVideoData = this.timeParser.parseTime(videoDataSettings.pollMilliseconds, false);
		}
		catch (IllegalArgumentException e) { 
			this.pollIntervalVideoData = default_poll_interval_in_case_of_error;
			this.divaLogger.deliverLog(LoggingLevel.STANDARD, "Videodata polling interval set to default (30 secs) because the configuration is wrong. Section: videoData. Parameter: pollingInterval.", "error", "VideoData");
		}
		
		this.divaLogger.deliverLog(LoggingLevel.VERBOSE, "Videodata polling interval set to " + this.pollIntervalVideoData + " ms", "info", "VideoData");
		
	    if (this.pollIntervalVideoData < MIN_POLL_INTERVAL)
	    	this.pollIntervalVideoData = MIN_POLL_INTERVAL;
		
		this.divaLogger.deliverLog(LoggingLevel.DETAILED, "Url: " + videoDataUrl + " - Polling Interval : " + pollIntervalVideoData + " ms", "info", "Polling");

	}

	@Override
	public void startDownloadVideoData() {
		
		// Background and Buried pause polling, Foreground resumes it, and any other state leaves
		// the flag unchanged.
		this.mediator.addListener(new ILifeCycleManager.ILifeCycleListener() {
			
			@Override
			public void onStatuChanged(ILifeCycleManager.State old, ILifeCycleManager.State n) {
				
				switch (n) {
				case Background:
						VideoDatasProvider.this.divaActive = false;
						break;
				case Foreground:
					VideoDatasProvider.this.divaActive = true;
					break;
				case Buried:
					VideoDatasProvider.this.divaActive = false;
					break;
				default: break;
				}
			}
		});

		// Each tick on the single-thread scheduler is dropped while inactive, otherwise downloaded
		// and parsed. Invalid results are filtered out, and a result equal to the previous one is
		// suppressed. replay(1) gives late subscribers the last published data, and refCount
		// shares one polling chain among all subscribers while at least one is subscribed.
		this.internalObservable =
				Observables.every(pollIntervalVideoData, TimeUnit.MILLISECONDS, scheduler)
				.where(new Func<Long,Boolean>(){

					@Override
					public Boolean invoke(Long tick) {
						return divaActive;
					}
				})
				.select(this.downloadVideoData())
				.where(isVideoDataValid())
				.distinctUntilChanged()
				.replay(1, scheduler)
				.refCount();			

	}
	/**
	 * Each call builds a new function with its own oneValid flag. The flag turns true on the first
	 * accepted data and never resets, so only failures before that point are reported as Severe.
	 */
	private Func<Long, VideoData> downloadVideoData()
	{
		return new Func<Long,VideoData>(){

			private boolean oneValid = false;

			@Override
			public VideoData invoke(Long tick) {
				
				// An empty URL returns Invalid without a request or a failure report, so nothing
				// is ever published.
				if (videoDataUrl.equals("")) return VideoData.Invalid;
				
				Exceptional<String> current = provider.getContent(videoDataUrl);
				if(!current.hasValue()){
					divaLogger.deliverLog(LoggingLevel.STANDARD,"Error loading or parsing the videodata '" + videoDataUrl + "' (Configuration section: videoData, parameter: videoDataPath)", "error", "VideoData");
					failureManager.sendFailure(
						new DivaFailure.VideoDataRequestFailed(
							this.oneValid ? Failure.Severity.Trivial : Failure.Severity.Severe,
							"Failed downloading VideoData"
							)
						);
				
					return VideoData.Invalid;
				}
				else{

					VideoData vd = parser.parse(current.value());
					// A null, Invalid or Empty parse result is reported as a format failure and
					// filtered out downstream as Invalid.
					if(vd== null || vd.equals(VideoData.Invalid) || vd.equals(VideoData.Empty)){
						divaLogger.deliverLog(LoggingLevel.STANDARD,"Error loading or parsing the videodata '" + videoDataUrl + "' (Configuration section: videoData, parameter: videoDataPath)", "error", "VideoData");
						failureManager.sendFailure(
							new DivaFailure.VideoDataInvalidFormat(
								this.oneValid ? Failure.Severity.Trivial : Failure.Severity.Severe,
								"Failed parsing VideoData"
								)
							);
					
						return VideoData.Invalid;
					}
					else{
						// only the Vod and Live asset states (2 and 3) are accepted
						if ((vd.assetState != VideoData.LIVE) && 
							(vd.assetState != VideoData.ONDEMAND))
						{
							failureManager.sendFailure(
									new DivaFailure.VideoDataInvalidAssetState(
										this.oneValid ? Failure.Severity.Trivial : Failure.Severity.Severe,
										"Invalid AssetState in video data, must be Vod or Live"
										)
								);
								
								return VideoData.Invalid;
							
						}
						else
						{
							// If no source matches a supported format, videosource becomes "" and
							// dvrType becomes 1. The error log below then fires, but the data is
							// still returned and published.
							oneValid = true;
							
							vd.eventID = filterVideoDataEvents(vd.events.events);
							VideoData.VideoSource videoSourceChoosen = getVideoSourceAccordingToVideoFormat(vd.videosources.videosources);
							vd.videosource = videoSourceChoosen.equals(VideoData.VideoSource.Empty) ? "" : videoSourceChoosen.uri;
							vd.dvrType = videoSourceChoosen.equals(VideoData.VideoSource.Empty) ? 1 : videoSourceChoosen.dvrType;
							vd.videoFormat = videoSourceChoosen.format;
							vd = calculateTemporalIndicators(vd,videoSourceChoosen);
							// Log
							if(vd.videosource.equals(""))
								divaLogger.deliverLog(LoggingLevel.STANDARD,"No suitable video format URL found inside the current videodata, cannot proceed with the playback.", "error", "VIDEODATA");
								
							// Keeps a copy of the URL as it was selected here, alongside
							// videosource.
							vd.originaVideoSource = vd.videosource;
							
							divaLogger.deliverLog(LoggingLevel.DEBUG,"new videoData\n" +
								"eventID: " + vd.eventID + "\n" +
								"videoSource: " + vd.videosource + "\n" +
								"originalVideoSource: " + vd.originaVideoSource + "\n" +	
								"timeCodeIn: " + vd.timeCodeIn.toInstant().getMillis() + "\n" +
								"trimIn: " + vd.trimIn.toStandardDuration().getMillis() + "\n" +
								"trimOut: " + vd.trimOut.toStandardDuration().getMillis(), "info", "VIDEODATA");
						}
						return vd;
					}
				}
			}
			
			
		};
	}	
	/**
	 * Offset is parsed with the second argument true, and an unparsable offset counts as 0.
	 * timeCodeIn moves forward by the offset and is clamped to the epoch; positive trims shrink by
	 * the offset and are clamped to zero. With an offset of 5000, trimIn 12s becomes 7s, and
	 * trimOut 3s becomes -2s, which is clamped to zero. The same object is modified in place and
	 * returned.
	 */
	private VideoData calculateTemporalIndicators(VideoData vd, VideoData.VideoSource videoSourceChoosen){

		
		int offset = 0;
		try{
			offset = this.timeParser.parseTime(videoSourceChoosen.offset, true);
		}
		catch (IllegalArgumentException e) { }

		DateTime timeCodeIn = vd.timeCodeIn;
		Period trimIn = vd.trimIn;
		Period trimOut = vd.trimOut;

		vd.timeCodeIn = timeCodeIn.plusMillis(offset);
		if(vd.timeCodeIn.getMillis() < 0)
			vd.timeCodeIn = new DateTime(0L);

		vd.trimIn = trimIn.toStandardDuration().getMillis() > 0 ? 
					trimIn.minusMillis(offset) : Period.ZERO;
		if(vd.trimIn.toStandardDuration().getMillis() < 0)
			vd.trimIn = Period.ZERO;
		
		vd.trimOut = trimOut.toStandardDuration().getMillis() > 0 ? 
					trimOut.minusMillis(offset) : Period.ZERO;
		if(vd.trimOut.toStandardDuration().getMillis() < 0)
			vd.trimOut = Period.ZERO;

		
		return vd;
	}

	@Override
	public IDisposable subscribe(IObserver<VideoData> observer) {
		// Subscribers share the replayed, ref-counted chain built in startDownloadVideoData.
		return internalObservable.subscribe(observer);		
	}

	/**
	 * Volatile because the lifecycle listener writes it while the polling filter on the scheduler
	 * thread reads it.
	 */
	private volatile boolean divaActive;
	private Predicate<VideoData> isVideoDataValid() {
		return new Predicate<VideoData>() {
			@Override
			public Boolean invoke(VideoData vd) {
				return !vd.equals(VideoData.Invalid);
			}
		};
	}
	/**
	 * Walks the formats the player factory reports as supported, in that order, and returns the
	 * first source whose format matches. Factory order therefore sets the preference: with
	 * supported formats A then B and sources listed B then A, the A source is chosen. An empty
	 * list or no match gives VideoSource.Empty.
	 */
	private VideoData.VideoSource getVideoSourceAccordingToVideoFormat(final List<VideoData.VideoSource> videosources) {
		if(videosources.size() > 0){
			
			VideoData.VideoSource source = Iterables.monoFrom(this.factory.getSupportVideoFormat()).select(new Func<String, VideoData.VideoSource>() {
				@Override
				public VideoData.VideoSource invoke(String format) {
					for(VideoData.VideoSource videoSource : videosources)
					{
						if(videoSource.format.equals(format))
							return videoSource;
					}
					return VideoData.VideoSource.Empty;
				}
			}).where(new Predicate<VideoData.VideoSource>() {
				
				@Override
				public Boolean invoke(VideoData.VideoSource vs) {

					return !vs.equals(VideoData.VideoSource.Empty);
				}})
			.firstOrDefault();
			return source != null ? source : VideoData.VideoSource.Empty;
		}
		return VideoData.VideoSource.Empty; 
	}	

	/**
	 * Returns the id of the first event, or "" when the list is empty.
	 */
	private String filterVideoDataEvents(List<VideoData.Event> events){

		String validID = "";
		
		if(events.size() > 0){

			VideoData.Event validEvent = Iterables.monoFrom(events)
													.firstOrDefault();
			validID = validEvent.id;
		}

		return validID;
	}

	/**
	 * Does nothing here; data arrives only through polling.
	 */
	@Override
	public void setVideoData(VideoData videoData) {
		
	}

	
	
}
