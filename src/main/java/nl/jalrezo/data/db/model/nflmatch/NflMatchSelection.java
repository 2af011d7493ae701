/*
 * Builds a WHERE clause and its arguments for the match content provider, then runs the query
 * through a ContentResolver. Each chained filter method adds one column condition through
 * AbstractSelection's addEquals, addNotEquals or addLike and returns this. Column names are
 * qualified by getTableName, so the same selection can be used when tables are joined. Queries go
 * to uri, which defaults to NflMatchColumns.CONTENT_URI, and query wraps the raw cursor in an
 * NflMatchCursor tied to this selection.
 */
package nl.jalrezo.data.db.model.nflmatch;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class NflMatchSelection extends AbstractSelection<NflMatchSelection> {
    /**
     * Prepended to the default table qualifier: with "" it gives "nfl_match.", and with "a_" it
     * gives "a_nfl_match.".
     */
    private String prefix = "";
    /**
     * Stays null until setTableName is called; it is stored with its trailing dot already added.
     */
    private String tableName;
    private Uri uri = NflMatchColumns.CONTENT_URI;

    public NflMatchSelection() {
    }

    public NflMatchSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * The copy keeps prefix, tableName and the conditions copied by super, but not uri, which
     * starts again at NflMatchColumns.CONTENT_URI.
     */
    public NflMatchSelection(NflMatchSelection selection) {
        super(selection);
        this.prefix = selection.prefix;
        this.tableName = selection.tableName;
    }

    /**
     * Force a table prefix to be added to columns.
     * Use when a selection needs columns from more than one table, e.g. <code>from x join y</code>
     *
     * @param tableName Name of the table to prefix columns with
     */
    public NflMatchSelection setTableName(String tableName) {
        // Pass the bare name: "y" is stored as "y.", so a later id() filter targets "y.id".
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // An explicit table name overrides prefix completely, so once setTableName is called the
        // prefix no longer affects column names.
        return tableName == null ? prefix + "nfl_match." : tableName;
    }

    public NflMatchSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Queries the content provider for {@link NflMatch} objects.
     */
    public NflMatchCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // sel() and args() carry every condition added so far; when the resolver returns null this
        // method returns null instead of a wrapper.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        return cursor == null ? null : new NflMatchCursor(cursor, this);
    }

    /**
     * Queries the content provider for {@link NflMatch} objects.
     */
    public NflMatchCursor query(ContentResolver contentResolver, String[] projection) {
        // A null sort order leaves ordering to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Queries the content provider for {@link NflMatch} objects.
     */
    public NflMatchCursor query(ContentResolver contentResolver) {
        // Asks for every column in NflMatchColumns.FULL_PROJECTION with no sort order.
        return query(contentResolver, NflMatchColumns.FULL_PROJECTION, null);
    }

    @Override
    public NflMatchSelection _id(long... value) {
        // Filters on the provider row key column "_id", while id() below filters on the separate
        // "id" column; the long values are boxed by toObjectArray because the base methods take
        // object arrays.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public NflMatchSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }
    public NflMatchSelection idNot(long... value) {
        // The Not variants pass the same values to addNotEquals, so they exclude the listed values
        // rather than match them.
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public NflMatchSelection scoreboardFeatured(boolean... value) {
        // Boolean arguments are boxed the same way; how they are written into the SQL arguments is
        // left to AbstractSelection.
        addEquals(getTableName() + "scoreboard_featured", toObjectArray(value));
        return this;
    }
    public NflMatchSelection scoreboardFeaturedNot(boolean... value) {
        addNotEquals(getTableName() + "scoreboard_featured", toObjectArray(value));
        return this;
    }

    public NflMatchSelection teamHomeLogo(String... value) {
        // String values need no boxing and go to the base method as they are.
        addEquals(getTableName() + "team_home_logo", value);
        return this;
    }
    public NflMatchSelection teamHomeLogoNot(String... value) {
        addNotEquals(getTableName() + "team_home_logo", value);
        return this;
    }
    public NflMatchSelection teamHomeLogoLike(String... value) {
        // The Like variants pass each value to addLike as a pattern instead of an exact value.
        addLike(getTableName() + "team_home_logo", value);
        return this;
    }

    public NflMatchSelection teamHomeName(String... value) {
        // As with every filter here, the column name is qualified with getTableName at the moment
        // of the call, so setTableName or the prefix must be set before filters are added.
        addEquals(getTableName() + "team_home_name", value);
        return this;
    }
    public NflMatchSelection teamHomeNameNot(String... value) {
        addNotEquals(getTableName() + "team_home_name", value);
        return this;
    }
    public NflMatchSelection teamHomeNameLike(String... value) {
        addLike(getTableName() + "team_home_name", value);
        return this;
    }

    public NflMatchSelection teamAwayLogo(String... value) {
        addEquals(getTableName() + "team_away_logo", value);
        return this;
    }
    public NflMatchSelection teamAwayLogoNot(String... value) {
        addNotEquals(getTableName() + "team_away_logo", value);
        return this;
    }
    public NflMatchSelection teamAwayLogoLike(String... value) {
        addLike(getTableName() + "team_away_logo", value);
        return this;
    }

    public NflMatchSelection teamAwayName(String... value) {
        addEquals(getTableName() + "team_away_name", value);
        return this;
    }
    public NflMatchSelection teamAwayNameNot(String... value) {
        addNotEquals(getTableName() + "team_away_name", value);
        return this;
    }
    public NflMatchSelection teamAwayNameLike(String... value) {
        addLike(getTableName() + "team_away_name", value);
        return this;
    }

    public NflMatchSelection date(long... value) {
        // Long columns such as date, stream_start and stream_end only get equality and inequality
        // filters, with no Like variant.
        addEquals(getTableName() + "date", toObjectArray(value));
        return this;
    }
    public NflMatchSelection dateNot(long... value) {
        addNotEquals(getTableName() + "date", toObjectArray(value));
        return this;
    }

    public NflMatchSelection isFavourite(boolean... value) {
        addEquals(getTableName() + "is_favourite", toObjectArray(value));
        return this;
    }
    public NflMatchSelection isFavouriteNot(boolean... value) {
        addNotEquals(getTableName() + "is_favourite", toObjectArray(value));
        return this;
    }

    public NflMatchSelection streamCapture(String... value) {
        // stream_capture, like every other String column here, gets exact, Not and Like filters.
        addEquals(getTableName() + "stream_capture", value);
        return this;
    }
    public NflMatchSelection streamCaptureNot(String... value) {
        addNotEquals(getTableName() + "stream_capture", value);
        return this;
    }
    public NflMatchSelection streamCaptureLike(String... value) {
        addLike(getTableName() + "stream_capture", value);
        return this;
    }

    public NflMatchSelection streamStart(long... value) {
        addEquals(getTableName() + "stream_start", toObjectArray(value));
        return this;
    }
    public NflMatchSelection streamStartNot(long... value) {
        addNotEquals(getTableName() + "stream_start", toObjectArray(value));
        return this;
    }

    public NflMatchSelection streamEnd(long... value) {
        addEquals(getTableName() + "stream_end", toObjectArray(value));
        return this;
    }
    public NflMatchSelection streamEndNot(long... value) {
        addNotEquals(getTableName() + "stream_end", toObjectArray(value));
        return this;
    }

    public NflMatchSelection divaVideoId(String... value) {
        addEquals(getTableName() + "diva_video_id", value);
        return this;
    }
    public NflMatchSelection divaVideoIdNot(String... value) {
        addNotEquals(getTableName() + "diva_video_id", value);
        return this;
    }
    public NflMatchSelection divaVideoIdLike(String... value) {
        addLike(getTableName() + "diva_video_id", value);
        return this;
    }

    public NflMatchSelection divaVideoIdEnhanced(String... value) {
        // diva_video_id_enhanced is a separate column from diva_video_id, so filters on one do not
        // touch the other.
        addEquals(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }
    public NflMatchSelection divaVideoIdEnhancedNot(String... value) {
        addNotEquals(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }
    public NflMatchSelection divaVideoIdEnhancedLike(String... value) {
        addLike(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    public NflMatchSelection divaDefault(String... value) {
        addEquals(getTableName() + "diva_default", value);
        return this;
    }
    public NflMatchSelection divaDefaultNot(String... value) {
        addNotEquals(getTableName() + "diva_default", value);
        return this;
    }
    public NflMatchSelection divaDefaultLike(String... value) {
        addLike(getTableName() + "diva_default", value);
        return this;
    }

    public NflMatchSelection divaEnhanced(String... value) {
        addEquals(getTableName() + "diva_enhanced", value);
        return this;
    }
    public NflMatchSelection divaEnhancedNot(String... value) {
        addNotEquals(getTableName() + "diva_enhanced", value);
        return this;
    }
    public NflMatchSelection divaEnhancedLike(String... value) {
        addLike(getTableName() + "diva_enhanced", value);
        return this;
    }

    public NflMatchSelection streamAvailable(int... value) {
        // Int values are boxed by toObjectArray just like the long and boolean filters.
        addEquals(getTableName() + "stream_available", toObjectArray(value));
        return this;
    }

    public NflMatchSelection streamAvailableNot(int... value) {
        // Excludes rows whose stream_available equals any of the given ints.
        addNotEquals(getTableName() + "stream_available", toObjectArray(value));
        return this;
    }
}
