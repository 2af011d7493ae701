package nl.jalrezo.data.db.model.soccercard;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.type.CardType;
import nl.jalrezo.data.type.TeamSide;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Reads SoccerCard rows. Every column name is looked up as prefix + name, so aliased columns such
 * as those from aliasColumnList can be read.
 */
public class SoccerCardCursor extends AbstractCursor<SoccerCard> {

    private SoccerCardSelection selection;

    private String prefix = "";

    public SoccerCardCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * The prefix must equal the alias prefix used in the query's projection, or the column lookups
     * will not find the columns.
     */
    public SoccerCardCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public SoccerCardCursor(Cursor cursor, SoccerCardSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * Get the {@code id} value.
     */
    public long getIdVal() {
        String columnName = prefix + SoccerCardColumns.ID;
        return getLongOrNull(columnName);
    }

    /**
     * Get the {@code player_id} value.
     */
    public long getPlayerIdVal() {
        String columnName = prefix + SoccerCardColumns.PLAYER_ID;
        return getLongOrNull(columnName);
    }

    /**
     * Get the {@code minute} value.
     */
    public int getMinuteVal() {
        String columnName = prefix + SoccerCardColumns.MINUTE;
        return getIntOrNull(columnName);
    }

    /**
     * Get the {@code formatted_minute} value.
     * Can be {@code null}.
     */
    public String getFormattedMinuteVal() {
        String columnName = prefix + SoccerCardColumns.FORMATTED_MINUTE;
        return getStringOrNull(columnName);
    }

    /**
     * Get the {@code card_type} value.
     * Can be {@code null}.
     */
    public CardType getCardTypeVal() {
        String columnName = prefix + SoccerCardColumns.CARD_TYPE;
        String stringVal = getStringOrNull(columnName);
        // valueOf throws IllegalArgumentException when a stored string is not a CardType constant
        // name.
        return stringVal == null ? null : CardType.valueOf(stringVal);
    }

    /**
     * Get the {@code team_side} value.
     * Can be {@code null}.
     */
    public TeamSide getTeamSideVal() {
        String columnName = prefix + SoccerCardColumns.TEAM_SIDE;
        String stringVal = getStringOrNull(columnName);
        return stringVal == null ? null : TeamSide.valueOf(stringVal);
    }

    /**
     * Get the {@code match__id} value.
     */
    public long getMatchDbId() {
        return getLongOrNull(prefix + SoccerCardColumns.MATCH__ID);
    }

    /**
     * Returns a new {@link SoccerCard} built from the row in the cursor.
     */
    public SoccerCard get() {
        // Uses no resolver and depth 0, so only matchDbId is filled and match stays unloaded.
        return get(null, getPosition(), false, 0);
    }

    /**
     * Returns a new {@link SoccerCard} built from the row in the cursor.
     *
     * @param contentResolver to use for potential sub requests
     * @param position        of the desired cursor row
     */
    public SoccerCard get(ContentResolver contentResolver, int position) {
        // Depth 1 loads the linked match, and that match is itself read with depth 0.
        return get(contentResolver, position, 1);
    }

    /**
     * Returns a new {@link SoccerCard} built from the row in the cursor.
     *
     * @param contentResolver to use for potential sub requests
     * @param position        of the desired cursor row
     * @param recursionDepth  depth of recursion for potential sub requests
     */
    public SoccerCard get(ContentResolver contentResolver, int position, int recursionDepth) {
        return get(contentResolver, position, false, recursionDepth);
    }

    /**
     * Returns a new {@link SoccerCard} built from the row in the cursor.
     *
     * @param contentResolver to use for potential sub requests
     * @param position        of the desired cursor row
     * @param close           whether to close the cursor after the request
     * @param recursionDepth  depth of recursion for potential sub requests
     */
    public SoccerCard get(ContentResolver contentResolver, int position, boolean close, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        SoccerCard item = null;
        // If the position cannot be reached, null is returned, and the cursor is still closed when
        // close is true.
        if (cursor.moveToPosition(position)) {
            item = fromCursor();
            if (item != null && recursionDepth > 0) {
                // A matchDbId of 0 or less means no linked row, so no sub-query is made.
                if (item.matchDbId > 0) {
                    // Each level passes recursionDepth - 1, so nested lookups end. For example,
                    // depth 2 loads the match and lets it load its own references one level deep.
                    item.match = SoccerMatch.getByDbId(contentResolver, item.matchDbId, recursionDepth - 1);
                }
            }
        }
        if (close) {
            cursor.close();
        }
        return item;
    }

    /**
     * The items of all rows in the cursor.
     */
    public ArrayList<SoccerCard> getAll() {
        return getAll(null, false, 0);
    }

    /**
     * The items of all rows in the cursor.
     *
     * @param contentResolver to use for potential sub requests
     * @param close           whether to close the cursor after the request
     */
    public ArrayList<SoccerCard> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    /**
     * The items of all rows in the cursor.
     *
     * @param contentResolver to use for potential sub requests
     * @param close           whether to close the cursor after the request
     * @param recursionDepth  depth of recursion for potential sub requests
     */
    public ArrayList<SoccerCard> getAll(ContentResolver contentResolver, boolean close, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        ArrayList<SoccerCard> items = new ArrayList<>(cursor.getCount());
        // Always starts from the first row, whatever the current position, and ends past the last
        // row.
        if (cursor.moveToFirst()) {
            do {
                SoccerCard item = fromCursor();
                if (item != null && recursionDepth > 0) {
                    if (item.matchDbId > 0) {
                        item.match = SoccerMatch.getByDbId(contentResolver, item.matchDbId, recursionDepth - 1);
                    }
                }
                items.add(item);
            } while (cursor.moveToNext());
        }
        if (close) {
            cursor.close();
        }
        return items;
    }

    /**
     * Returns a new {@link SoccerCard} built from the current row in the cursor.
     */
    private SoccerCard fromCursor() {
        SoccerCard item = new SoccerCard();

        item._id = getLongOrNull(prefix + SoccerCardColumns._ID);
        // An _id of 0 is taken as no card, so null is returned and the other columns are not read.
        if (item._id == 0) {
            return null;
        }

        item.id = getLongOrNull(prefix + SoccerCardColumns.ID);
        item.playerId = getLongOrNull(prefix + SoccerCardColumns.PLAYER_ID);
        item.minute = getIntOrNull(prefix + SoccerCardColumns.MINUTE);
        item.formattedMinute = getStringOrNull(prefix + SoccerCardColumns.FORMATTED_MINUTE);

        // A NULL column leaves the enum field at its default. An unknown name makes valueOf throw.
        String cardTypeString = getStringOrNull(prefix + SoccerCardColumns.CARD_TYPE);
        if (cardTypeString != null) {
            item.cardType = CardType.valueOf(cardTypeString);
        }

        String teamSide = getStringOrNull(prefix + SoccerCardColumns.TEAM_SIDE);
        if (teamSide != null) {
            item.teamSide = TeamSide.valueOf(teamSide);
        }

        item.matchDbId = getLongOrNull(prefix + SoccerCardColumns.MATCH__ID);
        return item;
    }


}
