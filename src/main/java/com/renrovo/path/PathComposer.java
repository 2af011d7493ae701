/*
 * Fills "{...}" placeholders in a path template from key/value entries. Values come from providers
 * registered per class, from PathEntry objects, or from setEntry, and all keys are lowercased so
 * that lookups ignore case. setEntriesForData stores a provider's entries for later calls. compose
 * first uses the data passed to it, then the stored entries, then the placeholder's fallback. A
 * placeholder reads "[type:]key[,fallback]": type "n" turns off URL encoding, and the key
 * run.random yields the current time in milliseconds.
 */
package com.renrovo.path;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PathComposer implements IPathComposer {


    private static final String UNDEFINED = "undefined";
    /**
     * Captures the text inside a brace pair that holds no inner braces, for example "V.ID" from
     * "/v/{V.ID}".
     */
    private static final Pattern keyPattern = Pattern.compile("\\{([^\\{\\}]*)\\}", Pattern.CASE_INSENSITIVE);
    private Map<String, String> entries;
    private Map<String, IPathEntryProvider> providers;

    @IInjector.Inject
    private ILogger logger = NullLogger.instance;

    /**
     * Both maps exist only after this callback, so calling any other method earlier fails on a
     * null map.
     */
    @IInjector.InjectCompleted
    protected void created() {
        entries= new ConcurrentHashMap<>();
        providers= new ConcurrentHashMap<>();
    }

    @Override
    public void registerProvider(Class<?> type, IPathEntryProvider provider) {
        logger.info("registering provider for type '" + type.getName() + "'");
        // Providers are keyed by exact class name, so an instance of a subclass does not find its
        // parent's provider. A second registration for the same class replaces the first.
        providers.put(type.getName(), provider);
    }

    @Override
    public void setEntriesForData(Object data) {
        Map<String, String> providedEntries = searchEntriesFromProvider(data);
        // cleanNullEntries is needed here because ConcurrentHashMap rejects null values, and
        // putAll would throw on one.
        if (providedEntries != null)
            entries.putAll(cleanNullEntries(providedEntries));
    }


    @Override
    public void setEntry(String key, String value) {
        logger.info("setting entry '" + key.toLowerCase() + "' value '" + value + "'");
        // Null and empty values are ignored, so an existing entry under the key is kept rather
        // than cleared.
        if (value == null || value.equals("")) {
            return;
        }
        entries.put(key.toLowerCase(), value == null ? "" : value);
    }

    @Override
    public String getEntry(String key) {
        return entries.get(key.toLowerCase());
    }

    @Override
    public Map<String, String> getEntries() {
        // Read-only view of the live map, so later setEntry calls show through it.
        return Collections.unmodifiableMap(entries);
    }

    /**
     * Rewrites each placeholder's content in lowercase; for example "/a/{V.ID,X}" becomes
     * "/a/{v.id,x}".
     */
    private String keyToLower(String content) {
        Matcher matcher = keyPattern.matcher(content);
        StringBuffer dest = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group(1);
            matcher.appendReplacement(dest, "{" + key.toLowerCase() + "}");
        }
        matcher.appendTail(dest);
        return dest.toString();
    }

    @Override
    public String compose(String original, Object... datas) {

        String path = original;
        logger.info("composing path '" + original + "'");

        Map<String, String> mergeMap = new HashMap<>();
        // Later data objects override earlier ones on the same key, and data with no provider adds
        // nothing.
        for (Object data : datas) {
            Map<String, String> providedMap = searchEntriesFromProvider(data);
            if (providedMap != null)
                mergeMap.putAll(cleanNullEntries(providedMap));
        }

        // Placeholders are distinct, and String.replace substitutes every occurrence, so a
        // repeated placeholder needs only one pass. For example, "{n:V.ID,none}" gives key "v.id",
        // no encoding and fallback "none", while "{V.Title}" gives key "v.title", encoding and
        // fallback "undefined".
        for (String placeHolder : keysFromPath(path)) {
            String value;
            String key = getKeyFromPlaceholder(placeHolder);
            Boolean isToEncode = isToEncodeFromPlaceholder(placeHolder);
            String defaultReplace = getFallbackFromPlaceholder(placeHolder);

            // Lookup order is run.random, then this call's data, then the stored entries, then the
            // fallback.
            if (key.equals("run.random"))
                value = Long.toString(new Date().getTime());
            else if (mergeMap.containsKey(key))
                value = mergeMap.get(key);
            else if (entries.containsKey(key))
                value = entries.get(key);
            else
            {
                value = defaultReplace;
                logger.info("composing path '" + original + "' key '" + key + "' not found");
            }

            if (isToEncode)
            {
                String encodedValue = encodeString(value);
                logger.info("composing path '" + original + "' key '" + key + "' value '" + encodedValue);
                path = path.replace("{" + placeHolder + "}", encodedValue);
            }
            else
                path = path.replace("{" + placeHolder + "}", value);

        }

        logger.info("composing path '" + original + "' result '" + path + "'");
        return path;
    }

    /**
     * Copies the data with its keys lowercased and drops each pair whose value is null.
     */
    private  Map<String, String> cleanNullEntries(Map<String, String> data){
        HashMap<String, String> result = new HashMap<>();
        Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> pairs = iterator.next();
            if(pairs.getValue() != null)
                result.put(pairs.getKey().toLowerCase(), pairs.getValue());
        }
        return result;
    }

    /**
     * Example: "n:V.ID,none" gives "v.id". Only the segment after the first colon is used, so
     * "a:b:c" gives "b". A colon after the first comma is part of the fallback and is ignored.
     */
    private String getKeyFromPlaceholder(String placeholder){
        String key;
        int comma = placeholder.indexOf(',');
        if(placeholder.indexOf(':') != -1 && (comma == -1 || placeholder.indexOf(':') < comma))
        {
            key = placeholder.split(":")[1];
        }
        else
        {
            key = placeholder;
        }


        if(key.indexOf(',') != -1)
        {
            // Limit -1 keeps trailing empty pieces; only the part before the first comma is the
            // key.
            String[] args = key.split(",",-1);
            key = args[0].toLowerCase();
        }
        else
        {
            key = key.toLowerCase();
        }

        return key;
    }
    /**
     * Returns the text between the first comma and any second comma, taken from the whole
     * placeholder. For example "n:V.ID,none" gives "none", "V.ID," gives "", and a placeholder
     * with no comma gives "undefined".
     */
    private String getFallbackFromPlaceholder(String placeholder){
        String key;
        if(placeholder.indexOf(',') != -1)
        {
            String[] args = placeholder.split(",",-1);
            key = args[1];
        }
        else
        {
            key = PathComposer.UNDEFINED;
        }

        return key;
    }
    /**
     * Encodes unless the text before the first colon is "n" in any case. For example "V.ID" and
     * "u:V.ID" are encoded, but "N:V.ID" is not.
     */
    private Boolean isToEncodeFromPlaceholder(String placeholder){
        if(placeholder.indexOf(':') == -1)
            return true;

        String type = placeholder.split(":",-1)[0];
        return !type.toLowerCase().equals("n");
    }
    private Map<String, String> searchEntriesFromProvider(Object data) {
        HashMap<String, String> result;
        if (data instanceof PathEntry) {
            result = new HashMap<>(1);
            // A PathEntry stands for its own single pair, with no provider lookup.
            result.put(((PathEntry) data).key.toLowerCase(), ((PathEntry) data).val);
        } else {
            String typeName = data.getClass().getName();
            IPathEntryProvider provider = providers.get(typeName);
            if (provider == null) {
                logger.error("searching entries for type '" + typeName + "' no provider found");
                result = null;
            } else {
                logger.info("searching entries for type '" + typeName + "' calling provider");
                result = new HashMap<>(1);

                // Provider keys are lowercased so they match the lowercased placeholder keys.
                Iterator<Map.Entry<String, String>> iterator = provider.entriesFor(data).entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> pairs = iterator.next();
                    result.put(pairs.getKey().toLowerCase(), pairs.getValue());
                }
            }
        }
        return result;
    }

    /**
     * URLEncoder writes a space as "+", which is turned into "%20". A literal "+" has already
     * become "%2B" and is left alone, so "a b+c" gives "a%20b%2Bc". If encoding fails, the raw
     * value is returned.
     */
    private String encodeString(String value) {
        try {
            value = URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException ex) {

        }
        return value;
    }

    private Set<String> keysFromPath(String path) {
        Set<String> captures= new HashSet<>();
        Matcher matcher= keyPattern.matcher(path);

        while(matcher.find())
            captures.add(matcher.group(1));
        return captures;
    }

}
