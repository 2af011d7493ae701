/*
 * Turns JSON text into a TDMFMessage with Gson, using a UTC ISO date-time parser for DateTime
 * fields and a custom deserializer for Map-typed fields, which is how Item.Extensions gets filled.
 * For each extension key the extension provider is asked for a parser, and the key's JSON value,
 * re-serialized to a string, goes to that parser or to SelfParser when none is registered. parse
 * returns TDMFMessage.empty on malformed JSON or when the result has no usable ID, so callers
 * never receive null.
 */
package com.renrovo.diva.tdmf;

import com.renrovo.diva.common.DateTimeSerializer;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.common.SelfParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class TDMFMessageParser implements IParser<TDMFMessage> {
    /**
     * Static, so every parser instance shares one date serializer built with
     * ISODateTimeFormat.dateTimeParser and pinned to UTC.
     */
    private static DateTimeSerializer dateSerializer = new DateTimeSerializer(ISODateTimeFormat.dateTimeParser()
            .withZoneUTC());
    private Gson gson;
    private ILogger logger = NullLogger.instance;
    private ITDMFExtensionProvider provider;

    public TDMFMessageParser(ITDMFExtensionProvider provider) {
        this.provider = provider;
        this.gson = new GsonBuilder().registerTypeAdapter(DateTime.class, dateSerializer)
                .registerTypeAdapter(Map.class, new JsonDeserializer<Map<String, Object>>() {
                    public Map<String, Object> deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
                        return parseExtensions(json);
                    }
                }).create();
    }

    @Override
    public TDMFMessage parse(String content) {
        logger.debug("Parse content for TDMFMessage");

        TDMFMessage result = TDMFMessage.empty;
        try {
            // Gson returns null for empty input, which the ID check below turns into
            // TDMFMessage.empty.
            result = gson.fromJson(content, TDMFMessage.class);
        } catch (JsonSyntaxException e) {
            logger.warning("Parse failed with error " + e);
            return TDMFMessage.empty;
        }

        // A missing or empty ID counts as no message; for example, the JSON {} leaves ID at its
        // default and is replaced by TDMFMessage.empty.
        if (result == null || result.ID == null || result.ID.equals("")) {
            logger.warning("Parse successful, but empty entry received");
            return TDMFMessage.empty;
        } else {
            logger.debug("Parse successful");
            return result;
        }
    }

    private Map<String, Object> parseExtensions(JsonElement json) {
        Map<String, Object> result;
        // A JSON null for the whole extensions object yields a null map rather than an empty one.
        if (json.isJsonNull()) {
            result = null;
        } else {
            JsonObject input = json.getAsJsonObject();
            result = new HashMap<String, Object>();
            for (Map.Entry<String, JsonElement> element : input.entrySet()) {
                String key = element.getKey();
                JsonElement value = element.getValue();

                // Each key is resolved on its own, so one message can mix typed extension values
                // with raw ones.
                IParser<?> parser = this.provider.find(key);
                if (parser == null) {
                    logger.warning("No parser found for key " + key + " returning raw data instead.");
                    // The fallback keeps every key in the result even when no parser is registered
                    // for it.
                    parser = SelfParser.instance;
                }

                // Null values are stored as null without calling any parser.
                if (value.isJsonNull()) {
                    result.put(key, null);
                } else if (value.isJsonArray()) {
                    logger.debug("Parsing key " + key + " for array of objects.");
                    // Arrays and objects are both turned back into JSON text, because the parsers
                    // take a string just as parse does.
                    result.put(key, parser.parse(value.getAsJsonArray().toString()));
                } else {
                    logger.debug("Parsing key " + key + " for object.");
                    result.put(key, parser.parse(value.getAsJsonObject().toString()));
                }
            }
        }

        return result;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger.getLogger(this);
    }
}
