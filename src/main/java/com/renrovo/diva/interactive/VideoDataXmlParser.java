/*
 * Builds a VideoData from XML with jsoup's XML parser, reading elements under the first video
 * element by name and filling the audio-track, event and source lists in document order. Unlike
 * the JSON parser, it never returns Invalid and never maps an empty AssetID to Empty; bad required
 * data surfaces as exceptions instead. eventID, SEO, videoFormat, videosource, originaVideoSource,
 * the top-level dvrType and duration are not read and keep their defaults. Timestamps and periods
 * use the same serializer formats as the JSON parser, through their XML-specific deserialize
 * methods.
 */
package com.renrovo.diva.interactive;

import com.renrovo.diva.common.DateTimeSerializer;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.common.PeriodSerializer;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.PeriodFormatterBuilder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * Responsabile della conversione dei dati in formato XML in una istanza di {@link VideoData}.
 */
public class VideoDataXmlParser implements IParser<VideoData> {
	/**
	 * Matched against the DVRType text after lower-casing, so "LIMITED" and "Limited" both select
	 * the limited mode.
	 */
	protected static final String DVRTYPESTRING_FULL = "full";
	protected static final String DVRTYPESTRING_LIMITED = "limited";
	protected static final String DVRTYPESTRING_NONE = "none";
	
	private static final DateTimeSerializer dateSerializer = new DateTimeSerializer(DateTimeFormat.forPattern("yyyyMMddHHmmssSSS").withZoneUTC());
	private static final PeriodSerializer periodSerializer = new PeriodSerializer(new PeriodFormatterBuilder()
	.printZeroAlways()
	.appendHours()
	.appendSeparator(":")
	.appendMinutes()
	.appendSeparator(":")
	.appendSecondsWithOptionalMillis().toFormatter());
	
	private IProductLogger logger;
	
	/**
	 * parse calls the logger on every run, at least for its closing debug line, so it must not be
	 * null.
	 */
	public VideoDataXmlParser(IProductLogger logger) {
		this.logger = logger;
	}	
	
