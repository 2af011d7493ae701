package nl.jalrezo.data.db.model.ccastvideo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Reads CcastVideo objects from a query result. Every column name is looked up with prefix in
 * front, so aliased joins can be read.
 */
public class CcastVideoCursor extends AbstractCursor<CcastVideo> {
    private String prefix = "";
    private CcastVideoSelection selection;
    public CcastVideoCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * The prefix must match the alias given to CcastVideoColumns.aliasColumnList. For example,
     * with "cv_" the id is read from column "cv_id".
     */
    public CcastVideoCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public CcastVideoCursor(Cursor cursor, CcastVideoSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    public long getIdVal() {
        String columnName = prefix + CcastVideoColumns.ID;

        return getLongOrNull(columnName);
    }

    public int getStadiumPlanIdVal() {
        String columnName = prefix + CcastVideoColumns.STADIUM_PLAN_ID;

        return getIntOrNull(columnName);
    }

    public int getCameraPositionVal() {
        String columnName = prefix + CcastVideoColumns.CAMERA_POSITION;

        return getIntOrNull(columnName);
    }

    public String getDivaVideoIdVal() {
        String columnName = prefix + CcastVideoColumns.DIVA_VIDEO_ID;

        return getStringOrNull(columnName);
    }

    public String getDivaDefaultVal() {
        String columnName = prefix + CcastVideoColumns.DIVA_DEFAULT;

        return getStringOrNull(columnName);
    }

    public String getDivaVideoIdEnhancedVal() {
        String columnName = prefix + CcastVideoColumns.DIVA_VIDEO_ID_ENHANCED;

        return getStringOrNull(columnName);
    }

    public String getDivaEnhancedVal() {
        String columnName = prefix + CcastVideoColumns.DIVA_ENHANCED;

        return getStringOrNull(columnName);
    }

    /**
     * Get the {@link CcastVideo} object at the current position.
     */
    public CcastVideo get() {
        // Uses the current position without moving the cursor. No resolver is passed and recursion
        // is 0, so no related articles are queried.
        return get(null, getPosition(), false, 0);
    }

    /**
     * Get the {@link CcastVideo} object at the given position.
     */
    public CcastVideo get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    /**
     * Get the {@link CcastVideo} object at the given position.
     */
    public CcastVideo get(ContentResolver contentResolver, int position, int recursionLevel) {
        return get(contentResolver, position, false, recursionLevel);
    }

    /**
     * Get the {@link CcastVideo} object at the given position, closing the cursor afterwards if {@code close} is true.
     */
    public CcastVideo get(ContentResolver contentResolver, int position, boolean close, int recursionLevel) {
        // Returns null when position is outside the result. With close set, the cursor is closed
        // even in that case.
        Cursor cursor = getWrappedCursor();
        CcastVideo object = null;

        if (cursor.moveToPosition(position)) {
            object = fromCursor();

            // Each positive level costs one extra Article query. The related articles are loaded
            // with one level less, so a recursionLevel of 1 loads articles but nothing below them.
            if (recursionLevel > 0 && object != null) {

                final Uri.Builder builder = ArticleColumns.CONTENT_URI.buildUpon();
                builder.appendQueryParameter(
                        "ref_article_ccast_videos_child_id",
                            String.valueOf(getDbId())
                        );

                Cursor refCursor = contentResolver.query(builder.build(), ArticleColumns.FULL_PROJECTION, null, null, null);
                ArticleCursor articleCursor = new ArticleCursor(refCursor);

                object.ccastVideos = articleCursor.getAll(contentResolver, true, recursionLevel - 1);
            }
        }

        if (close)
            cursor.close();

        return object;
    }

    /**
     * Gets all objects from the cursor. Does not support recursion.
     *
     * @return All objects.
     */
    public ArrayList<CcastVideo> getAll() {
        return getAll(null, false, 0);
    }

    /**
     * Get all objects from the cursor. Supports recursion.
     *
     * @param close Whether to close the cursor afterwards.
     * @return All objects.
     */
    public ArrayList<CcastVideo> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    /**
     * Gets all objects from the cursor, fetching related items too.
     * Related items will be fetched up to a given recursionLevel.
     * Providing a negative or zero value results in no related items being fetched. Otherwise
     * recursionLevel decreases for every recursion and we'll stop fetching at 0.
     *
     * @param close Whether to close the cursor afterwards.
     * @return All objects.
     */
    public ArrayList<CcastVideo> getAll(ContentResolver contentResolver, boolean close, int recursionLevel) {
        // The list is sized from getCount up front. Rows whose _ID reads 0 come back from
        // fromCursor as null and are still added, so the list can hold null entries.
        Cursor cursor = getWrappedCursor();
        CcastVideo object;
        ArrayList<CcastVideo> list = new ArrayList<>(cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                object = fromCursor();

                if (recursionLevel > 0 && object != null) {

                    final Uri.Builder builder = ArticleColumns.CONTENT_URI.buildUpon();
                    builder.appendQueryParameter(
                            "ref_article_ccast_videos_child_id",
                                String.valueOf(getDbId())
                            );

                    // One Article query is run per row, so the number of queries grows with the
                    // size of the result.
                    Cursor refCursor = contentResolver.query(builder.build(), ArticleColumns.FULL_PROJECTION, null, null, null);
                    ArticleCursor articleCursor = new ArticleCursor(refCursor);

                    object.ccastVideos = articleCursor.getAll(contentResolver, true, recursionLevel - 1);
                }
                list.add(object);
            }
            while (cursor.moveToNext());
        }

        if (close)
            cursor.close();

        return list;
    }

    /**
     * Reads the row at the current position. It returns null when _ID reads 0, which is treated as
     * "no row", for example an unmatched side of a join.
     */
    private CcastVideo fromCursor() {
        CcastVideo object = new CcastVideo();
        object._id = getLongOrNull(prefix + CcastVideoColumns._ID);

        if (object._id == 0) {
            object = null;
        } else {
            object.id = getLongOrNull(prefix + CcastVideoColumns.ID);

            object.stadiumPlanId = getIntOrNull(prefix + CcastVideoColumns.STADIUM_PLAN_ID);

            object.cameraPosition = getIntOrNull(prefix + CcastVideoColumns.CAMERA_POSITION);

            object.divaVideoId = getStringOrNull(prefix + CcastVideoColumns.DIVA_VIDEO_ID);

            object.divaDefault = getStringOrNull(prefix + CcastVideoColumns.DIVA_DEFAULT);

            object.divaVideoIdEnhanced = getStringOrNull(prefix + CcastVideoColumns.DIVA_VIDEO_ID_ENHANCED);

            object.divaEnhanced = getStringOrNull(prefix + CcastVideoColumns.DIVA_ENHANCED);
        }

        return object;
    }
}
