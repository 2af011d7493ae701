/*
 * Holds one timeline event for a track, read from JSON. It carries a time code, type and subtype,
 * text, game time, flags and video references. Equality covers the data fields, and ordering uses
 * only the time code. Two marker singletons, Empty and Invalid, come from subclasses whose
 * equality depends only on their type. Parsers return these markers so callers can tell empty or
 * malformed input from real entries.
 */
package com.renrovo.data;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class TimelineEntry implements Comparable<TimelineEntry> {
    public boolean IsTimelineMarker;
    public boolean IsListMarker;
    public DateTime TimeCode;
    public String TrackID;
    public String GameTime;
    public String Type;
    public String SubType;
    public String Text;
    public String Id;
    public boolean IsSticky;
    public Period ClickTimeSpan;
    public boolean IsNavigable;
    public String HomeAway;
    public List<VideoReference> VideoReferences;

    /**
     * Gives every field a non-null default, including a time code and click span of zero, so
     * equals and hashCode can call methods on these fields. Gson uses this constructor, so fields
     * missing from the JSON keep these values.
     */
    public TimelineEntry() {
        IsTimelineMarker = true;
        IsListMarker = true;
        TrackID = "";
        GameTime = "";
        Text = "";
        SubType = "";
        Type = "";
        Id = "";
        HomeAway = "";
        TimeCode = new DateTime(0);
        ClickTimeSpan = new Period(0);
        VideoReferences = new ArrayList<>();
    }

    /**
     * Empty is an anonymous subclass of EmptyTimelineEntry. It equals any EmptyTimelineEntry
     * instance and no plain entry.
     */
    public static final TimelineEntry Empty = new EmptyTimelineEntry() { };
    /**
     * Marker that the parsers return for malformed JSON.
     */
    public static final TimelineEntry Invalid = new InvalidTimelineEntry();

    /**
     * Link from an entry to a video and camera; all three ids default to "".
     */
    public static class VideoReference {

        public VideoReference() {
            Id = "";
            VideoId = "";
            CameraId = "";
        }

        public String Id;
        public String VideoId;
        public String CameraId;
    }

    @Override
    public boolean equals(Object obj) {

        // When the classes differ, the check is handed to the other object's equals. A plain entry
        // compared with Empty therefore uses the marker's rule and gives false.
        if(!obj.getClass().equals(this.getClass()))
            return obj.equals(this);

        TimelineEntry to = (TimelineEntry)obj;

        // Compares the data fields one by one; VideoReferences uses List.equals, so the order of
        // references matters.
        return to.Id.equals(this.Id)
                && to.TimeCode.equals(this.TimeCode)
                && to.Type.equals(this.Type)
                && to.SubType.equals(this.SubType)
                && to.TrackID.equals(this.TrackID)
                && to.Text.equals(this.Text)
                && to.ClickTimeSpan.equals(this.ClickTimeSpan)
                && to.IsNavigable == this.IsNavigable
                && to.IsTimelineMarker == this.IsTimelineMarker
                && to.IsListMarker == this.IsListMarker
                && to.IsSticky == this.IsSticky
                && to.GameTime.equals(this.GameTime)
                && to.VideoReferences.equals(this.VideoReferences);

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; HomeAway is left out.
        int h = Id.hashCode();
        h = 31 * h + TimeCode.hashCode();
        h = 31 * h + Type.hashCode();
        h = 31 * h + SubType.hashCode();
        h = 31 * h + TrackID.hashCode();
        h = 31 * h + Text.hashCode();
        h = 31 * h + ClickTimeSpan.hashCode();
        h = 31 * h + (IsNavigable ? 1 : 0);
        h = 31 * h + (IsTimelineMarker ? 1 : 0);
        h = 31 * h + (IsListMarker ? 1 : 0);
        h = 31 * h + (IsSticky ? 1 : 0);
        h = 31 * h + GameTime.hashCode();
        h = 31 * h + VideoReferences.hashCode();
        return h;
    }

    /**
     * Orders entries by TimeCode in milliseconds only; entries at 1000 and 2500 ms give a negative
     * result. Two entries with the same time compare as 0 even if equals is false.
     */
    @Override
    public int compareTo(TimelineEntry arg0) {
        return Long.compare(TimeCode.getMillis(), arg0.TimeCode.getMillis());
    }

    /**
     * Every InvalidTimelineEntry equals every other, and the hash comes from the class, so all
     * instances share one hash.
     */
    private static class InvalidTimelineEntry extends TimelineEntry {
        @Override
        public boolean equals(Object obj){
            return (obj instanceof InvalidTimelineEntry);
        }

        @Override
        public int hashCode() {
            return InvalidTimelineEntry.class.hashCode();
        }
    }

    /**
     * Same rule as the invalid marker: equality is by type and the hash is constant for the class.
     */
    private static class EmptyTimelineEntry extends TimelineEntry {
        @Override
        public boolean equals(Object obj){
            return (obj instanceof EmptyTimelineEntry);
        }

        @Override
        public int hashCode() {
            return EmptyTimelineEntry.class.hashCode();
        }
    }

}
