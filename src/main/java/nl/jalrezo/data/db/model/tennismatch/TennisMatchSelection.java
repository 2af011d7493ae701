/*
 * Builds a filter on the tennis match rows of a content provider by chaining one call per
 * condition and then running query. Each condition method qualifies its column name with a table
 * prefix taken from getTableName and passes its values to the inherited addEquals, addNotEquals or
 * addLike. Enum values are converted to their name strings first, and numeric and boolean varargs
 * are boxed through toObjectArray. query then hands the inherited sel() and args() to the
 * ContentResolver against uri() and wraps the result in a TennisMatchCursor. setTableName, setUri
 * or the prefix constructor must be used before adding conditions, because each condition captures
 * the qualifier at the moment it is added.
 */
package nl.jalrezo.data.db.model.tennismatch;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetitionSelection;
import nl.jalrezo.data.db.tennis.TennisMatchSkeleton;
import nl.jalrezo.data.type.TennisMatchStatus;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

@SuppressWarnings("unused")
public class TennisMatchSelection extends AbstractSelection<TennisMatchSelection> {

    /**
     * Prepended to the default table qualifier. For example, "m_" gives columns such as
     * "m_tennis_match.status".
     */
    private String prefix = "";
    private Uri uri = TennisMatchColumns.CONTENT_URI;
    /**
     * When set, this stores the name with a trailing dot and replaces the prefix-based qualifier
     * entirely.
     */
    private String tableName;
    private TennisCompetitionSelection competitionSelection;

    public TennisMatchSelection() {
    }

    public TennisMatchSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Copies this class's own state after the base state. The nested competition selection is
     * rebuilt through its own copy constructor, so later changes to it in the copy do not affect
     * the source.
     */
    public TennisMatchSelection(TennisMatchSelection copy) {
        super(copy);
        this.prefix = copy.prefix;
        this.uri = copy.uri;
        this.tableName = copy.tableName;
        if (copy.competitionSelection != null) {
            this.competitionSelection = new TennisCompetitionSelection(copy.competitionSelection);
        }
    }

    public TennisMatchSelection setTableName(String tableName) {
        // The dot is appended here, so callers pass a bare alias. For example, setTableName("t")
        // makes status(...) filter on "t.status".
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // Re-evaluated on every condition call. Conditions added before a setTableName call keep
        // the old qualifier, while later ones use the new one.
        return tableName == null ? prefix + "tennis_match." : tableName;
    }

