/*
 * Core playback settings kept as strings and flags; by default streams larger than the view are
 * allowed and every video kind carries data.
 */
package com.renrovo.settings;

import java.util.ArrayList;
import java.util.List;

public class DivaCoreSettings {
    public String liveBackoff = "";
    public String applicativeLiveBackOff = "";
    public String baseExpectedVideoDuration = "";
    public String seekBackMilliseconds = "";
    public boolean allowStreamsLargerThanView = true;
    public String maxBitrateKbps = "";
    public String minBitrateKbps = "";
    public String startingBitrateKbps = "";
    public boolean vodVideoStartsSpoiled;
    public boolean videoSupportsDynamicSpoiler;
    public boolean trimmedChapters;
    /** Comma-separated video kinds that carry data; "*" for all. */
    public String videoKindsWithDataCsv = "*";
    public String extension1 = "";
    public String extension2 = "";
    public String extension3 = "";
    public String extension4 = "";
    public String extension5 = "";

    public List<String> getVideoKindsWithData() {
        List<String> ret = new ArrayList<String>();
        // Split on commas without trimming: "a, b" yields "a" and " b", an empty string yields one
        // empty item, and the default yields the single item "*".
        for (String kind : videoKindsWithDataCsv.split(",")) ret.add(kind);
        return ret;
    }
}
