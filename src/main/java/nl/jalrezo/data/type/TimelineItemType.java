/*
 * Names timeline entry kinds, read case-insensitively by lowercasing before valueOf.
 */
package nl.jalrezo.data.type;

public enum TimelineItemType {
    article,
    soccermatch,
    tennismatch,
    motm,
    motm_result,
    epg_programm,
    channel;

    public static TimelineItemType deserialize(String value) {
        return valueOf(value.toLowerCase());
    }
}
