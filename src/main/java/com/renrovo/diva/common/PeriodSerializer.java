/*
 * Gson adapter for Joda-Time Period values, read with the PeriodFormatter supplied at
 * construction. Text the formatter rejects with IllegalArgumentException becomes Period.ZERO
 * instead of a JsonParseException. deserializeForXml applies the same rule to a plain string.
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

import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;

public class PeriodSerializer implements JsonSerializer<Period>, JsonDeserializer<Period> {
private PeriodFormatter formatter;

	public PeriodSerializer(PeriodFormatter formatter) {
		this.formatter=formatter;
	}
	
	@Override public Period deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
			Period out;
			try {
				out = Period.parse(json.getAsString(), formatter);				
			} catch (IllegalArgumentException ex) {
				out = Period.ZERO;
			}
			return out;
	}

	public Period deserializeForXml(String timeSpan) throws JsonParseException {
		Period out;
		// A value such as "-PT5M" is never parsed; any leading minus gives zero.
		if (timeSpan.startsWith("-"))
		{
			out = Period.ZERO;
		}
		else
		{
			try {
				out = Period.parse(timeSpan, formatter);
			}
			catch (IllegalArgumentException ex) {
				out = Period.ZERO;
			}
		}
		return out;
	}

	
	

	@Override public JsonElement serialize(Period src, Type typeOfSrc,
			JsonSerializationContext context) {
		// Uses Period.toString(), the ISO form, not the injected formatter, so output can differ
		// from accepted input.
		return new JsonPrimitive(src.toString());
	}

}
