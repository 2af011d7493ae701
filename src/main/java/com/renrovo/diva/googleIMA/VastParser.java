/*
 * Extracts an ad title from VAST XML text using Jsoup's XML parser, and returns an empty string
 * when no title is found.
 */
package com.renrovo.diva.googleIMA;

import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class VastParser implements IParser<String> {

    private IProductLogger logger;

    public VastParser(IProductLogger logger){
        this.logger = logger;
    }

    @Override
    public String parse(String content) {
        String adTitle = "";
        Document doc = Jsoup.parse(content, "", Parser.xmlParser());
        if (doc == null) {
            this.logger.deliverLog(LoggingLevel.DEBUG, "failed parsing VAST Document", "error", "VastParser");
        } else {
            // Only InLine elements that sit directly under an Ad element are read. Because the
            // loop keeps overwriting the result, two such ads titled X and Y give Y, and an ad
            // without a title leaves the earlier value in place.
            Elements inlineTags = doc.select("ad > inline");
            for (Element inlineTag : inlineTags) {
                Elements adTitleTags = inlineTag.select("adtitle");
                Element adTitleTag = adTitleTags.first();
                if (adTitleTag != null) {
                    adTitle = adTitleTag.text();
                }
            }
        }
        return adTitle;
    }
}
