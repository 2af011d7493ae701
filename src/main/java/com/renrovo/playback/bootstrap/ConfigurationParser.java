/*
 * Turns XML configuration text into a Configuration, with each child of the settings element
 * stored under its tag name. A section that holds items > item elements goes into
 * configurationMapList as one parameter map per item. Any other section goes into configurationMap
 * as a single map. Two passes run in order, first sections with no platforms value and then
 * sections naming android, so android parameters overwrite or remove generic ones. Results build
 * up in one Configuration field, so calling parse again on the same parser adds to the earlier
 * result.
 */
package com.renrovo.playback.bootstrap;

import android.content.Context;

import com.renrovo.diva.common.IParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.ParseSettings;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class ConfigurationParser implements IParser<Configuration> {

    /**
     * Shared by both passes and by every parse call. The parser returns this same instance, not a
     * copy.
     */
    private Configuration configuration = new Configuration();
    private Context context;

    public ConfigurationParser(Context context) {
        this.context = context;
    }

    @Override
    public Configuration parse(String input) {
        // Tag names are lowercased (as older jsoup did in XML mode), since sections are looked up in lowercase.
        Document doc = Jsoup.parse(input, "", Parser.xmlParser().settings(ParseSettings.htmlDefault));
        if (doc == null)
            return Configuration.empty;

        // Without a settings element, first() returns null and the empty configuration is returned.
        Element elementSettings = doc.select("settings").first();
        if (elementSettings == null)
            return Configuration.empty;
        // The generic pass must run first. Otherwise android values would be overwritten by
        // generic values instead of the other way round.
        createMapConfiguration(elementSettings, "");
        createMapConfiguration(elementSettings, "android");

        return configuration;
    }

    /**
     * Turns a missing attribute into "" so callers can use toLowerCase and equals without null
     * checks.
     */
    private String safeAttr(Element element, String attrName) {
        String retval = element.attr(attrName);

        if (retval == null)
            retval = "";

        return retval;
    }

    private void createMapConfiguration(Element elementSettings, String platform) {
        for(Element element : elementSettings.children()) {
            Elements elementList = element.select("items > item");
            // Read as (platforms equals platform AND platform is empty) OR (platform non-empty AND
            // platforms contains it). The generic pass takes only sections with an empty or absent
            // platforms value. The android pass matches by substring and is case-sensitive, so
            // "ios,android" matches but "Android" does not.
            if (safeAttr(element,"platforms").toLowerCase().equals(platform) && platform.equals("") || (!platform.equals("") && (safeAttr(element,"platforms").contains(platform)))) {
                // A missing enabled value or "true" in any case enables the section. Only an exact
                // "false" removes it, and any other value, such as "FALSE" or "no", is silently
                // ignored.
                if (safeAttr(element,"enabled").toLowerCase().equals("true") || safeAttr(element,"enabled").equals("")) {
                    if (elementList.size() > 0) {
                        // An existing list is appended to, so a tag present in both passes yields
                        // the generic items followed by the android items.
                        List<Map<String, String>> mapParameter = configuration.configurationMapList.get(element.tagName());
                        if (mapParameter == null)
                            mapParameter = new ArrayList<Map<String, String>>();
                        for(int i = 0; i < elementList.size(); i++) {
                            Map<String, String> map = new LinkedHashMap<>();
                            for (Element subElement : elementList.get(i).select("parameter")) {
                                // Parameter names are lowercased so interpreters can look up keys
                                // like "configtag". Values keep their case, and a repeated name
                                // within one item keeps the last value.
                                map.put(safeAttr(subElement, "name").toLowerCase(), safeAttr(subElement, "value"));
                            }
                            mapParameter.add(map);
                        }
                        configuration.configurationMapList.put(element.tagName(), mapParameter);

                    } else {
                        // Merges into any existing map, so android values replace generic ones
                        // with the same lowercased name. The LinkedHashMap keeps the position of
                        // the first insertion.
                        Map<String, String> mapParameter = configuration.configurationMap.get(element.tagName());
                        if (mapParameter == null)
                            mapParameter = new LinkedHashMap<String, String>();

                        for(Element subElement : element.select("parameter")) {
                            mapParameter.put(safeAttr(subElement,"name").toLowerCase(), safeAttr(subElement,"value"));
                        }
                        configuration.configurationMap.put(element.tagName(), mapParameter);
                    }
                } else if (safeAttr(element,"enabled").equals("false")) {
                    if (elementList.size() > 0) {
                        List<Map<String, String>> mapParameter = configuration.configurationMapList.get(element.tagName());
                        if (mapParameter != null) {
                            configuration.configurationMapList.remove(element.tagName());
                        }
                    } else {
                        Map<String, String> mapParameter = configuration.configurationMap.get(element.tagName());
                        if (mapParameter != null) {
                            configuration.configurationMap.remove(element.tagName());
                        }
                    }
                }
            }
        }
    }
}
