/*
 * Reads timeline MOTM rows from a wrapped Android Cursor into TimelineItemSoccerMotm entities. It
 * can also load the linked data for each row through a ContentResolver. Every column name is built
 * as prefix plus the bare name, so the same reader works on joined results whose columns carry a
 * prefix. fromCursor maps the current row, while get and getAll position the cursor first. When
 * maxRecursion is above zero, they load the SoccerMatch and the home and away SoccerPlayer lists,
 * passing maxRecursion - 1 so nested lookups stop after a fixed depth.
 */
package nl.jalrezo.data.db.model.timelineitemsoccermotm;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * SoccerMatch motm
 */
public class TimelineItemSoccerMotmCursor extends AbstractCursor<TimelineItemSoccerMotm> {
    private TimelineItemSoccerMotmSelection selection;

    public TimelineItemSoccerMotmCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * For aliased columns: with prefix "motm." the getters and fromCursor read "motm.id",
     * "motm.is_result" and "motm.match__id".
     */
    public TimelineItemSoccerMotmCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    /**
     * Keeps the selection that produced this cursor, as passed by
     * TimelineItemSoccerMotmSelection.query.
     */
    public TimelineItemSoccerMotmCursor(Cursor cursor,
                                        TimelineItemSoccerMotmSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    public long getIdVal() {
        String _column = prefix + "id";
        return this.getLongOrNull(_column);
    }

    public boolean getIsResultVal() {
        String _column = prefix + "is_result";
        return this.getBooleanOrNull(_column);
    }

    public long getMatchDbId() {
        return this.getLongOrNull(prefix + "match__id");
    }

    /**
     * Maps the current row with recursion 0, so no relations are loaded and no resolver is needed.
     */
    public TimelineItemSoccerMotm get() {
        return get(null, this.getPosition(), false, 0);
    }

    /**
     * Depth 1 loads the match and both player lists, but those are loaded with depth 0, so their
     * own relations stay empty.
     */
    public TimelineItemSoccerMotm get(ContentResolver resolver, int position) {
        return get(resolver, position, 1);
    }

    public TimelineItemSoccerMotm get(ContentResolver resolver, int position,
                                      int maxRecursion) {
        return get(resolver, position, false, maxRecursion);
    }

    /**
     * Returns null when moveToPosition fails, which happens for an out-of-range position or an
     * empty cursor, and also when the row's _id is 0. With maxRecursion above zero the resolver
     * must be non-null, because the player queries call it directly. The cursor is closed only
     * when closeCursor is true, and that holds even if the move failed.
     */
    public TimelineItemSoccerMotm get(ContentResolver resolver, int position,
                                      boolean closeCursor, int maxRecursion) {
        Cursor cursor = getWrappedCursor();
        TimelineItemSoccerMotm dbEntity = null;
        if (cursor.moveToPosition(position)) {
            dbEntity = fromCursor();
            if (dbEntity != null && maxRecursion > 0) {
                // A matchDbId of 0 or below means there is no linked match, so match stays null
                // and no lookup is made.
                if (dbEntity.matchDbId > 0) {
                    dbEntity.match = SoccerMatch.getByDbId(resolver, dbEntity.matchDbId, maxRecursion - 1);
                }
                // The parent id travels as a URI query parameter instead of a selection clause.
                // The content provider that reads this parameter decides which player rows belong
                // to the item.
                Uri.Builder _builder = nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerColumns.CONTENT_URI.buildUpon();
                _builder.appendQueryParameter("ref_timeline_item_soccer_motm_home_players_parent_id", String.valueOf(getDbId()));
                // The nested cursor is read with closeCursor true, so each player query's cursor
                // is closed once its list is built.
                dbEntity.homePlayers = new nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerCursor(resolver.query(_builder.build(), nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerColumns.FULL_PROJECTION, null, null, null)).getAll(resolver, true, maxRecursion - 1);
                _builder = nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerColumns.CONTENT_URI.buildUpon();
                _builder.appendQueryParameter("ref_timeline_item_soccer_motm_away_players_parent_id", String.valueOf(getDbId()));
                dbEntity.awayPlayers = new nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerCursor(resolver.query(_builder.build(), nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerColumns.FULL_PROJECTION, null, null, null)).getAll(resolver, true, maxRecursion - 1);
            }
        }
        if (closeCursor) {
            cursor.close();
        }
        return dbEntity;
    }

    /**
     * No recursion and no cursor closing, so the caller still owns the cursor afterwards.
     */
    public ArrayList<TimelineItemSoccerMotm> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<TimelineItemSoccerMotm> getAll(ContentResolver resolver, boolean closeCursor) {
        return getAll(resolver, closeCursor, 1);
    }

    /**
     * Walks from the first row to the last and presizes the list to getCount, so an empty cursor
     * gives an empty list. Each row gets the same loading as get. At depth 1 with n rows, that
     * means up to 3n extra queries: one match lookup and two player queries per row.
     */
    public ArrayList<TimelineItemSoccerMotm> getAll(ContentResolver resolver, boolean closeCursor,
                                                    int maxRecursion) {
        Cursor cursor = getWrappedCursor();
        ArrayList<TimelineItemSoccerMotm> dbEntities = new ArrayList<TimelineItemSoccerMotm>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                TimelineItemSoccerMotm dbEntity = fromCursor();
                if (dbEntity != null && maxRecursion > 0) {
                    if (dbEntity.matchDbId > 0) {
                        dbEntity.match = SoccerMatch.getByDbId(resolver, dbEntity.matchDbId, maxRecursion - 1);
                    }
                    Uri.Builder _builder = nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerColumns.CONTENT_URI.buildUpon();
                    _builder.appendQueryParameter("ref_timeline_item_soccer_motm_home_players_parent_id", String.valueOf(getDbId()));
                    dbEntity.homePlayers = new nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerCursor(resolver.query(_builder.build(), nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerColumns.FULL_PROJECTION, null, null, null)).getAll(resolver, true, maxRecursion - 1);
                    _builder = nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerColumns.CONTENT_URI.buildUpon();
                    _builder.appendQueryParameter("ref_timeline_item_soccer_motm_away_players_parent_id", String.valueOf(getDbId()));
                    dbEntity.awayPlayers = new nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerCursor(resolver.query(_builder.build(), nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerColumns.FULL_PROJECTION, null, null, null)).getAll(resolver, true, maxRecursion - 1);
                }
                // A row whose _id reads as 0 is added as a null entry.
                dbEntities.add(dbEntity);
            } while (cursor.moveToNext());
        }
        if (closeCursor) {
            cursor.close();
        }
        return dbEntities;
    }

    /**
     * Reads the row at the current cursor position and returns null when _id reads as 0. Only id,
     * isResult and matchDbId are filled from columns, and the relation fields stay unset for get
     * and getAll to fill.
     */
    private TimelineItemSoccerMotm fromCursor() {
        TimelineItemSoccerMotm dbEntity = new TimelineItemSoccerMotm();
        dbEntity._id = this.getLongOrNull(prefix + "_id");
        if (dbEntity._id == 0) {
            dbEntity = null;
        } else {
            dbEntity.id = this.getLongOrNull(prefix + "id");
            dbEntity.isResult = this.getBooleanOrNull(prefix + "is_result");
            dbEntity.matchDbId = this.getLongOrNull(prefix + "match__id");
        }
        return dbEntity;
    }

    /**
     * Empty by default, so columns are read by their bare names.
     */
    private String prefix = "";
}
