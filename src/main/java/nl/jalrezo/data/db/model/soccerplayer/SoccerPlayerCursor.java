/*
 * Reads rows of the soccer_player table from a wrapped Cursor, either one column at a time through
 * the get...Val accessors or as whole SoccerPlayer objects through get and getAll. Every column
 * name is the prefix field plus the bare column name, so the same class can read a result whose
 * columns carry a prefix. get and getAll both use fromCursor for the scalar fields. When recursing
 * is above zero, they also query the ContentResolver for the TimelineItemSoccerMotm rows linked as
 * home and away players, passing recursing minus one down. A ContentResolver is needed only when
 * recursing is above zero.
 */
package nl.jalrezo.data.db.model.soccerplayer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmColumns;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmCursor;
import nl.jalrezo.data.type.PlayerType;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code soccer_player} table.
 */
public class SoccerPlayerCursor extends AbstractCursor<SoccerPlayer> {
    /**
     * Prepended to each column name: with prefix "p_" the first name is read from column
     * "p_first_name". It is empty by default, so plain column names are used.
     */
    private String prefix = "";
    private SoccerPlayerSelection selection;

    public SoccerPlayerCursor(Cursor cursor) {
        super(cursor);
    }

    public SoccerPlayerCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public SoccerPlayerCursor(Cursor cursor, SoccerPlayerSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * Id, as it is sent and received via JSON.
     */
    public long getIdVal() {
        String key = prefix + "id";
        // This reads the JSON id column, which is separate from the BaseColumns._ID row id that
        // fromCursor checks.
        return getLongOrNull(key);
    }

    /**
     * First name of the player
     */
    public String getFirstNameVal() {
        String key = prefix + "first_name";
        return getStringOrNull(key);
    }

    /**
     * Last name of the player
     */
    public String getLastNameVal() {
        String key = prefix + "last_name";
        return getStringOrNull(key);
    }

    /**
     * Fullname of the player
     */
    public String getFullnameVal() {
        String key = prefix + "fullname";
        return getStringOrNull(key);
    }

    /**
     * Jersey number of the player
     */
    public int getJerseyNumberVal() {
        String key = prefix + "jersey_number";
        return getIntOrNull(key);
    }

    /**
     * Country of the player
     */
    public String getCountryVal() {
        String key = prefix + "country";
        return getStringOrNull(key);
    }

    /**
     * Image of the player
     */
    public String getImageVal() {
        String key = prefix + "image";
        return getStringOrNull(key);
    }

    /**
     * Birth date of the player
     */
    public long getBirthDateVal() {
        String key = prefix + "birth_date";
        return getLongOrNull(key);
    }

    /**
     * Type value of the player on the pitch
     *
     * @return {@code null} if the column value is {@code null}
     */
    public PlayerType getTypeVal() {
        String key = prefix + "type";
        String value = getStringOrNull(key);
        // valueOf needs the stored text to match a PlayerType constant name exactly, which is how
        // SoccerPlayerSelection.type writes it through name(); any other text throws
        // IllegalArgumentException.
        return value == null ? null : PlayerType.valueOf(value);
    }

    public SoccerPlayer get() {
        // Reads the row at the current position with recursing 0, so no child queries are made and
        // the null resolver is never touched; the cursor is left open.
        return get(null, getPosition(), false, 0);
    }

    @Override
    public SoccerPlayer get(ContentResolver contentResolver, int position) {
        // The default of one recursion level loads the player's home and away lists but no deeper
        // foreign models.
        return get(contentResolver, position, 1);
    }

    @Override
    public SoccerPlayer get(ContentResolver contentResolver, int position,
            int recursing) {
        return get(contentResolver, position, false, recursing);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SoccerPlayer get(ContentResolver contentResolver, int position,
            boolean close, int recursing) {
        Cursor cursor = getWrappedCursor();
        SoccerPlayer item = null;

        /* If the index could not be retrieved, return null */
        if (cursor.moveToPosition(position)) {
            item = fromCursor();

            // item is null when the row's _id is 0 (see fromCursor), and such rows get no child
            // lookup.
            if (recursing > 0 && item != null) {
                Uri childUri;

                // The query parameter carries this row's getDbId() value so the provider can
                // return the TimelineItemSoccerMotm rows linked to this player as home players;
                // contentResolver must be non-null on this path.
                childUri = TimelineItemSoccerMotmColumns.CONTENT_URI.buildUpon()
                        .appendQueryParameter(
                                "ref_timeline_item_soccer_motm_home_players_child_id",
                                String.valueOf(getDbId())).build();
                Cursor childCursor = contentResolver.query(childUri,
                        TimelineItemSoccerMotmColumns.FULL_PROJECTION, null, null, null);
                // The child list is read with one less recursion level, so with recursing 1 the
                // children are built with recursing 0 and make no further queries.
                item.homePlayers = new TimelineItemSoccerMotmCursor(childCursor).getAll(contentResolver, true, recursing - 1); //Do not reuse the childcursor, fetch all foreign models

                // This is the same lookup through the away-players parameter, reusing the childUri
                // and childCursor variables.
                childUri = TimelineItemSoccerMotmColumns.CONTENT_URI.buildUpon()
                        .appendQueryParameter(
                                "ref_timeline_item_soccer_motm_away_players_child_id",
                                String.valueOf(getDbId())).build();
                childCursor = contentResolver.query(childUri,
                        TimelineItemSoccerMotmColumns.FULL_PROJECTION, null, null, null);
                item.awayPlayers = new TimelineItemSoccerMotmCursor(childCursor).getAll(contentResolver, true, recursing - 1); //Do not reuse the childcursor, fetch all foreign models
            }
        }
        // Closing here ends all use of this wrapper, so pass close only when no further reads
        // follow.
        if (close) {
            cursor.close();
        }
        return item;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<SoccerPlayer> getAll() {
        return getAll(null, false, 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<SoccerPlayer> getAll(ContentResolver contentResolver,
                                          boolean close) {
        return getAll(contentResolver, close, 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<SoccerPlayer> getAll(ContentResolver contentResolver,
                                          boolean close, int recursing) {
        Cursor cursor = getWrappedCursor();
        // The capacity is the row count. Rows whose fromCursor result is null are still added, so
        // the list can hold null entries and its size equals the number of rows visited.
        ArrayList<SoccerPlayer> list = new ArrayList<>(cursor.getCount());

        /* Only add if the cursor was moved to the first entry */
        if (cursor.moveToFirst()) {
            do {
                //Generate the foreign models if loops deemed necessary
                SoccerPlayer item = this.fromCursor();

                // This is the same child lookup as in get, repeated for each row with getDbId()
                // read at the current position.
                if (recursing > 0 && item != null) {
                    Uri childUri;

                    childUri = TimelineItemSoccerMotmColumns.CONTENT_URI.buildUpon()
                            .appendQueryParameter(
                                    "ref_timeline_item_soccer_motm_home_players_child_id",
                                    String.valueOf(getDbId())).build();
                    Cursor childCursor = contentResolver.query(childUri,
                            TimelineItemSoccerMotmColumns.FULL_PROJECTION, null, null, null);
                    item.homePlayers = new TimelineItemSoccerMotmCursor(childCursor).getAll(contentResolver, true, recursing - 1); //Do not reuse the childcursor, fetch all foreign models

                    childUri = TimelineItemSoccerMotmColumns.CONTENT_URI.buildUpon()
                            .appendQueryParameter(
                                    "ref_timeline_item_soccer_motm_away_players_child_id",
                                    String.valueOf(getDbId())).build();
                    childCursor = contentResolver.query(childUri,
                            TimelineItemSoccerMotmColumns.FULL_PROJECTION, null, null, null);
                    item.awayPlayers = new TimelineItemSoccerMotmCursor(childCursor).getAll(contentResolver, true, recursing - 1); //Do not reuse the childcursor, fetch all foreign models
                }

                list.add(item);
            } while (cursor.moveToNext());
        }
        if (close) {
            cursor.close();
        }
        return list;
    }

    /**
     * Builds a SoccerPlayer from the current row only; moving the cursor is the caller's job.
     */
    private SoccerPlayer fromCursor() {
        SoccerPlayer item = new SoccerPlayer();

        item._id = getLongOrNull(prefix + BaseColumns._ID);
        // An _id of 0 marks the row as having no player, so the method returns null and skips the
        // other columns.
        if (item._id == 0) {
            item = null;
        } else {
            item.id = getLongOrNull(prefix + "id");
            item.firstName = getStringOrNull(prefix + "first_name");
            item.lastName = getStringOrNull(prefix + "last_name");
            item.fullname = getStringOrNull(prefix + "fullname");
            item.jerseyNumber = getIntOrNull(prefix + "jersey_number");
            item.country = getStringOrNull(prefix + "country");
            item.image = getStringOrNull(prefix + "image");
            item.birthDate = getLongOrNull(prefix + "birth_date");

            String typevalue = getStringOrNull(prefix + "type");
            // A null type column leaves item.type unset instead of passing null to valueOf.
            if (typevalue != null) {
                item.type = PlayerType.valueOf(typevalue);
            }
        }

        return item;
    }
}
