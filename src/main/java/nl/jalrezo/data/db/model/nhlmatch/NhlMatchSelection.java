/*
 * Builds query conditions for the nhl_match table and runs them through a ContentResolver. Each
 * filter method joins a qualifier to a column name, hands that name and its values to the
 * inherited addEquals, addNotEquals or addLike, and returns this so calls can be chained. query
 * then sends the conditions, read through sel() and args(), to the current uri and wraps a
 * non-null result in an NhlMatchCursor. A filter reads the qualifier when it is called, so
 * setTableName has to come before any filter that should use the new name. The copy constructor
 * carries over the qualifier, the uri and its own copy of the league selection.
 */
package nl.jalrezo.data.db.model.nhlmatch;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatchesSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the nhl_match table.
 */
public class NhlMatchSelection extends AbstractSelection<NhlMatchSelection> {
    /**
     * Defaults to empty, so getTableName gives "nhl_match." when no prefix is set; with prefix
     * "m_" it gives "m_nhl_match.".
     */
    private String prefix = "";
    /**
     * Null until setTableName is called; while it is null, getTableName builds the qualifier from
     * prefix instead.
     */
    private String tableName;

    /**
     * Selects the given uri instead of the table's uri
     */
    private Uri uri = NhlMatchColumns.CONTENT_URI;

    /**
     * League selection, copied along with this selection.
     */
    private NhlLeagueMatchesSelection leagueSelection;

    /**
     * Instantiates a new Nhl match selection.
     */
    public NhlMatchSelection() {
    }

    /**
     * Instantiates a new Nhl match selection.
     *
     * @param prefix the prefix
     */
    public NhlMatchSelection(final String prefix) {
        // Only the prefix changes here; tableName stays null, so every filter is qualified as
        // prefix + "nhl_match.".
        this.prefix = prefix;
    }

    /**
     * Instantiates a new Nhl match selection.
     *
     * @param selection the selection
     */
    public NhlMatchSelection(NhlMatchSelection selection) {
        // The uri field is taken from the source here, so the copy keeps any custom uri.
        super(selection);
        // The qualifier fields are copied so that filters added to the copy name their columns the
        // same way as the source.
        prefix = selection.prefix;
        tableName = selection.tableName;
        uri = selection.uri;
        if (selection.leagueSelection != null) {
            // The copy constructor gives this selection its own league selection object, so the
            // two are not shared; a null source leaves this field null.
            leagueSelection = new NhlLeagueMatchesSelection(selection.leagueSelection);
        }
    }

    /**
     * Sets table name.
     *
     * @param tableName the tableName
     * @return the nhl match selection
     */
    public NhlMatchSelection setTableName(final String tableName) {
        // The dot is added here, so callers pass the bare name: setTableName("m") makes the
        // filters produce names such as "m._id".
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // An explicit table name wins; once setTableName has been called, prefix no longer affects
        // column names.
        return tableName == null ? (prefix + "nhl_match.") : tableName;
    }

    /**
     * Sets uri.
     *
     * @param uri the custom uri
     * @return the nhl match selection
     */
    public NhlMatchSelection setUri(final Uri uri) {
        // query reads the uri through uri(), so a uri set here is the target of every later query
        // on this selection.
        this.uri = uri;
        return this;
    }

