/*
 * Names the mlb_league table, its content URI and its five columns, and builds the table-qualified
 * projection.
 */
package nl.jalrezo.data.db.model.mlbleague;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Table name, content URI, column names and projection for the mlb_league table.
 */
public class MlbLeagueColumns implements BaseColumns {

    public static final String TABLE_NAME = "mlb_league";
    /**
     * Prefixes the table name with the provider authority.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);
    // @formatter:off
    public static final String _ID = BaseColumns._ID;
    /**
     * The provider-side id, used for the unique selection, not the local _id.
     */
    public static final String ID = "id";
    public static final String SCOREBOARD_FEATURED = "scoreboard_featured";
    public static final String NAME = "name";
    public static final String ICON = "icon";

    // @formatter:on

    public static final String[] FULL_PROJECTION = new String[]{
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + SCOREBOARD_FEATURED,
            TABLE_NAME + "." + NAME,
            TABLE_NAME + "." + ICON
    };
}
