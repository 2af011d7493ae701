/*
 * Decodes a fragment document, a JSON array of event objects, into a Fragment, passing item
 * payloads to the parser given at construction. Each element must be an object that carries all
 * six short keys; a key may hold JSON null, which maps to a default, but a missing key makes get
 * return null and the call then throws. Any exception is caught and yields an empty Fragment, so
 * one bad element discards the events already read.
 */
package com.renrovo.diva.pushengine;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class FragmentParser<T> implements IParser<Fragment<T>> {

    /**
     * ISO date-time parser set to UTC, so a timestamp without an offset is read as UTC.
     */
    private static final DateTimeFormatter dateFormat = ISODateTimeFormat.dateTimeParser().withZoneUTC();
    private ILogger logger = NullLogger.instance;
    private IParser<T> itemsParser;

    public FragmentParser(IParser<T> itemsParser) {
        this.itemsParser = itemsParser;
    }

    public FragmentParser(IParser<T> itemsParser, ILogger logger) {
        this(itemsParser);
        this.logger = logger.getLogger(this);
    }

    @Override
    public Fragment<T> parse(String content) {
        Fragment<T> result;
        try {
            logger.verbose("Parsing content for fragment");

            JsonParser parser = new JsonParser();
            JsonArray fragments = parser.parse(content).getAsJsonArray();
            result = new Fragment<>();
            for (JsonElement fragment : fragments) {
                JsonObject item = fragment.getAsJsonObject();
                // Null defaults are event type -1, which matches no event constant, an empty
                // source and key, the epoch timestamp, and null new and old items; item objects
                // are serialized back to JSON text with toString for the items parser.
                result.getEvents()
                        .add(result.new Event(
                                item.get("e").isJsonNull() ? -1 : item.get("e").getAsInt(),
                                item.get("s").isJsonNull() ? "" : item.get("s").getAsString(),
                                item.get("k").isJsonNull() ? "" : item.get("k").getAsString(),
                                item.get("t").isJsonNull() ? new DateTime(0) : DateTime.parse(item.get("t").getAsString(), dateFormat),
                                item.get("i").isJsonNull() ? null : this.itemsParser.parse(item.get("i").toString()),
                                item.get("o").isJsonNull() ? null : this.itemsParser.parse(item.get("o").toString())
                        ));
            }
            logger.verbose("Parse successful");
        } catch (Exception e) {
            logger.warning("Parse failed with error " + e);
            result = new Fragment<>();
        }

        return result;
    }
}