    /**
     * Changes only which provider URI query targets; the column qualifier is left as it is.
     */
    public TennisMatchSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is
     *                        discouraged to prevent reloading data that might not be used.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY
     *                        itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code TennisMatchCursor} object, which is positioned before the first entry, or null.
     */
    public TennisMatchCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The WHERE clause and its arguments come from the conditions accumulated so far. Calling
        // query again after adding more conditions runs the wider filter.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) {
            return null;
        }
        // The cursor is given this selection as well as the raw cursor.
        return new TennisMatchCursor(cursor, this);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is
     *                        discouraged to prevent reloading data that might not be used.
     * @return A {@code TennisMatchCursor} object, which is positioned before the first entry, or null.
     */
    public TennisMatchCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code TennisMatchCursor} object, which is positioned before the first entry, or null.
     */
    public TennisMatchCursor query(ContentResolver contentResolver) {
        // Uses the full column list rather than null, so this overload differs from calling
        // query(resolver, null).
        return query(contentResolver, TennisMatchColumns.FULL_PROJECTION, null);
    }

    /**
     * Filters on the provider row key "_id", which is a different column from the match "id"
     * filtered by id(...).
     */
    @Override
    public TennisMatchSelection _id(long... value) {
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection competition(long... value) {
        // The column name has a double underscore and is kept as it stands. competitionNot applies
        // the same column with addNotEquals.
        addEquals(getTableName() + "competition__id", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection competitionNot(long... value) {
        addNotEquals(getTableName() + "competition__id", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    /**
     * Boolean varargs are boxed before being passed on, like the long and int variants. The
     * boolean value is what gets compared, not any number it may be stored as.
     */
    public TennisMatchSelection scoreboardFeatured(boolean... value) {
        addEquals(getTableName() + "scoreboard_featured", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection scoreboardFeaturedNot(boolean... value) {
        addNotEquals(getTableName() + "scoreboard_featured", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection officialStartDate(long... value) {
        addEquals(getTableName() + "official_start_date", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection officialStartDateNot(long... value) {
        addNotEquals(getTableName() + "official_start_date", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection actualStartDate(long... value) {
        addEquals(getTableName() + "actual_start_date", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection actualStartDateNot(long... value) {
        addNotEquals(getTableName() + "actual_start_date", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection drawposition(int... value) {
        addEquals(getTableName() + "drawposition", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection drawpositionNot(int... value) {
        addNotEquals(getTableName() + "drawposition", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection status(TennisMatchStatus... value) {
        // Enums are stored by name(), so each value is turned into its name string before
        // matching. A null element throws a NullPointerException here, before any condition is
        // added.
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i += 1) {
            enumStrings[i] = value[i].name();
        }
        addEquals(getTableName() + "status", enumStrings);
        return this;
    }

    public TennisMatchSelection statusNot(TennisMatchStatus... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i += 1) {
            enumStrings[i] = value[i].name();
        }
        addNotEquals(getTableName() + "status", enumStrings);
        return this;
    }

    /**
     * Passes the enum names to addLike without adding any wildcards, so any pattern matching
     * depends on how addLike builds the clause.
     */
    public TennisMatchSelection statusLike(TennisMatchStatus... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i += 1) {
            enumStrings[i] = value[i].name();
        }
        addLike(getTableName() + "status", enumStrings);
        return this;
    }

    /**
     * String filters pass the varargs array straight through with no conversion, unlike the enum
     * and numeric filters.
     */
    public TennisMatchSelection tourName(String... value) {
        addEquals(getTableName() + "tour_name", value);
        return this;
    }

    public TennisMatchSelection tourNameNot(String... value) {
        addNotEquals(getTableName() + "tour_name", value);
        return this;
    }

    public TennisMatchSelection tourNameLike(String... value) {
        addLike(getTableName() + "tour_name", value);
        return this;
    }

    public TennisMatchSelection tourId(long... value) {
        addEquals(getTableName() + "tour_id", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection tourIdNot(long... value) {
        addNotEquals(getTableName() + "tour_id", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection roundName(String... value) {
        addEquals(getTableName() + "round_name", value);
        return this;
    }

    public TennisMatchSelection roundNameNot(String... value) {
        addNotEquals(getTableName() + "round_name", value);
        return this;
    }

    public TennisMatchSelection roundNameLike(String... value) {
        addLike(getTableName() + "round_name", value);
        return this;
    }

    public TennisMatchSelection roundId(long... value) {
        addEquals(getTableName() + "round_id", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection roundIdNot(long... value) {
        addNotEquals(getTableName() + "round_id", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection scoringSystem(String... value) {
        addEquals(getTableName() + "scoring_system", value);
        return this;
    }

    public TennisMatchSelection scoringSystemNot(String... value) {
        addNotEquals(getTableName() + "scoring_system", value);
        return this;
    }

    public TennisMatchSelection scoringSystemLike(String... value) {
        addLike(getTableName() + "scoring_system", value);
        return this;
    }

    public TennisMatchSelection isFavourite(boolean... value) {
        addEquals(getTableName() + "is_favourite", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection isFavouriteNot(boolean... value) {
        addNotEquals(getTableName() + "is_favourite", toObjectArray(value));
        return this;
    }

    /**
     * The game type is stored in its own "game_type" column, while type(...) below filters on the
     * gender type in the "type" column. This matches the split between the two fields in the JSON
     * adapter.
     */
    public TennisMatchSelection gameType(TennisMatchSkeleton.GameType... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i += 1) {
            enumStrings[i] = value[i].name();
        }
        addEquals(getTableName() + "game_type", enumStrings);
        return this;
    }

    public TennisMatchSelection gameTypeNot(TennisMatchSkeleton.GameType... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i += 1) {
            enumStrings[i] = value[i].name();
        }
        addNotEquals(getTableName() + "game_type", enumStrings);
        return this;
    }

    public TennisMatchSelection gameTypeLike(TennisMatchSkeleton.GameType... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i += 1) {
            enumStrings[i] = value[i].name();
        }
        addLike(getTableName() + "game_type", enumStrings);
        return this;
    }

    /**
     * The int scores are boxed and compared as numbers. scoreHomeNot and the scoreAway pair follow
     * the same pattern on their own columns.
     */
    public TennisMatchSelection scoreHome(int... value) {
        addEquals(getTableName() + "score_home", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection scoreHomeNot(int... value) {
        addNotEquals(getTableName() + "score_home", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection scoreAway(int... value) {
        addEquals(getTableName() + "score_away", toObjectArray(value));
        return this;
    }

    public TennisMatchSelection scoreAwayNot(int... value) {
        addNotEquals(getTableName() + "score_away", toObjectArray(value));
        return this;
    }

    /**
     * The gender type enum is filtered by name() against the "type" column. typeNot and typeLike
     * reuse the same conversion with addNotEquals and addLike.
     */
    public TennisMatchSelection type(TennisMatchSkeleton.GenderType... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i += 1) {
            enumStrings[i] = value[i].name();
        }
        addEquals(getTableName() + "type", enumStrings);
        return this;
    }

    public TennisMatchSelection typeNot(TennisMatchSkeleton.GenderType... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i += 1) {
            enumStrings[i] = value[i].name();
        }
        addNotEquals(getTableName() + "type", enumStrings);
        return this;
    }

    public TennisMatchSelection typeLike(TennisMatchSkeleton.GenderType... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i += 1) {
            enumStrings[i] = value[i].name();
        }
        addLike(getTableName() + "type", enumStrings);
        return this;
    }
}
