package nl.jalrezo.data.db.model.video;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code video} table.
 */
public class VideoSelection extends AbstractSelection<VideoSelection> {
    private String prefix = "";
    private Uri uri = VideoColumns.CONTENT_URI;
    private String tableName;

    public VideoSelection() {
    }

    public VideoSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Copies prefix and table name but not the URI, which goes back to VideoColumns.CONTENT_URI.
     */
    public VideoSelection(VideoSelection selection) {
        super(selection);
        this.prefix = selection.prefix;
        this.tableName = selection.tableName;
    }

    /**
     * The dot is appended here, so pass the bare name: setTableName("v") makes filters use "v.id".
     * A second call replaces the first.
     */
    public VideoSelection setTableName(String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * An explicit table name wins over the prefix. Without one, prefix "home_" gives "home_video."
     * and the filter column "home_video.id".
     */
    private String getTableName() {
        return tableName != null ? tableName : prefix + "video.";
    }

    public VideoSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Returns the content provider URI.
     */
    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Executes the selection on the provided {@link ContentResolver}.
     */
    public VideoCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // Returns null when the provider yields no cursor. The cursor gets this selection but not
        // its prefix, so it reads bare column names.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        return cursor == null ? null : new VideoCursor(cursor, this);
    }

    /**
     * Executes the selection on the provided {@link ContentResolver}.
     */
    public VideoCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Executes the selection on the provided {@link ContentResolver}.
     */
    public VideoCursor query(ContentResolver contentResolver) {
        // Without a projection, VideoColumns.FULL_PROJECTION is requested.
        return query(contentResolver, VideoColumns.FULL_PROJECTION, null);
    }

    /**
     * Adds equals to {@code _id}.
     */
    @Override
    public VideoSelection _id(long... value) {
        // Each filter qualifies its column with getTableName, keeping it distinct from same-named
        // columns of other tables in one query.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    /**
     * Adds equals to {@code id}.
     */
    public VideoSelection id(long... value) {
        // Primitive varargs are boxed through toObjectArray before reaching addEquals. String
        // filters pass their arrays directly.
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    /**
     * Adds not equals to {@code id}.
     */
    public VideoSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    /**
     * Adds equals to {@code duration}.
     */
    public VideoSelection duration(int... value) {
        addEquals(getTableName() + "duration", toObjectArray(value));
        return this;
    }

    /**
     * Adds not equals to {@code duration}.
     */
    public VideoSelection durationNot(int... value) {
        addNotEquals(getTableName() + "duration", toObjectArray(value));
        return this;
    }

    /**
     * Adds equals to {@code views}.
     */
    public VideoSelection views(int... value) {
        addEquals(getTableName() + "views", toObjectArray(value));
        return this;
    }

    /**
     * Adds not equals to {@code views}.
     */
    public VideoSelection viewsNot(int... value) {
        addNotEquals(getTableName() + "views", toObjectArray(value));
        return this;
    }

    /**
     * Adds equals to {@code diva_video_id}.
     */
    public VideoSelection divaVideoId(String... value) {
        addEquals(getTableName() + "diva_video_id", value);
        return this;
    }

    /**
     * Adds not equals to {@code diva_video_id}.
     */
    public VideoSelection divaVideoIdNot(String... value) {
        addNotEquals(getTableName() + "diva_video_id", value);
        return this;
    }

    /**
     * Adds like to {@code diva_video_id}.
     */
    public VideoSelection divaVideoIdLike(String... value) {
        addLike(getTableName() + "diva_video_id", value);
        return this;
    }

    /**
     * Adds equals to {@code diva_default}.
     */
    public VideoSelection divaDefault(String... value) {
        addEquals(getTableName() + "diva_default", value);
        return this;
    }

    /**
     * Adds not equals to {@code diva_default}.
     */
    public VideoSelection divaDefaultNot(String... value) {
        addNotEquals(getTableName() + "diva_default", value);
        return this;
    }

    /**
     * Adds like to {@code diva_default}.
     */
    public VideoSelection divaDefaultLike(String... value) {
        addLike(getTableName() + "diva_default", value);
        return this;
    }

    /**
     * Adds equals to {@code diva_video_id_enhanced}.
     */
    public VideoSelection divaVideoIdEnhanced(String... value) {
        addEquals(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    /**
     * Adds not equals to {@code diva_video_id_enhanced}.
     */
    public VideoSelection divaVideoIdEnhancedNot(String... value) {
        addNotEquals(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    /**
     * Adds like to {@code diva_video_id_enhanced}.
     */
    public VideoSelection divaVideoIdEnhancedLike(String... value) {
        addLike(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    /**
     * Adds equals to {@code diva_enhanced}.
     */
    public VideoSelection divaEnhanced(String... value) {
        addEquals(getTableName() + "diva_enhanced", value);
        return this;
    }

    /**
     * Adds not equals to {@code diva_enhanced}.
     */
    public VideoSelection divaEnhancedNot(String... value) {
        addNotEquals(getTableName() + "diva_enhanced", value);
        return this;
    }

    /**
     * Adds like to {@code diva_enhanced}.
     */
    public VideoSelection divaEnhancedLike(String... value) {
        addLike(getTableName() + "diva_enhanced", value);
        return this;
    }
}