	public VideoData parse(String content) {
		Document doc = Jsoup.parse(content, "", Parser.xmlParser());
		
		if (doc == null)
			return VideoData.Empty;
		
		VideoData videoData = new VideoData();
		// The content must contain a video element; otherwise rootElement is null and the first
		// safeTag call throws NullPointerException.
		Element rootElement = doc.select("video").first();
		
		// safeTag takes the first matching element anywhere under video, not only among direct
		// children, so a nested element with the same name that comes earlier in document order
		// wins.
		videoData.videoid = safeTag(rootElement, "videoId");
		videoData.title = safeTag(rootElement, "title");
		videoData.description = safeTag(rootElement, "description");
		videoData.AssetID = safeTag(rootElement, "assetId");
		videoData.category1 = safeTag(rootElement, "category1");
		videoData.category2 = safeTag(rootElement, "category2");
		videoData.category3 = safeTag(rootElement, "category3");
		videoData.category4 = safeTag(rootElement, "category4");
		videoData.category5 = safeTag(rootElement, "category5");
		videoData.category6 = safeTag(rootElement, "category6");
		videoData.publicationDate = safeTag(rootElement, "publicationDate");
		videoData.area = safeTag(rootElement, "area");
		videoData.kind = safeTag(rootElement, "kind");
		videoData.lang = safeTag(rootElement, "lang");
		videoData.section = safeTag(rootElement, "section");
		videoData.tournament = safeTag(rootElement, "tournament");
		
		// A missing, empty or non-numeric assetState throws NumberFormatException and aborts the
		// parse. It must be set before the source loop below, which reads it.
		videoData.assetState = Integer.parseInt(safeTag(rootElement, "assetState"), 10);
		videoData.thumbnailurl = safeTag(rootElement, "thumbnailUrl");
		videoData.timeCodeIn = dateSerializer.deserializeForXml(safeTag(rootElement, "timeCodeIn"));
		videoData.trimIn = periodSerializer.deserializeForXml(safeTag(rootElement, "trimIn"));
		videoData.trimOut = periodSerializer.deserializeForXml(safeTag(rootElement, "trimOut"));
		
		// jsoup's Elements.attr returns the attribute of the first matched element that has it, or
		// an empty string when none does.
		videoData.preroll = rootElement.getElementsByTag("preroll").attr("template");
		videoData.postroll = rootElement.getElementsByTag("postroll").attr("template");
		Elements elementDefault = rootElement.getElementsByTag("audioTracks");
		videoData.audioTracks.Default = elementDefault.attr("default");
		// attr never yields null, so Default is at least empty here. An absent attribute leaves
		// "", which getDefaultId then rejects with NumberFormatException.
		if (videoData.audioTracks.Default != null) {
			videoData.audioTracks.Default = videoData.audioTracks.Default.trim();			
		}
		
		// Only audioTrack elements that are direct children of an audioTracks element are taken.
		Elements elementAudioTracks = rootElement.select("audioTracks > audioTrack");		
		for (int i = 0; i < elementAudioTracks.size(); i++) {
			VideoData.AudioTrack audio = new VideoData.AudioTrack();
			audio.id = elementAudioTracks.get(i).attr("id");
			audio.lang = elementAudioTracks.get(i).attr("lang");
			// Only the exact text "true" enables a track; a missing attribute or "TRUE" gives
			// false, unlike the class default of true.
			audio.enabled = elementAudioTracks.get(i).attr("enabled").equals("true");
			// select also matches the element it starts from, so the label is the audioTrack
			// element's own whitespace-normalised text, including the text of any children.
			audio.label = safeTag(elementAudioTracks.get(i), "audioTrack");
			videoData.audioTracks.audioTrack.add(audio);
		}
		
		Elements elementEvents = rootElement.select("events > event");
		for (int i = 0; i < elementEvents.size(); i++) {
			VideoData.Event event = new VideoData.Event();
			event.id = elementEvents.get(i).attr("id");
			// start and end come from attributes and use the same timestamp format as timeCodeIn.
			event.start = dateSerializer.deserializeForXml(elementEvents.get(i).attr("start"));
			event.end = dateSerializer.deserializeForXml(elementEvents.get(i).attr("end"));
			videoData.events.events.add(event);
		}
		
		Elements elementVideoSources = rootElement.select("videoSources > videoSource");
		for (int i = 0; i < elementVideoSources.size(); i++) {
			VideoData.VideoSource videoSource = new VideoData.VideoSource();
			videoSource.format = elementVideoSources.get(i).attr("format");
			videoSource.offset = elementVideoSources.get(i).attr("offset");
			videoSource.uri = safeTag(elementVideoSources.get(i), "uri");
			String dvrTypeString = safeTag(elementVideoSources.get(i), "DVRType");
			// DVRType is honoured only when assetState equals LIVE (2); every other asset gets
			// FULL whatever the tag says. For a live asset, "Limited" gives LIMITED and logs at
			// DEBUG. An empty or missing tag gives FULL and logs at VERBOSE. "partial" gives FULL
			// and logs the bad value at STANDARD.
			if (videoData.assetState == VideoData.LIVE) {
				if (dvrTypeString.toLowerCase().equals(DVRTYPESTRING_LIMITED)) {
					logger.deliverLog(LoggingLevel.DEBUG, "DVR Type set to '" + DVRTYPESTRING_LIMITED + "' for format '" + videoSource.format + "'", "info", "VIDEODATA");
					videoSource.dvrType = VideoData.VideoSource.DVRTYPE_LIMITED;
				} else if (dvrTypeString.toLowerCase().equals(DVRTYPESTRING_FULL)) {
					logger.deliverLog(LoggingLevel.DEBUG, "DVR Type set to '" + DVRTYPESTRING_FULL + "' for format '" + videoSource.format + "'", "info", "VIDEODATA");
					videoSource.dvrType = VideoData.VideoSource.DVRTYPE_FULL;
				} else if (dvrTypeString.toLowerCase().equals(DVRTYPESTRING_NONE)) {
					logger.deliverLog(LoggingLevel.DEBUG, "DVR Type set to '" + DVRTYPESTRING_NONE + "' for format '" + videoSource.format + "'", "info", "VIDEODATA");
					videoSource.dvrType = VideoData.VideoSource.DVRTYPE_NONE;
				} else if (dvrTypeString.toLowerCase().equals("")) {
					logger.deliverLog(LoggingLevel.VERBOSE, "Missing or empty value for DVRType for format '" + videoSource.format + "', default value '" + DVRTYPESTRING_FULL + "' is set", "info", "VIDEODATA");
					videoSource.dvrType = VideoData.VideoSource.DVRTYPE_FULL;
				} else {
					logger.deliverLog(LoggingLevel.STANDARD, "DVRType value wrong '" + dvrTypeString + "', for format '" + videoSource.format + "', default value '" + DVRTYPESTRING_FULL + "' is set", "info", "VIDEODATA");
					videoSource.dvrType = VideoData.VideoSource.DVRTYPE_FULL;
				}
			} else {
				videoSource.dvrType = VideoData.VideoSource.DVRTYPE_FULL;
			}
			
			videoData.videosources.videosources.add(videoSource);
		}		
		
		// Logs timeCodeIn as epoch milliseconds and both trims as milliseconds through Joda's
		// toStandardDuration, which rejects periods with year or month parts.
		logger.deliverLog(LoggingLevel.DEBUG, "original timeCodeIn: " + videoData.timeCodeIn.toInstant().getMillis() + "\n" + "original trimIn: " + videoData.trimIn.toStandardDuration().getMillis() + "\n" + "original trimOut: " + videoData.trimOut.toStandardDuration().getMillis(), "info", "VIDEODATA");
		
		return videoData;	
	}
		
	/**
	 * Returns the whitespace-normalised text of the first element matching the name, searching the
	 * element itself and its descendants, or the empty string when nothing matches. For example,
	 * <title> A  B </title> gives "A B".
	 */
	private String safeTag(Element element, String attrName) {
		Element elem = element.select(attrName).first();
		if (elem == null)
			return VideoData.EmptyString;
		
		String result = elem.text();
		if (result == null)
			result = VideoData.EmptyString;
		
		return result;
	}
}
