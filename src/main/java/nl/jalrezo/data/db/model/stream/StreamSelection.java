package nl.jalrezo.data.db.model.stream;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code stream} table.
 */
public class StreamSelection extends AbstractSelection<StreamSelection> {
    /**
     * Column names are qualified with a table name, for example "stream.playlist". A prefix "m_"
     * gives "m_stream.playlist".
     */
    private String prefix = "";
    private String tableName;
    private Uri uri = StreamColumns.CONTENT_URI;

    public StreamSelection() {
        super();
    }

    public StreamSelection(String prefix) {
        super();
        this.prefix = prefix;
    }

    /**
     * Only prefix and tableName are copied. The copy's uri reverts to StreamColumns.CONTENT_URI
     * until setUri is called.
     */
    public StreamSelection(final StreamSelection other) {
        super(other);
        this.prefix = other.prefix;
        this.tableName = other.tableName;
    }

    public StreamSelection setTableName(final String tableName) {
        // The dot is appended here, so callers pass a bare name: "s" gives "s.playlist".
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // An explicit table name takes precedence, and the prefix is then ignored.
        return (this.tableName == null) ? this.prefix + "stream." : this.tableName;
    }

    public StreamSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return this.uri;
    }

    /**
     * Execute a query with this selection.
     *
     * @param contentResolver The content resolver for the DB.
     * @param projection      The projection that's required for the selection.
     * @param sortOrder       A sort order for the results.
     * @return The resulting {@link nl.jalrezo.data.db.model.stream.StreamCursor} or
     * <code>null</code> if this query could not be performed.
     */
    public StreamCursor query(final ContentResolver contentResolver, final String[] projection, final String sortOrder) {
        // Uses uri() rather than CONTENT_URI, so a uri set through setUri is honoured.
        final Cursor c = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null. That is passed on as null instead of wrapping it
        // in a cursor.
        if (c == null) {
            return null;
        }
        else {
            // The cursor receives this selection along with the raw cursor.
            return new StreamCursor(c, this);
        }
    }

    /**
     * Execute a query with this selection.
     *
     * @param contentResolver The content resolver for the DB.
     * @param projection      The projection that's required for the selection.
     * @return The resulting {@link nl.jalrezo.data.db.model.stream.StreamCursor} or
     * <code>null</code> if this query could not be performed.
     */
    public StreamCursor query(final ContentResolver contentResolver, final String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Execute a query with this selection.
     *
     * @param contentResolver The content resolver for the DB.
     * @return The resulting {@link nl.jalrezo.data.db.model.stream.StreamCursor} or
     * <code>null</code> if this query could not be performed.
     */
    public StreamCursor query(final ContentResolver contentResolver) {
        // Without a projection, every stream column is fetched.
        return query(contentResolver, StreamColumns.FULL_PROJECTION, null);
    }

    @Override
    public StreamSelection _id(long... value) {
        // Primitive longs are boxed through toObjectArray because addEquals takes objects.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    /**
     * The stream's playlist.
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection playlist(final String... value) {
        // The column name string must match the stream table's column. A mismatch only shows up
        // when the query runs.
        addEquals(getTableName() + "playlist", value);
        return this;
    }

    /**
     * The stream's playlist.
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection playlistNot(final String... value) {
        addNotEquals(getTableName() + "playlist", value);
        return this;
    }

    /**
     * The stream's playlist.
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection playlistLike(final String... value) {
        addLike(getTableName() + "playlist", value);
        return this;
    }

    /**
     * A screen capture of the stream.
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection screencapture(final String... value) {
        addEquals(getTableName() + "screencapture", value);
        return this;
    }

    /**
     * A screen capture of the stream.
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection screencaptureNot(final String... value) {
        addNotEquals(getTableName() + "screencapture", value);
        return this;
    }

    /**
     * A screen capture of the stream.
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection screencaptureLike(final String... value) {
        addLike(getTableName() + "screencapture", value);
        return this;
    }

    /**
     * A timestamp of stream start
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection streamStart(final long... value) {
        // The timestamp columns have equality and inequality filters only, with no Like variant.
        addEquals(getTableName() + "stream_start", toObjectArray(value));
        return this;
    }

    /**
     * A timestamp of stream start
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection streamStartNot(final long... value) {
        addNotEquals(getTableName() + "stream_start", toObjectArray(value));
        return this;
    }

    /**
     * A timestamp of stream end
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection streamEnd(final long... value) {
        addEquals(getTableName() + "stream_end", toObjectArray(value));
        return this;
    }

    /**
     * A timestamp of stream end
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection streamEndNot(final long... value) {
        addNotEquals(getTableName() + "stream_end", toObjectArray(value));
        return this;
    }

    /**
     * The videoId for Diva
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection divaVideoId(final String... value) {
        // The database column is "diva_video_id", whereas the JSON key for the same field is
        // "video_id" inside diva_settings.
        addEquals(getTableName() + "diva_video_id", value);
        return this;
    }

    /**
     * The videoId for Diva
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection divaVideoIdNot(final String... value) {
        addNotEquals(getTableName() + "diva_video_id", value);
        return this;
    }

    /**
     * The videoId for Diva
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection divaVideoIdLike(final String... value) {
        addLike(getTableName() + "diva_video_id", value);
        return this;
    }

    /**
     * The Diva Configuration string
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection divaDefault(final String... value) {
        // The database column is "diva_default", whereas the JSON key is "configuration_default".
        addEquals(getTableName() + "diva_default", value);
        return this;
    }

    /**
     * The Diva Configuration string
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection divaDefaultNot(final String... value) {
        addNotEquals(getTableName() + "diva_default", value);
        return this;
    }

    /**
     * The Diva Configuration string
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection divaDefaultLike(final String... value) {
        addLike(getTableName() + "diva_default", value);
        return this;
    }

    /**
     * The Enhanced Diva Configuration string
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection divaEnhanced(final String... value) {
        // The database column is "diva_enhanced", whereas the JSON key is
        // "configuration_enhanced".
        addEquals(getTableName() + "diva_enhanced", value);
        return this;
    }

    /**
     * The Enhanced Diva Configuration string
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection divaEnhancedNot(final String... value) {
        addNotEquals(getTableName() + "diva_enhanced", value);
        return this;
    }

    /**
     * The Enhanced Diva Configuration string
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection divaEnhancedLike(final String... value) {
        addLike(getTableName() + "diva_enhanced", value);
        return this;
    }

    /**
     * The Diva Enhanced VideoId
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection divaVideoIdEnhanced(final String... value) {
        addEquals(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    /**
     * The Diva Enhanced VideoId
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection divaVideoIdEnhancedNot(final String... value) {
        addNotEquals(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    /**
     * The Diva Enhanced VideoId
     *
     * @param value   The value to put in the selection.
     * @param value[] More values.
     * @return This selection object.
     */
    public StreamSelection divaVideoIdEnhancedLike(final String... value) {
        addLike(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }
}
