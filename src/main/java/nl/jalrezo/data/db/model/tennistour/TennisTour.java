/*
 * Database model for a tennis tour row that turns itself into a content-provider insert or update
 * for a batch. addAllContentOperations builds the row's values through TennisTourContentValues,
 * limited to the merged save columns, and records its index in the shared results map so that a
 * model gets one operation per batch. The URI, selection and unique-selection methods all point at
 * the tennis_tour table, with uniqueness on the tour id.
 */
package nl.jalrezo.data.db.model.tennistour;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.tennis.TennisTourSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Database model for one tennis tour row.
 */
@JsonPathObject
public class TennisTour extends TennisTourSkeleton implements DatabaseModel {

    /**
     * Columns this instance always wants saved; null adds no limit of its own. They are merged
     * into whatever list a batch passes in.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> columns) {
        this.mSaveColumns = columns;
    }

    /**
     * Adds this tour's insert (_id 0) or update by _id to the batch at most once and returns its
     * index.
     */
    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> results, ArrayList<ContentProviderOperation> operations, List<String> saveColumns) {
        // results is shared across one batch: a hit means this model already has an operation, and
        // that index is returned without adding another.
        Integer insertedAt = results.get(this);
        if (insertedAt == null) {
            if (mSaveColumns != null) {
                if (saveColumns == null) {
                    saveColumns = mSaveColumns;
                } else {
                    // Copies before adding so the caller's list is not changed; e.g. a passed
                    // [name] plus own [id] gives [name, id]. With both lists null every column is
                    // written.
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }
            // The new operation's index is the list size before the add, e.g. 3 when three
            // operations are already queued.
            insertedAt = operations.size();
            ContentValues values = new TennisTourContentValues(this, saveColumns).values();
            // _id 0 marks a row not yet stored, so it becomes an insert; any other value updates
            // the row with that _id.
            if (_id == 0) {
                operations.add(ContentProviderOperation.newInsert(getContentUri()).withValues(values).build());
            } else {
                operations.add(ContentProviderOperation.newUpdate(getContentUri()).withValues(values)
                        .withSelection(TennisTourColumns._ID + "=?", new String[]{String.valueOf(_id)}).build());
            }
            results.put(this, insertedAt);
        }
        return insertedAt;
    }

    @Override
    public final TennisTourContentValues getContentValues() {
        return new TennisTourContentValues(this, null);
    }

    @Override
    public final Uri getContentUri() {
        return TennisTourColumns.CONTENT_URI;
    }

    @Override
    public final TennisTourSelection newSelectionInstance() {
        return new TennisTourSelection();
    }

    /**
     * Uniqueness is keyed on the tour id column, not the row _id.
     */
    @Override
    public final TennisTourSelection getUniqueSelection() {
        return new TennisTourSelection().id(id);
    }
}
