/*
 * Decodes a full snapshot document, a JSON object with a progressive under p and an item array
 * under c, into a Full, passing each item payload to the items parser. Both p and c must be
 * present and c must be an array; each element needs s, k, t and i keys, which may be JSON null.
 * Any exception is caught and replaced by an empty Full with progressive -1, which drops items
 * already read.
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

public class FullParser<T> implements IParser<Full<T>> {

    private static DateTimeFormatter dateFormat = ISODateTimeFormat.dateTimeParser().withZoneUTC();
    private ILogger logger = NullLogger.instance;
    private IParser<T> itemsParser;

    public FullParser(IParser<T> itemsParser) {
        this.itemsParser = itemsParser;
    }

    public FullParser(IParser<T> itemsParser, ILogger logger) {
        this(itemsParser);
        this.logger = logger.getLogger(this);
    }

    @Override
    public Full<T> parse(String content) {
        Full<T> result;
        try {
            logger.verbose("Parsing content for Full");

            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(content).getAsJsonObject();
            // A JSON null progressive becomes -1, the same value that is used on failure.
            result = new Full<>(object.get("p").isJsonNull() ? -1 : object.get("p").getAsLong());
            JsonArray collection = object.get("c").getAsJsonArray();
            for (JsonElement fragment : collection) {
                JsonObject item = fragment.getAsJsonObject();
                // Null defaults are an empty source and key, the epoch timestamp and a null item;
                // the i value is serialized back to JSON text for the items parser.
                result.getItems()
                        .add(result.new Item(
                                item.get("s").isJsonNull() ? "" : item.get("s").getAsString(),
                                item.get("k").isJsonNull() ? "" : item.get("k").getAsString(),
                                item.get("t").isJsonNull() ? new DateTime(0) : DateTime.parse(item.get("t").getAsString(), dateFormat),
                                item.get("i").isJsonNull() ? null : this.itemsParser.parse(fragment.getAsJsonObject().get("i").toString())
                        ));
            }
            logger.verbose("Parse successful");
        } catch (Exception e) {
            logger.warning("Parse failed with error " + e);
            result = new Full<>(-1);
        }

        return result;
    }
}
