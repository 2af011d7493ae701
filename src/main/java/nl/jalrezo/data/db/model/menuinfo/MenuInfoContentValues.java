/*
 * Turns a MenuInfo into ContentValues keyed by menu_info column names, either for all columns or
 * only those in a save list. It also offers chained setters and an update call against the
 * menu_info URI.
 */
package nl.jalrezo.data.db.model.menuinfo;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class MenuInfoContentValues extends AbstractContentValues {

    public MenuInfoContentValues() { }

    public MenuInfoContentValues(MenuInfo data) {
        setValues(data);
    }

    /**
     * A null list writes every column. Otherwise only the unqualified names it contains are
     * written, so an empty list gives no values. _id is added only when it is nonzero and listed.
     */
    public MenuInfoContentValues(MenuInfo data, List<String> saveColumns) {
        if (saveColumns == null) {
            setValues(data);
        } else {
            if (data._id != 0 && saveColumns.contains(MenuInfoColumns._ID)) {
                mContentValues.put(MenuInfoColumns._ID, data._id);
            }

            if (saveColumns.contains(MenuInfoColumns.SINGLE_COLUMN)) {
                mContentValues.put(MenuInfoColumns.SINGLE_COLUMN, data.singleColumn);
            }

            if (saveColumns.contains(MenuInfoColumns.HOME_IMAGE)) {
                mContentValues.put(MenuInfoColumns.HOME_IMAGE, data.homeImage);
            }

            if (saveColumns.contains(MenuInfoColumns.LIVE_MATCH_COUNT)) {
                mContentValues.put(MenuInfoColumns.LIVE_MATCH_COUNT, data.liveMatchCount);
            }

            if (saveColumns.contains(MenuInfoColumns.MATCH_MAPPING)) {
                mContentValues.put(MenuInfoColumns.MATCH_MAPPING, data.matchMapping);
            }
        }
    }

    private void setValues(MenuInfo data) {
        // An _id of 0 is left out, so an insert does not write it.
        if (data._id != 0) {
            mContentValues.put(MenuInfoColumns._ID, data._id);
        }

        mContentValues.put(MenuInfoColumns.SINGLE_COLUMN, data.singleColumn);

        mContentValues.put(MenuInfoColumns.HOME_IMAGE, data.homeImage);

        mContentValues.put(MenuInfoColumns.LIVE_MATCH_COUNT, data.liveMatchCount);

        mContentValues.put(MenuInfoColumns.MATCH_MAPPING, data.matchMapping);

    }

    @Override
    public Uri uri() {
        return MenuInfoColumns.CONTENT_URI;
    }

    /**
     * Updates the rows matched by where with the values set so far and returns the count the
     * resolver reports. A null where passes no selection, which targets every row at the URI.
     */
    public int update(ContentResolver contentResolver, MenuInfoSelection where) {
        return contentResolver.update(uri(),
                values(),
                where == null ? null : where.sel(),
                where == null ? null : where.args());
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    public MenuInfoContentValues putSingleColumn(int value) {
        mContentValues.put(MenuInfoColumns.SINGLE_COLUMN, value);
        return this;
    }

    /**
     * Stores an explicit SQL NULL. Leaving the column out instead keeps the stored value on
     * update.
     */
    public MenuInfoContentValues putSingleColumnNull() {
        mContentValues.putNull(MenuInfoColumns.SINGLE_COLUMN);
        return this;
    }

    public MenuInfoContentValues putHomeImage(String value) {
        mContentValues.put(MenuInfoColumns.HOME_IMAGE, value);
        return this;
    }

    public MenuInfoContentValues putHomeImageNull() {
        mContentValues.putNull(MenuInfoColumns.HOME_IMAGE);
        return this;
    }

    public MenuInfoContentValues putLiveMatchCount(int value) {
        mContentValues.put(MenuInfoColumns.LIVE_MATCH_COUNT, value);
        return this;
    }

    public MenuInfoContentValues putLiveMatchCountNull() {
        mContentValues.putNull(MenuInfoColumns.LIVE_MATCH_COUNT);
        return this;
    }

    public MenuInfoContentValues putMatchMapping(String value) {
        mContentValues.put(MenuInfoColumns.MATCH_MAPPING, value);
        return this;
    }

    public MenuInfoContentValues putMatchMappingNull() {
        mContentValues.putNull(MenuInfoColumns.MATCH_MAPPING);
        return this;
    }
}
