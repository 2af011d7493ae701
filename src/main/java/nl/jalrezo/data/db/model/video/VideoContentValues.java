/*
 * Builds the ContentValues for a video row, either from a Video item or through chained put
 * methods, and can apply them as an update through a ContentResolver. The two-argument constructor
 * copies only the columns named in saveColumns; a null list falls back to setValues, which copies
 * every field. The rights array is stored as JSON text produced by GsonHelper. _id is written only
 * when it is nonzero, so a new item sends no _ID value.
 */
package nl.jalrezo.data.db.model.video;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code video} table.
 */
public class VideoContentValues extends AbstractContentValues {

    public VideoContentValues() {}

    public VideoContentValues(Video item) {
        setValues(item);
    }

    /**
     * For saveColumns ["id", "views"], only ID and VIEWS are put; an empty list leaves the values
     * empty. Names are matched against the bare VideoColumns constants such as "views", not the
     * table-qualified entries of FULL_PROJECTION such as "video.views".
     */
    public VideoContentValues(Video item, List<String> saveColumns) {
	if (saveColumns == null) {
	    setValues(item);
	} else {
	    // Listing _ID does not force it: a zero _id is still skipped, matching
	    // Video.addAllContentOperations, which builds an insert rather than an update when _id is
	    // zero.
	    if (item._id != 0 && saveColumns.contains(VideoColumns._ID)) {
		mContentValues.put(VideoColumns._ID, item._id);
	    }
	    if (saveColumns.contains(VideoColumns.ID)) {
		mContentValues.put(VideoColumns.ID, item.id);
	    }
	    // A null rights array is left out rather than stored as NULL, so an update keeps the
	    // stored value; putRightsNull is the way to clear it.
	    if (saveColumns.contains(VideoColumns.RIGHTS) && item.rights != null) {
		mContentValues.put(VideoColumns.RIGHTS, GsonHelper.getInstance().toJson(item.rights));
	    }
	    if (saveColumns.contains(VideoColumns.DURATION)) {
		mContentValues.put(VideoColumns.DURATION, item.duration);
	    }
	    if (saveColumns.contains(VideoColumns.VIEWS)) {
		mContentValues.put(VideoColumns.VIEWS, item.views);
	    }
	    if (saveColumns.contains(VideoColumns.DIVA_VIDEO_ID)) {
		mContentValues.put(VideoColumns.DIVA_VIDEO_ID, item.divaVideoId);
	    }
	    if (saveColumns.contains(VideoColumns.DIVA_DEFAULT)) {
		mContentValues.put(VideoColumns.DIVA_DEFAULT, item.divaDefault);
	    }
	    if (saveColumns.contains(VideoColumns.DIVA_VIDEO_ID_ENHANCED)) {
		mContentValues.put(VideoColumns.DIVA_VIDEO_ID_ENHANCED, item.divaVideoIdEnhanced);
	    }
	    if (saveColumns.contains(VideoColumns.DIVA_ENHANCED)) {
		mContentValues.put(VideoColumns.DIVA_ENHANCED, item.divaEnhanced);
	    }
	}
    }

    private void setValues(Video item) {
	// Same zero rule for _id as the filtered constructor.
	if (item._id != 0) {
	    mContentValues.put(VideoColumns._ID, item._id);
	}
	// Unlike rights, the String fields below are put even when null, so a full save writes NULL
	// into those columns.
	mContentValues.put(VideoColumns.ID, item.id);
	if (item.rights != null) {
	    mContentValues.put(VideoColumns.RIGHTS, GsonHelper.getInstance().toJson(item.rights));
	}
	mContentValues.put(VideoColumns.DURATION, item.duration);
	mContentValues.put(VideoColumns.VIEWS, item.views);
	mContentValues.put(VideoColumns.DIVA_VIDEO_ID, item.divaVideoId);
	mContentValues.put(VideoColumns.DIVA_DEFAULT, item.divaDefault);
	mContentValues.put(VideoColumns.DIVA_VIDEO_ID_ENHANCED, item.divaVideoIdEnhanced);
	mContentValues.put(VideoColumns.DIVA_ENHANCED, item.divaEnhanced);
    }

    @Override
    public Uri uri() {
        return VideoColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, VideoSelection where) {
        // With a null where, no selection or arguments are sent, so this method narrows the update
        // to no particular row. The returned count is whatever the resolver reports.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Each put method returns this for chaining. A later put for the same column replaces the
     * earlier value in mContentValues.
     */
    public VideoContentValues putId(long value) {
        mContentValues.put(VideoColumns.ID, value);
        return this;
    }

    public VideoContentValues putIdNull() {
        mContentValues.putNull(VideoColumns.ID);
        return this;
    }

    /**
     * Uses the same JSON text form as the constructors, so values written here read back the same
     * way; null maps to SQL NULL here, unlike in the constructors.
     */
    public VideoContentValues putRights(String[] value) {
        if (value == null) {
	    mContentValues.putNull(VideoColumns.RIGHTS);
	} else {
	    mContentValues.put(VideoColumns.RIGHTS, GsonHelper.getInstance().toJson(value));
	}
        return this;
    }

    public VideoContentValues putRightsNull() {
        mContentValues.putNull(VideoColumns.RIGHTS);
        return this;
    }

    public VideoContentValues putDuration(int value) {
        mContentValues.put(VideoColumns.DURATION, value);
        return this;
    }

    public VideoContentValues putDurationNull() {
        mContentValues.putNull(VideoColumns.DURATION);
        return this;
    }

    public VideoContentValues putViews(int value) {
        mContentValues.put(VideoColumns.VIEWS, value);
        return this;
    }

    public VideoContentValues putViewsNull() {
        mContentValues.putNull(VideoColumns.VIEWS);
        return this;
    }

    public VideoContentValues putDivaVideoId(String value) {
        mContentValues.put(VideoColumns.DIVA_VIDEO_ID, value);
        return this;
    }

    public VideoContentValues putDivaVideoIdNull() {
        mContentValues.putNull(VideoColumns.DIVA_VIDEO_ID);
        return this;
    }

    public VideoContentValues putDivaDefault(String value) {
        mContentValues.put(VideoColumns.DIVA_DEFAULT, value);
        return this;
    }

    public VideoContentValues putDivaDefaultNull() {
        mContentValues.putNull(VideoColumns.DIVA_DEFAULT);
        return this;
    }

    public VideoContentValues putDivaVideoIdEnhanced(String value) {
        mContentValues.put(VideoColumns.DIVA_VIDEO_ID_ENHANCED, value);
        return this;
    }

    public VideoContentValues putDivaVideoIdEnhancedNull() {
        mContentValues.putNull(VideoColumns.DIVA_VIDEO_ID_ENHANCED);
        return this;
    }

    public VideoContentValues putDivaEnhanced(String value) {
        mContentValues.put(VideoColumns.DIVA_ENHANCED, value);
        return this;
    }

    public VideoContentValues putDivaEnhancedNull() {
        mContentValues.putNull(VideoColumns.DIVA_ENHANCED);
        return this;
    }
}
