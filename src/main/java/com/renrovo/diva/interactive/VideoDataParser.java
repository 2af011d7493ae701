/*
 * Turns a JSON string into a VideoData through a Gson instance whose adapters read DateTime fields
 * with a UTC year-to-millisecond pattern and Period fields as hours, minutes and seconds with
 * optional millis. parse never returns null. Malformed JSON yields the shared VideoData.Invalid,
 * and content that parses to nothing or to an object without an AssetID yields VideoData.Empty.
 * Each outcome is reported to the logger.
 */
package com.renrovo.diva.interactive;

import com.renrovo.diva.common.DateTimeSerializer;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.common.PeriodSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Responsabile della conversione dei dati riguardanti un video in una istanza di {@link VideoData}.
 */
public class VideoDataParser implements IParser<VideoData> {
	
	static private final DateTimeSerializer dateSerializer = new DateTimeSerializer(DateTimeFormat.forPattern("yyyyMMddHHmmssSSS").withZoneUTC());


	static private final PeriodSerializer periodSerializer = new PeriodSerializer(new PeriodFormatterBuilder()
													.printZeroAlways()
													.appendHours()
													.appendSeparator(":")
													.appendMinutes()
													.appendSeparator(":")
													.appendSecondsWithOptionalMillis().toFormatter());

	private ILogger logger = NullLogger.instance;

	private Gson gson;

	public VideoDataParser() {
		gson = new GsonBuilder()
			.registerTypeAdapter(DateTime.class, dateSerializer)
			.registerTypeAdapter(Period.class, periodSerializer)
			.create();
	}

	/**
	 * this() must run first so that the Gson instance exists; the given logger then supplies a
	 * logger bound to this parser, replacing the NullLogger default.
	 */
	public VideoDataParser(ILogger logger) {
		this();
		this.logger = logger.getLogger(this);
	}
	
	public VideoData parse(String content) {
		VideoData result = VideoData.Empty;
		try {
			result = this.gson.fromJson(content, VideoData.class);
		}
		catch (JsonSyntaxException e) {
			logger.warning("Parse unsuccessful");
			result = VideoData.Invalid;
			return result;
		}
		// Gson returns null for empty content
		if (result == null || result.AssetID == null || result.AssetID.toString().equals(""))
		{
			logger.warning("Parse successful, but result is empty");
			result = VideoData.Empty;
		}
		else
		{
			logger.debug("Parse successful");
		}
		return result;
	}
}
