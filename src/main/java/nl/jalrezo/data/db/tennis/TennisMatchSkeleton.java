/*
 * Abstract base for a tennis match row at table version 6, filled from JSON with round, tour, game
 * type and players pulled from nested paths, and exposed as a SportsMatch and Searchable. After
 * deserialization, postDeserialize derives the gender category from the players on both sides and
 * defaults the game type to singles. The two nested enums give each category a Dutch display label
 * through toString.
 */
package nl.jalrezo.data.db.tennis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import nl.jalrezo.data.Searchable;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.db.model.tennisplayer.TennisPlayer;
import nl.jalrezo.data.db.model.tennisset.TennisSet;
import nl.jalrezo.data.type.MatchType;
import nl.jalrezo.data.type.TennisMatchStatus;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table(version = 6)
public abstract class TennisMatchSkeleton extends AbstractSkeleton implements SportsMatch, Searchable {

    @Column(unique = true, searchable = true, indexed = true)
    public long id;

    @Column
    public int drawposition;

    @JsonPath("round.id")
    @Column
    public long roundId;

    @JsonPath("round.name")
    @Column
    public String roundName;

    @JsonPath("round.scoring_system")
    @Column
    public String scoringSystem;

    @JsonPath("tour.id")
    @Column
    public long tourId;

    @JsonPath("tour.name")
    @Column
    public String tourName;

    @Column
    @JsonPath("home.type")
    public GameType gameType;

    /**
     * Computed in postDeserialize from player genders, which overwrites any loaded value when at
     * least one player reports "men" or "women".
     */
    @Column
    public GenderType type;

    @Column
    public boolean scoreboardFeatured;

    @Column
    public List<TennisSet> sets;

    @Column
    public int scoreHome;

    @Column
    public int scoreAway;

    @Column
    public long officialStartDate;

    @Column
    public long actualStartDate;

    @Column
    public TennisMatchStatus status;

    /**
     * Changed through setFavourite; it is the only column here with autoUpdate set to false.
     */
    @Column(autoUpdate = false)
    public boolean isFavourite;

    @Column
    @JsonPath("home.players")
    public List<TennisPlayer> homePlayers;

    @Column
    @JsonPath("away.players")
    public List<TennisPlayer> awayPlayers;

    @Override
    public long getSportsMatchId() {
        // Returns the inherited _id, not the id column.
        return _id;
    }

    @Override
    public MatchType getMatchType() {
        return MatchType.tennismatch;
    }

    @Override
    public void setFavourite(boolean toggleOn) {
        isFavourite = toggleOn;
    }

    @Override
    public void postDeserialize() {
        // Calls the base hook first, then derives type and gameType.
        super.postDeserialize();

        // Scans both sides: home players "men" and away players "women" give mixed; if no player
        // reports either value, type keeps whatever it held before.
        boolean containsMen = false;
        boolean containsWomen = false;
        if (awayPlayers != null) {
            for (TennisPlayer player : awayPlayers) {
                if ("men".equals(player.gender)) {
                    containsMen = true;
                }
                if ("women".equals(player.gender)) {
                    containsWomen = true;
                }
            }
        }
        if (homePlayers != null) {
            for (TennisPlayer player : homePlayers) {
                if ("men".equals(player.gender)) {
                    containsMen = true;
                }
                if ("women".equals(player.gender)) {
                    containsWomen = true;
                }
            }
        }

        if (containsMen && containsWomen) {
            type = GenderType.mixed;
        } else if (containsMen) {
            type = GenderType.men;
        } else if (containsWomen) {
            type = GenderType.women;
        }

        // A missing "home.type" leaves gameType null, so it falls back to singles.
        if (gameType == null) {
            gameType = GameType.tennisSingle;
        }

    }

    public static enum GenderType {
        mixed, men, women;

        @Override
        public String toString() {
            // Any value other than mixed or men falls to the last label, which covers women.
            return this == mixed ? "Mixed" : (this == men ? "Mannen" : "Vrouwen");
        }
    }

    public static enum GameType {
        @SerializedName("single") tennisSingle,
        @SerializedName("double") tennisDouble;

        @Override
        public String toString() {
            return this == tennisSingle ? "enkelspel" : "dubbelspel";
        }
    }
}
