/*
 * Turns JSON push content into TimelineEntry objects with Gson. Gson reads DateTime values as ISO
 * text in UTC and Period values as hours:minutes:seconds, through static shared adapters. The
 * injector supplies the logger and then calls created(), which builds the Gson instance, so parse
 * works only after that. Malformed JSON gives TimelineEntry.Invalid, a null entry or one without
 * an Id gives TimelineEntry.Empty, and anything else is returned as parsed.
 */
package com.renrovo.data;

import com.renrovo.core.interfaces.IPushCollectionParser;
import com.renrovo.diva.common.DateTimeSerializer;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.common.PeriodSerializer;
import com.renrovo.diva.ioc.IInjector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.ISODateTimeFormat;
import org.joda.time.format.PeriodFormatterBuilder;

public class TimelineEntryParser implements IPushCollectionParser {
    private Gson gson;
    /**
     * One ISO date-time reader for all instances, with every value put in UTC.
     */
    private static DateTimeSerializer dateSerializer
            = new DateTimeSerializer(ISODateTimeFormat.dateTimeParser().withZoneUTC());
    /**
     * Period text such as 0:00:12.5 is read as hours, minutes and seconds with optional fractional
     * seconds.
     */
    private static PeriodSerializer periodSerializer
            = new PeriodSerializer(new PeriodFormatterBuilder().appendHours().appendLiteral(":").appendMinutes().appendLiteral(":").appendSecondsWithOptionalMillis().toFormatter());

    public TimelineEntryParser() {
    }

    @IInjector.Inject
    private ILogger logger = NullLogger.instance;

    /**
     * Runs after injection and creates the Gson used by parse.
     */
    @IInjector.InjectCompleted
    protected void created() {
        gson = new GsonBuilder().registerTypeAdapter(DateTime.class, dateSerializer).registerTypeAdapter(Period.class, periodSerializer).create();
    }

    /**
     * TimelineEntry is the type this parser yields.
     */
    @SuppressWarnings("unchecked")
    public Class<TimelineEntry> getContentClass() {
        return TimelineEntry.class;
    }

    @Override
    public TimelineEntry parse(String content) {
        logger.debug("Parse content for TimelineEntry");

        TimelineEntry entry = TimelineEntry.Empty;

        try {
            entry = gson.fromJson(content, TimelineEntry.class);
        } catch (JsonSyntaxException e)
        {
            logger.warning("Parse failed with error " + e);
            // A syntax error returns the Invalid marker at once; callers can compare against it
            // with equals.
            entry = TimelineEntry.Invalid;
            return entry;
        }

        // An entry with a null or blank Id, or a null result, becomes the shared Empty marker.
        if(entry == null || entry.Id == null || entry.Id.equals(""))
        {
            logger.warning("Parse successful, but empty entry received");
            entry = TimelineEntry.Empty;
        }

        return entry;
    }

}