    /**
     * Return uri for selection.
     *
     * @return uri to selection.
     */
    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Query nhl match cursor.
     *
     * @param contentResolver the content resolver
     * @param projection      the projection
     * @param sortOrder       the sort order
     * @return the nhl match cursor
     */
    public NhlMatchCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The resolver receives the selection text and arguments built by all filter calls so far.
        // A null cursor from the resolver is returned as null and not wrapped, so callers must
        // check for it.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        return cursor == null ? null : new NhlMatchCursor(cursor, this);
    }

    /**
     * Query nhl match cursor.
     *
     * @param contentResolver the content resolver
     * @param projection      the projection
     * @return the nhl match cursor
     */
    public NhlMatchCursor query(ContentResolver contentResolver, String[] projection) {
        // A null sort order leaves the row order to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Query nhl match cursor.
     *
     * @param contentResolver the content resolver
     * @return the nhl match cursor
     */
    public NhlMatchCursor query(ContentResolver contentResolver) {
        // Asks for the columns in NhlMatchColumns.FULL_PROJECTION, with no sort order.
        return query(contentResolver, NhlMatchColumns.FULL_PROJECTION, null);
    }

    @Override
    public NhlMatchSelection _id(long... value) {
        // Overrides the base _id filter so that "_id" carries the same qualifier as every other
        // column in this class; the primitive values go through toObjectArray before they reach
        // addEquals.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection league(long... value) {
        // The column name "league__id", with its double underscore, is used exactly as written;
        // league and leagueNot both refer to it.
        addEquals(getTableName() + "league__id", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection leagueNot(long... value) {
        addNotEquals(getTableName() + "league__id", toObjectArray(value));
        return this;
    }

    /**
     * "id" is a different column from "_id": _id filters on "_id", while id and idNot filter on
     * "id".
     */
    public NhlMatchSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection teamHomeLogo(String... value) {
        addEquals(getTableName() + "team_home_logo", value);
        return this;
    }

    public NhlMatchSelection teamHomeLogoNot(String... value) {
        addNotEquals(getTableName() + "team_home_logo", value);
        return this;
    }

    /**
     * Only string columns get a Like variant; the long, int and boolean columns in this class have
     * just the equals and not-equals forms.
     */
    public NhlMatchSelection teamHomeLogoLike(String... value) {
        addLike(getTableName() + "team_home_logo", value);
        return this;
    }

    public NhlMatchSelection teamHomeName(String... value) {
        addEquals(getTableName() + "team_home_name", value);
        return this;
    }

    public NhlMatchSelection teamHomeNameNot(String... value) {
        addNotEquals(getTableName() + "team_home_name", value);
        return this;
    }

    public NhlMatchSelection teamHomeNameLike(String... value) {
        addLike(getTableName() + "team_home_name", value);
        return this;
    }

    public NhlMatchSelection teamAwayLogo(String... value) {
        addEquals(getTableName() + "team_away_logo", value);
        return this;
    }

    public NhlMatchSelection teamAwayLogoNot(String... value) {
        addNotEquals(getTableName() + "team_away_logo", value);
        return this;
    }

    public NhlMatchSelection teamAwayLogoLike(String... value) {
        addLike(getTableName() + "team_away_logo", value);
        return this;
    }

    public NhlMatchSelection teamAwayName(String... value) {
        addEquals(getTableName() + "team_away_name", value);
        return this;
    }

    public NhlMatchSelection teamAwayNameNot(String... value) {
        addNotEquals(getTableName() + "team_away_name", value);
        return this;
    }

    public NhlMatchSelection teamAwayNameLike(String... value) {
        addLike(getTableName() + "team_away_name", value);
        return this;
    }

    /**
     * Date values are matched as longs and only for equality or inequality; this class has no
     * range filter for dates.
     */
    public NhlMatchSelection date(long... value) {
        addEquals(getTableName() + "date", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection dateNot(long... value) {
        addNotEquals(getTableName() + "date", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection leagueName(String... value) {
        addEquals(getTableName() + "league_name", value);
        return this;
    }

    public NhlMatchSelection leagueNameNot(String... value) {
        addNotEquals(getTableName() + "league_name", value);
        return this;
    }

    public NhlMatchSelection leagueNameLike(String... value) {
        addLike(getTableName() + "league_name", value);
        return this;
    }

    /**
     * For int columns, toObjectArray boxes the values in the same way as for the long columns.
     */
    public NhlMatchSelection total_home(int... value) {
        addEquals(getTableName() + "total_home", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection total_homeNot(int... value) {
        addNotEquals(getTableName() + "total_home", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection total_away(int... value) {
        addEquals(getTableName() + "total_away", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection total_awayNot(int... value) {
        addNotEquals(getTableName() + "total_away", toObjectArray(value));
        return this;
    }

    /**
     * Boolean values also pass through toObjectArray; the stored form they are compared against is
     * decided outside this class.
     */
    public NhlMatchSelection isFavourite(boolean... value) {
        addEquals(getTableName() + "is_favourite", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection isFavouriteNot(boolean... value) {
        addNotEquals(getTableName() + "is_favourite", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection streamCapture(String... value) {
        addEquals(getTableName() + "stream_capture", value);
        return this;
    }

    public NhlMatchSelection streamCaptureNot(String... value) {
        addNotEquals(getTableName() + "stream_capture", value);
        return this;
    }

    public NhlMatchSelection streamCaptureLike(String... value) {
        addLike(getTableName() + "stream_capture", value);
        return this;
    }

    /**
     * stream_start and stream_end are long columns and, like date, can only be filtered by exact
     * match or exclusion.
     */
    public NhlMatchSelection streamStart(long... value) {
        addEquals(getTableName() + "stream_start", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection streamStartNot(long... value) {
        addNotEquals(getTableName() + "stream_start", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection streamEnd(long... value) {
        addEquals(getTableName() + "stream_end", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection streamEndNot(long... value) {
        addNotEquals(getTableName() + "stream_end", toObjectArray(value));
        return this;
    }

    /**
     * The diva_* string columns each get equals, not-equals and Like filters, in the same pattern
     * as the team name and logo columns.
     */
    public NhlMatchSelection divaVideoId(String... value) {
        addEquals(getTableName() + "diva_video_id", value);
        return this;
    }

    public NhlMatchSelection divaVideoIdNot(String... value) {
        addNotEquals(getTableName() + "diva_video_id", value);
        return this;
    }

    public NhlMatchSelection divaVideoIdLike(String... value) {
        addLike(getTableName() + "diva_video_id", value);
        return this;
    }

    public NhlMatchSelection divaVideoIdEnhanced(String... value) {
        addEquals(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    public NhlMatchSelection divaVideoIdEnhancedNot(String... value) {
        addNotEquals(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    public NhlMatchSelection divaVideoIdEnhancedLike(String... value) {
        addLike(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    public NhlMatchSelection divaDefault(String... value) {
        addEquals(getTableName() + "diva_default", value);
        return this;
    }

    public NhlMatchSelection divaDefaultNot(String... value) {
        addNotEquals(getTableName() + "diva_default", value);
        return this;
    }

    public NhlMatchSelection divaDefaultLike(String... value) {
        addLike(getTableName() + "diva_default", value);
        return this;
    }

    public NhlMatchSelection divaEnhanced(String... value) {
        addEquals(getTableName() + "diva_enhanced", value);
        return this;
    }

    public NhlMatchSelection divaEnhancedNot(String... value) {
        addNotEquals(getTableName() + "diva_enhanced", value);
        return this;
    }

    public NhlMatchSelection divaEnhancedLike(String... value) {
        addLike(getTableName() + "diva_enhanced", value);
        return this;
    }

    /**
     * The Not variants call addNotEquals with the same qualified name as their positive pair; a
     * single selection may use both on one column.
     */
    public NhlMatchSelection streamAvailable(boolean... value) {
        addEquals(getTableName() + "stream_available", toObjectArray(value));
        return this;
    }

    public NhlMatchSelection streamAvailableNot(boolean... value) {
        addNotEquals(getTableName() + "stream_available", toObjectArray(value));
        return this;
    }
}
