/*
 * Reads JSON into OverlayData with Gson, using a shared adapter that reads Joda DateTime values as
 * ISO-8601 in UTC. The Gson instance is built only in created(), after injection finishes, so
 * parse needs that callback to have run first. Results map onto sentinels: malformed JSON gives
 * OverlayData.Invalid, and JSON without a usable Id gives OverlayData.Empty.
 */
package com.renrovo.overlays.parsers;

import com.renrovo.core.interfaces.IPushCollectionParser;
import com.renrovo.diva.common.DateTimeSerializer;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.overlays.data.OverlayData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class OverlayDataParser implements IPushCollectionParser {

	private static DateTimeSerializer dateSerializer= new DateTimeSerializer(ISODateTimeFormat.dateTimeParser().withZoneUTC());

	private Gson gson;

	@IInjector.Inject
	private ILogger logger = NullLogger.instance;

	@Override
	public Class<OverlayData> getContentClass() {
		return OverlayData.class;
	}

	@IInjector.InjectCompleted
	protected void created() {
		gson = new GsonBuilder().registerTypeAdapter(DateTime.class, dateSerializer).create();
	}

	@Override
	public OverlayData parse(String content) {
		OverlayData result;
		result = OverlayData.Empty;
		try {
			result = gson.fromJson(content, OverlayData.class);
			// A null result, or one whose Id is null or "", counts as an empty message rather than
			// an error; for example {"Id":""} is returned as OverlayData.Empty.
			if (result == null || result.Id == null || result.Id.equals("")){
				logger.warning("Parse successful, but empty entry received");
				result = OverlayData.Empty;
			}
		} catch (JsonSyntaxException e) {
			logger.error("Parse failed with exception: " + e);
			result = OverlayData.Invalid;
		}
		return result;
	}

	public OverlayDataParser() {
	}


}
