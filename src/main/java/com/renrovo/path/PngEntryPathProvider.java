/*
 * Maps a PNG entry's PNGUri, HARXMLUri, HTMLUri and Target fields to four PNG.* path entries, in a
 * fresh map on each call.
 */
package com.renrovo.path;

import com.renrovo.overlays.data.OverlayEntry;

import java.util.HashMap;
import java.util.Map;

/** Path entries of an overlay's PNG entry: {PNG.Uri}, {PNG.HARXMLUri}, {PNG.HTMLUri}, {PNG.Target}. */
public class PngEntryPathProvider implements IPathEntryProvider {
    @Override
    public Map<String, String> entriesFor(Object data) {
        Map<String, String> map = new HashMap<>();
        // Throws ClassCastException unless data is an OverlayEntry.PngEntry.
        OverlayEntry.PngEntry entry = (OverlayEntry.PngEntry) data;
        map.put("PNG.Uri", entry.PNGUri);
        map.put("PNG.HARXMLUri", entry.HARXMLUri);
        map.put("PNG.HTMLUri", entry.HTMLUri);
        map.put("PNG.Target", entry.Target);
        return map;
    }
}
