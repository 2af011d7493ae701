package com.renrovo.multicam;

import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

/**
 * Turns an MRSS feed into a VideoMrss object with one Item for each channel item.
 */
public class MulticamVideoMrssParser implements IParser<VideoMrss> {
    private IProductLogger logger;

    public MulticamVideoMrssParser (IProductLogger logger) {
        this.logger = logger;
    }

    /**
     * Effettua il parsing del documento MRSS, ed inserisce in un oggetto VideoMrss le informazioni prelevate
     * dal file per ogni video.
     * @param content contenuto formato stringa del file MRSS
     * @return oggetto contenente la lista delle informazioni dei vari filmati
     */
    @Override
    public VideoMrss parse(String content) {
        // The XML parser keeps tag names as written, so mixed-case tags such as videoThumbnail can
        // be matched. No base URI is needed because relative links are not resolved.
        Document doc = Jsoup.parse(content, "", Parser.xmlParser());
        VideoMrss resultRmss = new VideoMrss();

        if (doc == null) {
            logger.deliverLog(LoggingLevel.DEBUG, "failed parsing document", "error", "multicam");
            resultRmss = VideoMrss.empty;
        } else {
            // Only item elements that are direct children of channel are read.
            for (Element element : doc.select("channel > item")) {
                VideoMrss.Item item = new VideoMrss.Item(
                        safeTag(element, "id"),
                        safeTag(element, "title"),
                        element.getElementsByTag("videoThumbnail").attr("url"),
                        safeTag(element, "label"),
                        safeTag(element, "description")
                );
                resultRmss.items.add(item);
            }
        }
        return resultRmss;
    }

    /**
     * Permette di recuperare il valore dei tag
     * @param element tag di un elemento dell'xml
     * @param attrName attributo
     * @return testo del tag, stringa vuota se assente
     */
    private String safeTag(Element element, String attrName) {
        // select takes a CSS query, so the tag is found at any depth below the item and the first
        // match wins. A missing tag yields an empty string, so Item never receives null.
        Element elem = element.select(attrName).first();
        String result;
        if(elem == null) {
            result = "";
        } else {
            result = elem.text();
            if(result == null) {
                result = "";
            }
        }
        return result;
    }
}
