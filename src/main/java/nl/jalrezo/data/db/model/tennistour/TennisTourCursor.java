package nl.jalrezo.data.db.model.tennistour;

import android.content.ContentResolver;
import android.database.Cursor;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code tennis_tour} table.
 */
public class TennisTourCursor extends AbstractCursor<TennisTour> {

    public TennisTourCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * The tour at position; null outside the result or for a row without _id.
     */
    @Override
    public TennisTour get(ContentResolver contentResolver, int position, boolean close, int level) {
        TennisTour item = null;
        if (moveToPosition(position) && getLongOrNull(TennisTourColumns._ID) != 0) {
            item = new TennisTour();
            item._id = getLongOrNull(TennisTourColumns._ID);
            item.id = getLongOrNull(TennisTourColumns.ID);
            item.name = getStringOrNull(TennisTourColumns.NAME);
        }
        if (close) {
            close();
        }
        return item;
    }
}
