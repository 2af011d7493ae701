/*
 * Builds the ContentValues of one tennis_tour row from a tour. Each column is put when saveColumns
 * is null or names it.
 */
package nl.jalrezo.data.db.model.tennistour;

import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Values of one tennis_tour row.
 */
public class TennisTourContentValues extends AbstractContentValues {

    public TennisTourContentValues(TennisTour item, List<String> saveColumns) {
        // Besides being selected, _id must be nonzero, so a tour not yet stored gets its row id
        // from the insert.
        if (item._id != 0 && (saveColumns == null || saveColumns.contains(TennisTourColumns._ID))) {
            mContentValues.put(TennisTourColumns._ID, item._id);
        }
        if (saveColumns == null || saveColumns.contains(TennisTourColumns.ID)) {
            mContentValues.put(TennisTourColumns.ID, item.id);
        }
        if (saveColumns == null || saveColumns.contains(TennisTourColumns.NAME)) {
            mContentValues.put(TennisTourColumns.NAME, item.name);
        }
    }

    @Override
    public Uri uri() {
        return TennisTourColumns.CONTENT_URI;
    }
}
