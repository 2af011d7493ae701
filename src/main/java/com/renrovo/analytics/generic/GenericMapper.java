/*
 * Turns an AnalyticsEvent into a MappedEvent by filling string templates with the event's values.
 * Templates are registered beforehand through the put methods: named parameter templates, plus
 * indexed dimension and metric templates. Each mapEvent call renders every registered template
 * against the event's key/value map. Each {name} placeholder is replaced, ignoring case, by the
 * matching event value or by the word undefined. The three template maps are the only instance
 * state, and mapping reads them without changing them.
 */
package com.renrovo.analytics.generic;

import com.renrovo.analytics.AnalyticsEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenericMapper implements IEventMapper {

    /**
     * Replacement text for a placeholder whose name is not a key of the event.
     */
    private final static String UNDEFINED = "undefined";

    /**
     * Returned as one shared instance whenever no dimensions or metrics are registered, instead of
     * allocating a new empty map per event.
     */
    private static final Map<Integer, String> emptyIntegerMap = new HashMap<>();

    // Struttura del template che cerca un match con {qualsiasiCosaMaNonParentesi}
    private final Pattern keyPattern = Pattern.compile("\\{([^\\{\\}]*)\\}", Pattern.CASE_INSENSITIVE);

    /**
     * Output parameter name to template, e.g. "label" -> "Play_{Title}".
     */
    private Map<String, String> ga2daParamMap; // Map<Google, Diva>
    private Map<Integer, String> customDimension;
    private Map<Integer, String> customMetrics;

    public GenericMapper() {
        this.ga2daParamMap = new HashMap<>();
        this.customDimension = new HashMap<>();
        this.customMetrics = new HashMap<>();
    }

    @Override
    public MappedEvent mapEvent(AnalyticsEvent event) {
        // Fetches the event's map three times, once per output part; the argument order is
        // parameters, metrics, then dimensions.
        return MappedEvent.from(
            mapArguments(event.getAll()),
            mapMetrics(event.getAll()),     // metrics
            mapDimension(event.getAll()));  // dimensions
    }

    public void putParamMapping (String googleKey, String googleFormat){
        ga2daParamMap.put(googleKey, googleFormat);
    }

    public void putDimension (Integer index, String value){
        customDimension.put(index,value);
    }

    public void putMetric (Integer index, String value){
        customMetrics.put(index,value);
    }

    private Map<String, String> mapArguments(final Map<String, Object> divaEvent) {
        Map<String, String> result = new HashMap<>();

        // Every registered parameter appears in the result, even when its template has no
        // placeholders or the event lacks its keys.
        for (String googleKey : ga2daParamMap.keySet()) {
            result.put(googleKey,
                    fillFormat(ga2daParamMap.get(googleKey), divaEvent));
        }
        return result;
    }

    private Map<Integer, String> mapDimension(final Map<String, Object> divaEvent) {
        final Map<Integer, String> result;

        // With no registered dimensions the shared empty map is returned, so callers receive the
        // same object for every event.
        if (this.customDimension.size() < 1) {
            result = emptyIntegerMap;
        } else {
            result = new HashMap<>();
            for (Integer index : this.customDimension.keySet()) {
                result.put(index,
                        fillFormat(this.customDimension.get(index), divaEvent));
            }
        }
        return result;
    }

    private Map<Integer, String> mapMetrics(final Map<String, Object> divaEvent) {
        final Map<Integer, String> result;

        if (this.customMetrics.size() < 1) {
            result = emptyIntegerMap;
        } else {
            result = new HashMap<>();
            for (Integer index : this.customMetrics.keySet()) {
                result.put(index,
                        fillFormat(this.customMetrics.get(index), divaEvent));
            }
        }
        return result;
    }

    /**
     * Collects distinct placeholder names; braces are not allowed inside a placeholder, so
     * "{a{b}}" yields only "b".
     */
    private Set<String> keysFromFormat(String path) {
        Set<String> captures = new HashSet<>();

        Matcher matcher = this.keyPattern.matcher(path);
        while(matcher.find()) {
            captures.add(matcher.group(1));
        }

        return captures;
    }

    /**
     * Matching ignores case because both the template and the event keys are lowercased, and the
     * literal text keeps that lowercasing while inserted values do not. For example,
     * "Play_{Title}" with event {"TITLE": "Ep1"} gives "play_Ep1", and with no title key it gives
     * "play_undefined". A template with no placeholders is returned as given, with its case
     * intact.
     */
    private String fillFormat(String format, final Map<String, Object> divaEvent)
    {
        String result = format.toLowerCase();
        Set<String> keys = keysFromFormat(result);
        if (!keys.isEmpty())
        {
            // Map All Key in Event To LowerCase
            Map<String, Object> mapWithKeyLowerCase = transformKeyInMapToLowerCase(divaEvent);
            for (String key : keys)
            {
                key = key.toLowerCase();
                if (!mapWithKeyLowerCase.containsKey(key))
                {
                    // String.replace swaps every occurrence, so a placeholder used twice is filled
                    // in both places at once.
                    result = result.replace("{" + key + "}", UNDEFINED);
                } else
                {
                    result = result.replace("{" + key + "}", mapWithKeyLowerCase.get(key).toString());
                }
            }
        }
        else {
            return format;
        }
        return result;
    }

    /**
     * Keys that differ only in case collapse to one entry; which value survives depends on the
     * event map's iteration order.
     */
    private Map<String, Object> transformKeyInMapToLowerCase(final Map<String, Object> divaEvent) {
        Map<String, Object> resultToLowerCase = new HashMap<>();

        for (Map.Entry<String, Object> entry: divaEvent.entrySet()){
            resultToLowerCase.put(entry.getKey().toLowerCase(), entry.getValue());
        }

        return resultToLowerCase;
    }
}
