/*
 * Turns ad-template XML into an AdTemplate using jsoup's XML parser. It walks each template under
 * templates, then that template's target elements, then each target's item entries, copying their
 * attributes into the nested model objects. Missing attributes become empty strings.
 */
package com.renrovo.advertising;

import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class AdvertsingIdentifierProviderParser implements IParser<AdTemplate> {

	private IProductLogger logger;

	public AdvertsingIdentifierProviderParser(IProductLogger logger) {
		this.logger = logger;
	}
	
	@Override
	public AdTemplate parse(String content) {
		Document document = Jsoup.parse(content, "", Parser.xmlParser());
		AdTemplate ret = new AdTemplate();

		// On a null document the result is an AdTemplate with no templates.
		if (document == null) {
			logger.deliverLog(
					LoggingLevel.DEBUG,
					"Failed parsing document",
					"error", "advertisingparser");
			return ret;
		}

		Elements templates = document.select("templates > template");
		
		for (Element template : templates) {
			AdTemplate.Template newTemplate = new AdTemplate.Template(
					safeAttr(template, "name"),
					safeAttr(template, "key"),
					safeAttr(template, "displayName"),
					safeAttr(template, "typeName"),
					safeAttr(template, "typeKey"));
			// getElementsByTag searches at any depth below the template, not only its direct
			// children.
			for (Element target : template.getElementsByTag("target")) {
				AdTemplate.Target newTarget = new AdTemplate.Target(
						safeAttr(target, "name"),
						safeAttr(target, "key"),
						safeAttr(target, "displayName"),
						safeAttr(target, "language"),
						safeAttr(target, "culture"));
				// Only item elements that are direct children of an items element inside this
				// target are taken.
				for (Element item : target.select("items > item")) {
					AdTemplate.Item newItem = new AdTemplate.Item(
							safeAttr(item, "duration"),
							safeAttr(item, "attributes"));
					newTarget.items.add(newItem);
				}
				newTemplate.targets.add(newTarget);
			}
			ret.templates.add(newTemplate);
		}
		
		return ret;
	}
	
    /**
     * jsoup returns an empty string for an absent attribute; the null check keeps the result
     * non-null either way.
     */
    private String safeAttr(Element element, String attrName) {
    	String retval = element.attr(attrName);
    	if (retval == null) retval = "";
    	return retval;
	}


}
