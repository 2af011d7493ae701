package nl.fenralix.datalayerlib.database.base;

import android.content.ContentValues;
import android.net.Uri;

/**
 * The column values of one row, for the table at uri().
 */
public abstract class AbstractContentValues {

    protected final ContentValues mContentValues = new ContentValues();

    public AbstractContentValues() {
    }

    public ContentValues values() {
        return mContentValues;
    }

    public abstract Uri uri();
}
