/*
 * Gathers a CcastVideo's column values into the wrapped ContentValues, either every column or only
 * those named in a saveColumns list, and offers chained put methods for building values by hand.
 * CcastVideo uses the result as the values of its batch insert or update, and update writes them
 * directly through a ContentResolver.
 */
package nl.jalrezo.data.db.model.ccastvideo;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class CcastVideoContentValues extends AbstractContentValues  {
    public CcastVideoContentValues() {
    }

    public CcastVideoContentValues(CcastVideo item) {
        setValues(item);
    }

    /**
     * A null saveColumns writes every column, as the one-argument constructor does, while an empty
     * list writes none. Names are matched as plain column names, so table-qualified entries such
     * as those in FULL_PROJECTION match nothing.
     */
    public CcastVideoContentValues(CcastVideo item, List<String> saveColumns) {
        if (saveColumns == null) {
            setValues(item);
        } else {

            // _id is written only when the item already has one, even if it is listed, because 0
            // marks a row not yet inserted and leaving it out lets the database assign the id.
            if (item._id != 0 && saveColumns.contains(CcastVideoColumns._ID)) {
                mContentValues.put(CcastVideoColumns._ID, item._id);
            }

            // Every other listed column is written whatever its value, so an unset field
            // overwrites what is stored in the row.
            if (saveColumns.contains(CcastVideoColumns.ID)) {
                mContentValues.put(CcastVideoColumns.ID, item.id);
            }

            if (saveColumns.contains(CcastVideoColumns.STADIUM_PLAN_ID)) {
                mContentValues.put(CcastVideoColumns.STADIUM_PLAN_ID, item.stadiumPlanId);
            }

            if (saveColumns.contains(CcastVideoColumns.CAMERA_POSITION)) {
                mContentValues.put(CcastVideoColumns.CAMERA_POSITION, item.cameraPosition);
            }

            if (saveColumns.contains(CcastVideoColumns.DIVA_VIDEO_ID)) {
                mContentValues.put(CcastVideoColumns.DIVA_VIDEO_ID, item.divaVideoId);
            }

            if (saveColumns.contains(CcastVideoColumns.DIVA_DEFAULT)) {
                mContentValues.put(CcastVideoColumns.DIVA_DEFAULT, item.divaDefault);
            }

            if (saveColumns.contains(CcastVideoColumns.DIVA_VIDEO_ID_ENHANCED)) {
                mContentValues.put(CcastVideoColumns.DIVA_VIDEO_ID_ENHANCED, item.divaVideoIdEnhanced);
            }

            if (saveColumns.contains(CcastVideoColumns.DIVA_ENHANCED)) {
                mContentValues.put(CcastVideoColumns.DIVA_ENHANCED, item.divaEnhanced);
            }
        }
    }

    /**
     * Writes every column; _id is skipped when it is 0 so that an insert gets a new id, while the
     * values for an existing row keep its _id.
     */
    private void setValues(CcastVideo item) {
        if (item._id != 0) {
            mContentValues.put(CcastVideoColumns._ID, item._id);
        }
        mContentValues.put(CcastVideoColumns.ID, item.id);
        mContentValues.put(CcastVideoColumns.STADIUM_PLAN_ID, item.stadiumPlanId);
        mContentValues.put(CcastVideoColumns.CAMERA_POSITION, item.cameraPosition);
        mContentValues.put(CcastVideoColumns.DIVA_VIDEO_ID, item.divaVideoId);
        mContentValues.put(CcastVideoColumns.DIVA_DEFAULT, item.divaDefault);
        mContentValues.put(CcastVideoColumns.DIVA_VIDEO_ID_ENHANCED, item.divaVideoIdEnhanced);
        mContentValues.put(CcastVideoColumns.DIVA_ENHANCED, item.divaEnhanced);
    }

    @Override
    public Uri uri() {
        return CcastVideoColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored in this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, CcastVideoSelection where) {
        // A null where passes a null selection and null args, which updates every row of the
        // table; returns the number of rows changed.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Each put method returns this so calls can be chained, and each Null variant stores SQL NULL
     * in its column.
     */
    public CcastVideoContentValues putId(long value) {
        mContentValues.put(CcastVideoColumns.ID, value);
        return this;
    }

    public CcastVideoContentValues putIdNull() {
        mContentValues.putNull(CcastVideoColumns.ID);
        return this;
    }

    public CcastVideoContentValues putStadiumPlanId(int value) {
        mContentValues.put(CcastVideoColumns.STADIUM_PLAN_ID, value);
        return this;
    }

    public CcastVideoContentValues putStadiumPlanIdNull() {
        mContentValues.putNull(CcastVideoColumns.STADIUM_PLAN_ID);
        return this;
    }

    public CcastVideoContentValues putCameraPosition(int value) {
        mContentValues.put(CcastVideoColumns.CAMERA_POSITION, value);
        return this;
    }

    public CcastVideoContentValues putCameraPositionNull() {
        mContentValues.putNull(CcastVideoColumns.CAMERA_POSITION);
        return this;
    }

    public CcastVideoContentValues putDivaVideoId(String value) {
        mContentValues.put(CcastVideoColumns.DIVA_VIDEO_ID, value);
        return this;
    }

    public CcastVideoContentValues putDivaVideoIdNull() {
        mContentValues.putNull(CcastVideoColumns.DIVA_VIDEO_ID);
        return this;
    }

    public CcastVideoContentValues putDivaDefault(String value) {
        mContentValues.put(CcastVideoColumns.DIVA_DEFAULT, value);
        return this;
    }

    public CcastVideoContentValues putDivaDefaultNull() {
        mContentValues.putNull(CcastVideoColumns.DIVA_DEFAULT);
        return this;
    }

    public CcastVideoContentValues putDivaVideoIdEnhanced(String value) {
        mContentValues.put(CcastVideoColumns.DIVA_VIDEO_ID_ENHANCED, value);
        return this;
    }

    public CcastVideoContentValues putDivaVideoIdEnhancedNull() {
        mContentValues.putNull(CcastVideoColumns.DIVA_VIDEO_ID_ENHANCED);
        return this;
    }

    public CcastVideoContentValues putDivaEnhanced(String value) {
        mContentValues.put(CcastVideoColumns.DIVA_ENHANCED, value);
        return this;
    }

    public CcastVideoContentValues putDivaEnhancedNull() {
        mContentValues.putNull(CcastVideoColumns.DIVA_ENHANCED);
        return this;
    }
}
