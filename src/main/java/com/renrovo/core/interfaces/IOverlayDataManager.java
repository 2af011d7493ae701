/*
 * Interface that supplies overlay data and HTML items for a track id. Each comes either as an
 * observable of updates or as an immediate value. The selector functions let callers walk the data
 * step by step.
 */
package com.renrovo.core.interfaces;

import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.overlays.data.Har;
import com.renrovo.overlays.data.HtmlItem;
import com.renrovo.overlays.data.OverlayData;
import com.renrovo.overlays.data.OverlayEntry;

public interface IOverlayDataManager extends IDisposable{
    IObservable<OverlayData> currentOverlayForTrackId(String trackId);

    IObservable<HtmlItem> currentHtmlItemForTrackId(String trackId);

    OverlayData immediateOverlayForTrackId(String trackId);

    HtmlItem immediateHtmlItemForTrackId(String trackId);

    /**
     * The four selectors form a chain: OverlayData to OverlayEntry, OverlayEntry to PngEntry, then
     * PngEntry to either a Har or an HtmlItem.
     */
    Func<OverlayEntry.PngEntry, Har> getHarFromPngEntrySelector();

    Func<OverlayEntry.PngEntry, HtmlItem> getHtmlItemFromPngEntrySelector();

    Func<OverlayEntry, OverlayEntry.PngEntry> getPngEntryFromOverlayEntrySelector();

    Func<OverlayData, OverlayEntry> getOverlayEntryFromOverlayDataSelector();
}
