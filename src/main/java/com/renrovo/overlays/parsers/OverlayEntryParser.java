/*
 * Turns markup into an OverlayEntry taken from the first OD element. It reads the text of the OD's
 * MsgID, VideoID, TrackID, Title, Culture, HTMLUri and DataBlob children, and builds one PngEntry
 * for each PNGOverlay inside it. pngEntryFromElement reads string attributes through safeAttr and
 * integer ones through safeAttrInt, and it takes its three URI fields from the text of child
 * elements. An absent element leaves its field at the default; only a missing OD makes the result
 * OverlayEntry.Invalid.
 */
package com.renrovo.overlays.parsers;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.reactive.Func;
import com.renrovo.overlays.data.OverlayEntry;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class OverlayEntryParser implements IParser<com.renrovo.overlays.data.OverlayEntry> {

	private static final String OVERLAY_TAG = "OD";
	private ILogger logger = NullLogger.instance;

	private static Func<Element, OverlayEntry.PngEntry> pngEntryFromElement = new Func<Element, OverlayEntry.PngEntry>() {
		@Override
		public OverlayEntry.PngEntry invoke(Element png) {
			OverlayEntry.PngEntry pngEntry = new OverlayEntry.PngEntry();
			pngEntry.Alignment = safeAttr(png, "Alignment");
			pngEntry.Target = safeAttr(png, "Target");
			pngEntry.AlignmentBase = safeAttr(png, "AlignmentBase");
			pngEntry.TargetWidth = safeAttrInt(png, "TargetWidth");
			pngEntry.TargetHeight = safeAttrInt(png, "TargetHeight");
			pngEntry.Width = safeAttrInt(png, "Width");
			pngEntry.Height = safeAttrInt(png, "Height");
			// Each URI is the text of the first matching descendant; a PNGOverlay without one
			// leaves that field unset.
			Element tmp = png.select("PNGUri").first();
			if (tmp != null)
				pngEntry.PNGUri = tmp.text();
			tmp = png.select("XMLUri").first();
			if (tmp != null)
				pngEntry.HARXMLUri = tmp.text();
			tmp = png.select("HTMLUri").first();
			if (tmp != null)
				pngEntry.HTMLUri = tmp.text();
			return pngEntry;
		}
	};

	@Override
	public OverlayEntry parse(String content) {

		Document doc;
		OverlayEntry result;
		doc = Jsoup.parse(content);
		if (doc == null) {
			logger.error("Parse failed, invalid xml format");
			result = OverlayEntry.Invalid;
		} else {
			// Only the first OD is used, and any further OD elements are ignored.
			Element element = doc.select(OVERLAY_TAG).first();
			if (element == null) {
				logger.error("Parse failed, invalid content format, tag <OD> is missing");
				result = OverlayEntry.Invalid;
			} else {
				result = new OverlayEntry();
				// select searches all descendants, so each of these fields takes the first match
				// anywhere under the OD, not only among its direct children.
				Element elem = element.select("MsgID").first();
				if (elem != null)
					result.MsgID = elem.text();
				elem = element.select("VideoID").first();
				if (elem != null)
					result.VideoID = elem.text();
				elem = element.select("TrackID").first();
				if (elem != null)
					result.TrackID = elem.text();
				elem = element.select("Title").first();
				if (elem != null)
					result.Title = elem.text();
				elem = element.select("Culture").first();
				if (elem != null)
					result.Culture = elem.text();
				// HTMLUri is read from direct children only, so the one inside a PNGOverlay is
				// not taken for the OD's own.
				elem = element.select("> HTMLUri").first();
				if (elem != null)
					result.HTMLUri = elem.text();
				elem = element.select("DataBlob").first();
				if (elem != null)
					result.DataBlob = elem.text();
				// Entries keep document order, one for each PNGOverlay found anywhere under the
				// OD.
				result.PngEntries.addAll(Iterables.monoFrom(element.select("PNGOverlay")).select(pngEntryFromElement).toList());
			}
		}

		return result;
	}

	public void setLogger(ILogger logger) {
		if (logger != null)
			this.logger= logger.getLogger(this);
	}


	private static String safeAttr(Element elem, String attr) {
		return safeAttr(elem, attr, "");
	}
	private static String safeAttr(Element elem, String attr, String defaultValue) {
		return elem == null || !elem.hasAttr(attr) ? defaultValue : elem.attr(attr);
	}
	/**
	 * A missing attribute reads as 0.
	 */
	private static int safeAttrInt(Element elem, String attr) {
		return safeAttrInt(elem, attr, 0);
	}
	/**
	 * An absent or empty attribute returns defaultValue, as does any text that Integer.parseInt
	 * rejects. For example "640" gives 640, while "640px" gives the default, because defaultValue
	 * is overwritten only when the parse succeeds.
	 */
	private static int safeAttrInt(Element elem, String attr, int defaultValue) {
		String value = safeAttr(elem, attr, "");
		if (value.equals(""))
			return defaultValue;

		try {
			defaultValue = Integer.parseInt(value);
		} catch (NumberFormatException ex) {
		}
		return defaultValue;
	}
}
