/*
 * Names the tennis_tour table, its content URI and its columns.
 */
package nl.jalrezo.data.db.model.tennistour;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * SQL table for tennis tours.
 */
public class TennisTourColumns implements BaseColumns {

    public static final String TABLE_NAME = "tennis_tour";

    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = "_id";

    /**
     * tourId.
     */
    public static final String ID = "id";

    public static final String NAME = "name";

    /**
     * Each column is prefixed with the table name so queries that join other tables stay
     * unambiguous.
     */
    public static final String[] FULL_PROJECTION = new String[]{
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + NAME
    };
}
