/*
 * Thins timeline markers using a sampling interval worked out from a target spacing in pixels. The
 * pixel gap between the first two markers, scaled by layout width, decides that interval. The
 * interval is passed to Iterables sample.
 */
package com.renrovo.diva.timeline.overlay;

import android.graphics.Rect;

import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.timeline.interfaces.ISkipStrategy;
import com.renrovo.diva.timeline.models.TimelineMarker;

import java.util.Iterator;

public class PixelSkipStrategy implements ISkipStrategy<TimelineMarker> {
    private int pixels;

    public PixelSkipStrategy(int pixels)
    {
        this.pixels = pixels;
    }

    @Override
    public Iterable<TimelineMarker> skipItemsFrom(Iterable<TimelineMarker> markers, Rect layoutInformations)
    {
        // A null input returns null. Fewer than two markers are returned unchanged.
        if (markers == null)
            return null;

        Iterator<TimelineMarker> iter = markers.iterator();
        if (iter.hasNext()) {
            double previous = iter.next().getPosition();
            if (iter.hasNext()) {
                double next = iter.next().getPosition();

            // Example: positions 0.25 and 0.375 with width 64 give an 8 px gap. With pixels 40 the
            // ratio is 5, so the interval is 6. Equal positions divide by zero, and the Infinity
            // casts to Integer.MAX_VALUE.
            double clickableAreaUnit = (next - previous) * (double)layoutInformations.width();
            int sample = computeSamplingInterval((int) ((double) pixels / clickableAreaUnit));

            markers = Iterables.monoFrom(markers).sample(sample);
            }
        }

        return markers;
    }

    // rounds the ratio down to a 1-2-5 step of its order of magnitude, plus one
    private int computeSamplingInterval(int value) {
        // Example inputs and results: 0 gives 1, 1 gives 2, 4 gives 6, 23 gives 21 and 150 gives
        // 101. Integer.MAX_VALUE gives 2000000001. Negative ratios, from descending positions,
        // give 1.
        int res = 1;
        if (value >= 1) {
            int N = 1;
            while (value >= 10) {
                N *= 10;
                value /= 10;
            }
            if (value < 2) {
                res = 1 + N * 1;
            } else if (value < 3) {
                res = 1 + N * 2;
            } else {
                res = 1 + N * 5;
            }
        }
        return res;
    }
}
