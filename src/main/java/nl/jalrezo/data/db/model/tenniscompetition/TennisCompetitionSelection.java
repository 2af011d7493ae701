/*
 * Builds a fluent filter over tennis competition rows and runs it through a ContentResolver. Each
 * column method adds an equals, not-equals or like condition through the base class, on a column
 * name qualified with a table name derived from the prefix or set explicitly. A nested match
 * selection, with its own sort order and projection, can be attached and is handed along to the
 * TennisCompetitionCursor. query sends uri(), sel() and args() to the resolver and wraps the
 * returned cursor.
 */
package nl.jalrezo.data.db.model.tenniscompetition;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.tennismatch.TennisMatchColumns;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class TennisCompetitionSelection extends AbstractSelection<TennisCompetitionSelection> {

    /**
     * Used only when tableName is null; with the default "" columns become
     * "tennis_competition.name", and with prefix "a_" they become "a_tennis_competition.name".
     */
    private String prefix = "";
    private Uri uri = TennisCompetitionColumns.CONTENT_URI;
    /**
     * Stays null until a createMatchesSelection overload is called; the copy constructor uses that
     * null to decide whether to copy the match settings.
     */
    private TennisMatchSelection matchesSelection;
    private String matchesSortOrder = "";
    private String[] matchesProjection;

    /**
     * Already ends with a dot once set; while null, getTableName derives the name from prefix.
     */
    private String tableName;

    public TennisCompetitionSelection() {
    }

    public TennisCompetitionSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * The match selection is copied through its own copy constructor, so conditions added to the
     * copy's match selection do not reach the original. The projection array, however, is shared
     * by reference. If the source has no match selection, sort order and projection stay "" and
     * null.
     */
    public TennisCompetitionSelection(TennisCompetitionSelection selection) {
        super(selection);
        prefix = selection.prefix;
        uri = selection.uri;
        this.tableName = selection.tableName;

        if (selection.matchesSelection != null) {
            matchesSelection = new TennisMatchSelection(selection.matchesSelection);
            matchesSortOrder = selection.matchesSortOrder;
            matchesProjection = selection.matchesProjection;
        }
    }

    public TennisCompetitionSelection setTableName(String name) {
        // Appends the dot so column names can be concatenated directly: setTableName("c") makes
        // name() filter on "c.name". Once this is set, prefix is no longer used.
        this.tableName = name + ".";
        return this;
    }

    /**
     * Defaults to the full match projection and an empty sort order.
     */
    public TennisMatchSelection createMatchesSelection() {
        return createMatchesSelection(TennisMatchColumns.FULL_PROJECTION, "");
    }

    public TennisMatchSelection createMatchesSelection(String sortOrder) {
        return createMatchesSelection(TennisMatchColumns.FULL_PROJECTION, sortOrder);
    }

    public TennisMatchSelection createMatchesSelection(String[] projection) {
        return createMatchesSelection(projection, "");
    }

    /**
     * Replaces any earlier match selection. Conditions the caller adds to the returned object are
     * seen through getMatchesSelection, because both refer to the same instance.
     */
    public TennisMatchSelection createMatchesSelection(String[] projection, String sortOrder) {
        matchesSelection = new TennisMatchSelection();
        matchesSortOrder = sortOrder;
        matchesProjection = projection;
        return matchesSelection;
    }

    /**
     * Gets the selection for TennisMatch
     */
    public TennisMatchSelection getMatchesSelection() {
        return matchesSelection;
    }

    /**
     * Gets the sortOrder for TennisMatch
     */
    public String getMatchesSortOrder() {
        return matchesSortOrder;
    }

    /**
     * Gets the projection for TennisMatch
     */
    public String[] getMatchesProjection() {
        return matchesProjection;
    }

    private String getTableName() {
        // Computed on every condition call, so setTableName affects only conditions added after it
        // is called.
        return tableName == null ? prefix + "tennis_competition." : tableName;
    }

    /**
     * Set the uri for the selection, used in query.
     */
    public TennisCompetitionSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Execute a query the uri and where parameters from this selection on the contentResolver.
     */
    public TennisCompetitionCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // ContentResolver.query can return null, for example when no provider answers the uri; in
        // that case this returns null rather than wrapping it.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        return cursor == null ? null : new TennisCompetitionCursor(cursor, this);
    }


    /**
     * Execute a query the uri and where parameters from this selection on the contentResolver.
     */
    public TennisCompetitionCursor query(ContentResolver contentResolver, String[] projection) {
        // A null sort order leaves the ordering to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Execute a query the uri and where parameters from this selection on the contentResolver with a FULL_PROJECTION and null as sortOrder.
     */
    public TennisCompetitionCursor query(ContentResolver contentResolver) {
        return query(contentResolver, TennisCompetitionColumns.FULL_PROJECTION, null);
    }

    @Override
    public TennisCompetitionSelection _id(long... value) {
        // Filters on the "_id" column, which is a different column from the "id" used by id() and
        // idNot(). toObjectArray boxes the primitives for the base class.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection id(long... value) {
        // With several values, addEquals receives them all in one call, so the way they are
        // combined is set by the base class.
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection name(String... value) {
        // String varargs are passed as they are, with no boxing step.
        addEquals(getTableName() + "name", value);
        return this;
    }

    public TennisCompetitionSelection nameNot(String... value) {
        addNotEquals(getTableName() + "name", value);
        return this;
    }

    public TennisCompetitionSelection nameLike(String... value) {
        // The values are handed to addLike unchanged, so any pattern characters must already be in
        // them.
        addLike(getTableName() + "name", value);
        return this;
    }

    public TennisCompetitionSelection location(String... value) {
        addEquals(getTableName() + "location", value);
        return this;
    }

    public TennisCompetitionSelection locationNot(String... value) {
        addNotEquals(getTableName() + "location", value);
        return this;
    }

    public TennisCompetitionSelection locationLike(String... value) {
        addLike(getTableName() + "location", value);
        return this;
    }

    public TennisCompetitionSelection icon(String... value) {
        addEquals(getTableName() + "icon", value);
        return this;
    }

    public TennisCompetitionSelection iconNot(String... value) {
        addNotEquals(getTableName() + "icon", value);
        return this;
    }

    public TennisCompetitionSelection iconLike(String... value) {
        addLike(getTableName() + "icon", value);
        return this;
    }

    public TennisCompetitionSelection startDate(long... value) {
        // Dates are matched only by exact value or its negation; no range method exists here.
        addEquals(getTableName() + "start_date", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection startDateNot(long... value) {
        addNotEquals(getTableName() + "start_date", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection endDate(long... value) {
        addEquals(getTableName() + "end_date", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection endDateNot(long... value) {
        addNotEquals(getTableName() + "end_date", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection divaVideoId(String... value) {
        addEquals(getTableName() + "diva_video_id", value);
        return this;
    }

    public TennisCompetitionSelection divaVideoIdNot(String... value) {
        addNotEquals(getTableName() + "diva_video_id", value);
        return this;
    }

    public TennisCompetitionSelection divaVideoIdLike(String... value) {
        addLike(getTableName() + "diva_video_id", value);
        return this;
    }

    public TennisCompetitionSelection streamCapture(String... value) {
        addEquals(getTableName() + "stream_capture", value);
        return this;
    }

    public TennisCompetitionSelection streamCaptureNot(String... value) {
        addNotEquals(getTableName() + "stream_capture", value);
        return this;
    }

    public TennisCompetitionSelection streamCaptureLike(String... value) {
        addLike(getTableName() + "stream_capture", value);
        return this;
    }

    public TennisCompetitionSelection streamStart(long... value) {
        // Stream times use the same long equality filters as the dates.
        addEquals(getTableName() + "stream_start", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection streamStartNot(long... value) {
        addNotEquals(getTableName() + "stream_start", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection streamEnd(long... value) {
        addEquals(getTableName() + "stream_end", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection streamEndNot(long... value) {
        addNotEquals(getTableName() + "stream_end", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection divaDefault(String... value) {
        addEquals(getTableName() + "diva_default", value);
        return this;
    }

    public TennisCompetitionSelection divaDefaultNot(String... value) {
        addNotEquals(getTableName() + "diva_default", value);
        return this;
    }

    public TennisCompetitionSelection divaDefaultLike(String... value) {
        addLike(getTableName() + "diva_default", value);
        return this;
    }

    public TennisCompetitionSelection divaEnhanced(String... value) {
        addEquals(getTableName() + "diva_enhanced", value);
        return this;
    }

    public TennisCompetitionSelection divaEnhancedNot(String... value) {
        addNotEquals(getTableName() + "diva_enhanced", value);
        return this;
    }

    public TennisCompetitionSelection divaEnhancedLike(String... value) {
        addLike(getTableName() + "diva_enhanced", value);
        return this;
    }

    public TennisCompetitionSelection divaVideoIdEnhanced(String... value) {
        addEquals(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    public TennisCompetitionSelection divaVideoIdEnhancedNot(String... value) {
        addNotEquals(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    public TennisCompetitionSelection divaVideoIdEnhancedLike(String... value) {
        addLike(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    public TennisCompetitionSelection streamAvailable(boolean... value) {
        // Booleans are boxed like the longs, and their stored form in the column is decided
        // outside this class.
        addEquals(getTableName() + "stream_available", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection streamAvailableNot(boolean... value) {
        addNotEquals(getTableName() + "stream_available", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection isMenuItem(boolean... value) {
        // Filters on the is_menu_item column, which read fills from the "is_menu_item" JSON key.
        addEquals(getTableName() + "is_menu_item", toObjectArray(value));
        return this;
    }

    public TennisCompetitionSelection isMenuItemNot(boolean... value) {
        // Adds a not-equals condition on the same is_menu_item column that isMenuItem filters on.
        addNotEquals(getTableName() + "is_menu_item", toObjectArray(value));
        return this;
    }
}
