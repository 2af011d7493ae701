package nl.jalrezo.data.api;

import java.util.List;

import nl.jalrezo.data.type.MatchType;

/**
 * A {@link SportsMatch} is the base model for a match.
 */
public interface SportsMatch {

    /**
     * Get the matchtype.
     *
     * @return the matchtype
     */
    MatchType getMatchType();

    long getSportsMatchId();

    void setFavourite(boolean active);

    /**
     * A small container that stores related data between a match and its type.
     */
    class MatchMapping {

        /**
         * Kept as the enum's name; getMatchtype() turns it back with valueOf, which throws for a
         * name that no longer exists.
         */
        String matchType;
        long matchId;

        /**
         * Constructs a {@link MatchMapping} using data from the given {@link SportsMatch}.
         *
         * @param object the object to use
         * @return a new {@link MatchMapping}
         */
        public static MatchMapping fromObject(SportsMatch object) {
            // getMatchType() must not return null here.
            return new MatchMapping(object.getSportsMatchId(), object.getMatchType().name());
        }

        private MatchMapping(long sportsMatchId, String matchType) {
            this.matchId = sportsMatchId;
            this.matchType = matchType;
        }

        public MatchType getMatchtype() {
            return MatchType.valueOf(this.matchType);
        }

        public long getMatchId() {
            return this.matchId;
        }

    }

    List<String> getSaveColumns();

    void setSaveColumns(List<String> saveColumns);
}
