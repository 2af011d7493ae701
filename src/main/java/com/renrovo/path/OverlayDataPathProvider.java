/*
 * Turns an OverlayData into the path entries O.ID and O.TrackID, copied from its Id and TrackID
 * into a new map on each call.
 */
package com.renrovo.path;

import com.renrovo.overlays.data.OverlayData;

import java.util.HashMap;
import java.util.Map;

/** Path entries of an overlay push item: {O.ID}, {O.TrackID}. */
public class OverlayDataPathProvider implements IPathEntryProvider {
    @Override
    public Map<String, String> entriesFor(Object data) {
        Map<String, String> map = new HashMap<>();
        // Any other type of data makes this cast throw ClassCastException.
        OverlayData overlay = (OverlayData) data;
        map.put("O.ID", overlay.Id);
        map.put("O.TrackID", overlay.TrackID);
        return map;
    }
}
