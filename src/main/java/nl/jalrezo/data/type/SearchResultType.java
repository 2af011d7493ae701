/*
 * Names the kinds of search result, with a lookup from their text form.
 */
package nl.jalrezo.data.type;

public enum SearchResultType {
    article,
    channel,
    soccermatch,
    tennismatch,
    nflmatch,
    mlbmatch;

    /**
     * Matching is exact and case-sensitive. Null or any other text returns null instead of
     * throwing, unlike valueOf.
     */
    public static SearchResultType fromString(String value) {
        if ("article".equals(value))
            return article;
        if ("channel".equals(value))
            return channel;
        if ("soccermatch".equals(value))
            return soccermatch;
        if ("tennismatch".equals(value))
            return tennismatch;
        if ("nflmatch".equals(value))
            return nflmatch;
        if ("mlbmatch".equals(value))
            return mlbmatch;

        return null;
    }
}
