/*
 * Queues a league and its standing groups as content provider operations in one batch, and loads a
 * league by row id. addAllContentOperations merges the column filter, builds values through
 * MlbLeagueContentValues, picks insert or update by _id, records the league's batch position in
 * the shared map, and then queues each standing group so that its league__id points at this
 * league. getByDbId reads through MlbLeagueCursor and closes the cursor itself.
 */
package nl.jalrezo.data.db.model.mlbleague;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroup;
import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroupColumns;
import nl.jalrezo.data.db.mlb.MlbLeagueSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * League model that adds itself and its standing groups to a content provider batch.
 */
@JsonPathObject
public class MlbLeague extends MlbLeagueSkeleton implements DatabaseModel {

    /**
     * Columns this league limits its saved values to, merged into any list the caller passes; when
     * both are null, every column is written.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> columns) {
        mSaveColumns = columns;
    }

    /**
     * Queues the league with no back reference and no caller columns, so only mSaveColumns, if
     * set, limits the values.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> map, ArrayList<ContentProviderOperation> batch) {
        return addAllContentOperations(map, batch, null, 0, null);
    }

    /**
     * Interface entry point: the caller's columns are passed on, with no back reference.
     */
    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> map, ArrayList<ContentProviderOperation> batch, List<String> columns) {
        return addAllContentOperations(map, batch, null, 0, columns);
    }

    /**
     * Returns this league's position in the batch. The map holds each model's position, so a model
     * reached twice is queued only once and its first position is returned. A non-null columns
     * list is copied before mSaveColumns is added, so the caller's list is left as it is.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> map, ArrayList<ContentProviderOperation> batch, String classBackRef, int backRefIndex, List<String> columns) {

        Integer index = map.get(this);

        if (index == null) {
            // When mSaveColumns is null, the caller's list is used unchanged. For example, caller
            // [name] with mSaveColumns [icon] gives the new list [name, icon].
            if (mSaveColumns != null) {
                if (columns == null) {
                    columns = mSaveColumns;
                } else {
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }

            // Read before the add below, so it is the position this league's own operation takes,
            // and the index a back reference must use.
            index = batch.size();

            MlbLeagueContentValues values = getContentValues(columns);

            ContentProviderOperation.Builder builder;
            // A zero _id means the row is not stored yet, so it is inserted; otherwise the
            // existing row is updated by its _id.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(MlbLeagueColumns.CONTENT_URI)
                        .withValues(values.values());

            } else {
                builder = ContentProviderOperation.newUpdate(MlbLeagueColumns.CONTENT_URI)
                        .withValues(values.values())
                        .withSelection("_id=?", new String[] {String.valueOf(_id)});

            }

            // Fills the named column with the result of the operation at backRefIndex, such as the
            // id an earlier insert produced.
            if (classBackRef != null) {
                builder.withValueBackReference(classBackRef, backRefIndex);
            }

            batch.add(builder.build());
            // Stored before the standing groups are visited, so any later call on this league in
            // the same batch finds its index and queues nothing more.
            map.put(this, index);

            if (standings != null) {
                for (MlbStandingGroup item: standings) {
                    // Each group's league__id is resolved from this league's insert result when the
                    // league is inserted in the same batch, or set to a stored league's _id.
                    if (_id == 0) {
                        // The group's league__id comes from the result of the league insert at
                        // index.
                        item.addAllContentOperations(map, batch, "league__id", index, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = item.addAllContentOperations(map, batch, null, 0, null);
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(MlbStandingGroupColumns.CONTENT_URI)
                                .withValue("league__id", _id);
                        if (item._id == 0) {
                            // A new group's own row id only exists after its insert at childIndex,
                            // so selection argument 0 is taken from that result; the one-slot
                            // array only holds its place.
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            // A stored group is selected by its known _id.
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(item._id)});
                        }
                        batch.add(childBuilder.build());
                    }
                    // Links the group back to this league in memory once its operations are
                    // queued.
                    item.league = this;
                }
            }

        }

        // Either the index stored earlier or the position just taken.
        return index;
    }

    @Override
    public final MlbLeagueContentValues getContentValues() {
        // Values for every column.
        return new MlbLeagueContentValues(this);
    }

    public final MlbLeagueContentValues getContentValues(List<String> columns) {
        // Only the listed columns; a null list means every column.
        return new MlbLeagueContentValues(this, columns);
    }

    @Override
    public final Uri getContentUri() {
        return MlbLeagueColumns.CONTENT_URI;
    }

    @Override
    public final MlbLeagueSelection newSelectionInstance() {
        return new MlbLeagueSelection();
    }

    @Override
    public final MlbLeagueSelection getUniqueSelection() {
        // The values always hold the ID column, since building values for all columns puts it
        // unconditionally.
        return getUniqueSelection(getContentValues().values());

    }

    /**
     * Matches on the ID column, not the local _id row id.
     */
    public final MlbLeagueSelection getUniqueSelection(ContentValues contentValues) {
            MlbLeagueSelection where = new MlbLeagueSelection();
            where.id(contentValues.getAsLong(MlbLeagueColumns.ID));
            return where;
    }

    public static MlbLeague getByDbId(ContentResolver contentResolver, long searchId) {
        // Depth 1 also loads the league's standing groups, one level down.
        return getByDbId(contentResolver, searchId, 1);
    }

    public static MlbLeague getByDbId(ContentResolver contentResolver, long searchId, int recursionDepth) {
        nl.jalrezo.data.db.model.mlbleague.MlbLeagueSelection where = new nl.jalrezo.data.db.model.mlbleague.MlbLeagueSelection();

        where._id(searchId);

        nl.jalrezo.data.db.model.mlbleague.MlbLeagueCursor cursor = where.query(contentResolver, MlbLeagueColumns.FULL_PROJECTION);

        try {
            // Position 0 is the only match; an empty result gives null, either from get or from
            // the caught exception.
            return cursor.get(contentResolver, 0, recursionDepth);
        } catch (android.database.CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            // The cursor is closed here in every case, since get is called without asking it to
            // close.
            cursor.close();
        }
    }

}
