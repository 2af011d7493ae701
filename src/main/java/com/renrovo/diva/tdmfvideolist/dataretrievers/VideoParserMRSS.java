/*
 * Turns a media RSS XML string into a Videos list. Each item element under a channel becomes an
 * MRSS.Item holding a title, id and label, a link built from baseUrl plus the id, and a thumbnail
 * path built from the videoThumbnail url attribute. Those items are then mapped, in document
 * order, to Video objects.
 */
package com.renrovo.diva.tdmfvideolist.dataretrievers;

import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.tdmfvideolist.models.MRSS;
import com.renrovo.diva.tdmfvideolist.models.Video;
import com.renrovo.diva.tdmfvideolist.models.Videos;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.PathEntry;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

public class VideoParserMRSS implements IParser<Videos> {

    private IPathComposer pathComposer;
    private IProductLogger logger;
    private String baseUrl;

    public VideoParserMRSS(IProductLogger logger, String baseUrl, IPathComposer pathComposer) {
        this.logger = logger;
        this.pathComposer = pathComposer;
        this.baseUrl = baseUrl;
    }

    @Override
    public Videos parse(String content) {

        List<Video> videos = new ArrayList<>();
        // An XML parser is used rather than the HTML one, so tag names such as videoThumbnail are
        // matched as they are written.
        Document doc = Jsoup.parse(content, "", Parser.xmlParser());
        MRSS resultRmss = new MRSS(); // EMPTY RMSS

        if (doc != null) {
            // Only item elements that are direct children of a channel element are read; items
            // nested anywhere else are skipped.
            for (Element element : doc.select("channel > item")) {
                // The url is composed from baseUrl with the item's id under the V.ID entry. When
                // there is no videoThumbnail tag, attr on the empty match set gives an empty
                // string, and that empty string is still passed to compose.
                MRSS.Item item = new MRSS.Item(
                        safeTag(element, "title"),
                        pathComposer.compose(baseUrl, PathEntry.of("V.ID", safeTag(element, "id"))),
                        safeTag(element, "id"),
                        pathComposer.compose(element.getElementsByTag("videoThumbnail").attr("url")),
                        safeTag(element, "label")
                );
                resultRmss.items.add(item);
            }

            videos = Iterables.monoFrom(resultRmss.items)
                    .select(videoFromItem()).toList();
        }else {
            throw new IllegalArgumentException();
        }

        return new Videos(videos);
    }

    /**
     * Video takes the thumbnail before the url, which is the reverse of MRSS.Item's constructor
     * order, so the fields are passed by name here rather than by position.
     */
    private static Func<MRSS.Item, Video> videoFromItem() {
        return new Func<MRSS.Item, Video>() {
            @Override
            public Video invoke(MRSS.Item obj) {
                return new Video(obj.title, obj.videoThumbnail, obj.url, obj.id, obj.label);
            }
        };
    }

    /**
     * The argument is a CSS selector, so "id" matches an id element, not an id attribute. The
     * method returns the text of the first matching descendant, or an empty string when nothing
     * matches, so missing tags never yield null.
     */
    private String safeTag(Element element, String attrName) {
        Element elem = element.select(attrName).first();
        return elem != null ? elem.text() != null ? elem.text() : "" : "";
    }
}
