/*
 * Gson adapter that turns JSON strings into Joda DateTime values using the supplied formatter,
 * falling back to Gson's Date parsing. Writing uses DateTime.toString rather than the formatter,
 * so the output follows Joda's default format, not the formatter's pattern.
 */
package com.renrovo.diva.common;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeSerializer implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    private DateTimeFormatter formatter;

    public DateTimeSerializer(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DateTime time;
        try
        {
             time = DateTime.parse(json.getAsString(), formatter);
        }
        catch (java.lang.IllegalArgumentException e)
        {
            // Reached when the formatter rejects the text. Gson's own Date deserialization is
            // tried instead, and any failure there propagates from this method.
            Date data = context.deserialize(json, Date.class);
            time = new DateTime(data);
        }
        return time;
    }

    public DateTime deserializeForXml(String date) throws JsonParseException {
        DateTime time;
        try
        {
            time = DateTime.parse(date, formatter);
        }
        catch (java.lang.IllegalArgumentException e)
        {
            // Text the formatter cannot parse maps to the epoch, 0 ms, instead of throwing.
            time = new DateTime(0L);
        }
        return time;
    }

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }
}
