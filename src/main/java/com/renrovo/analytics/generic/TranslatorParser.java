/*
 * Builds an ITranslator from an XML configuration, creating one GenericMapper per track element
 * directly under an actions element. Each mapper is registered under the track's type attribute.
 * Attributes of the track's first event element become parameter templates, and its dimension and
 * metric elements become indexed templates. Indexes that do not parse as integers are logged and
 * skipped.
 */
package com.renrovo.analytics.generic;

import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

public class TranslatorParser implements IParser<ITranslator> {

    private IProductLogger logger;

    public TranslatorParser(IProductLogger logger) {
        this.logger = logger;
    }

    @Override
    public ITranslator parse(final String configContent) {
        // Jsoup's XML parser applies no HTML rules, so tag and attribute names are kept as
        // written.
        final Document doc = Jsoup.parse(configContent, "", Parser.xmlParser());
        final Translator result = new Translator();

        if (doc == null)
            logger.deliverLog(LoggingLevel.DEBUG, "failed parsing document", "error", "translator_parser");
        else {
            doc.select("actions > track").forEach(action -> {
                final GenericMapper mapper = new GenericMapper();
                String type = action.attr("type");
                // only the first event element is used
                Element event = action.getElementsByTag("event").first();
                // Dimensions and metrics are read only when an event element exists; without one,
                // the track is still registered with an empty mapper.
                if (event != null) {
                    for (Attribute attr : event.attributes()) {
                        mapper.putParamMapping(attr.getKey(), attr.getValue());
                    }
                    // getElementsByTag searches all descendants, so dimension tags nested anywhere
                    // inside the track count, and a repeated index replaces the earlier value.
                    for (Element dimension : action.getElementsByTag("dimension")) {
                        String idx = dimension.attr("index");
                        String value = dimension.attr("value");

                        try {
                            // A missing index attribute reads as an empty string and fails
                            // parseInt, so it lands in the catch like any non-numeric index.
                            mapper.putDimension(Integer.parseInt(idx), value);
                        } catch (NumberFormatException e) {
                            logger.deliverLog(LoggingLevel.DEBUG, "FAILED TO PARSE INT FROM STRING IN TYPE EVENT " + type, "error", "translator_parser");
                        }
                    }

                    for (Element metric : action.getElementsByTag("metric")) {
                        String idx = metric.attr("index");
                        String value = metric.attr("value");
                        try {
                            mapper.putMetric(Integer.parseInt(idx), value);
                        } catch (NumberFormatException e) {
                            logger.deliverLog(LoggingLevel.DEBUG, "FAILED TO PARSE INT FROM STRING IN TYPE EVENT " + type, "error", "translator_parser");
                        }
                    }
                }

                result.registerMapper(type, mapper);
            });
        }

        return result;
    }
}
