/*
 * Turns markup text into a Har that holds one HarEntry per HAR element. parse runs jsoup over the
 * content, selects the HAR tags and maps each one through harEntryFromElement. That mapper reads
 * the title, navigation_link and navigation_fx attributes through safeAttr, so a missing attribute
 * becomes an empty string rather than null. Failures are logged and reported as the Har.Invalid
 * sentinel instead of being thrown.
 */
package com.renrovo.overlays.parsers;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.reactive.Func;
import com.renrovo.overlays.data.Har;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HarParser implements IParser<Har> {

	private static final String OVERLAY_HAR_TAG = "HAR";
	private ILogger logger = NullLogger.instance;

	/**
	 * Shared and stateless, so it is static and every parser instance reuses it.
	 */
	private static Func<Element, Har.HarEntry> harEntryFromElement = new Func<Element, Har.HarEntry>() {
		@Override
		public Har.HarEntry invoke(Element hare) {
			Har.HarEntry retval = new Har.HarEntry();
			retval.Title = safeAttr(hare, "title");
			retval.action = safeAttr(hare, "navigation_link");
			retval.actionFX = safeAttr(hare, "navigation_fx");
			return retval;
		}
	};

	@Override
	public Har parse(String content) {
		Document doc;
		Har result;
		doc= Jsoup.parse(content);
		if (doc == null) {
			logger.error("Parse failed, invalid xml format");
			result = Har.Invalid;
		} else {
			Elements harElements= Jsoup.parse(content).select(OVERLAY_HAR_TAG);
			if (harElements == null) {
				logger.error("Parse failed, invalid content format, tags <HAR> are missing");
				result = Har.Invalid;
			} else {
				result = new Har();
				result.HarEntries.addAll(Iterables.monoFrom(harElements).select(harEntryFromElement).toList());
			}
		}

		return result;
	}

	/**
	 * A null logger is ignored and the NullLogger default stays; otherwise the given logger is
	 * asked for one bound to this parser.
	 */
	public void setLogger(ILogger logger) {
		if (logger != null)
			this.logger= logger.getLogger(this);
	}


	private static String safeAttr(Element elem, String attr) {
		return safeAttr(elem, attr, "");
	}
	/**
	 * Returns defaultValue when the element is null or lacks the attribute, so callers never
	 * receive null.
	 */
	private static String safeAttr(Element elem, String attr, String defaultValue) {
		return elem == null || !elem.hasAttr(attr) ? defaultValue : elem.attr(attr);
	}
}
