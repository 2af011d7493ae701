package nl.jalrezo.data.db.model.timelineitemsoccermotm;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Column values for one timeline_item_soccer_motm row, built from a model or set column by column.
 */
public class TimelineItemSoccerMotmContentValues extends AbstractContentValues {


    public TimelineItemSoccerMotmContentValues() {
        super();
    }

    public TimelineItemSoccerMotmContentValues(TimelineItemSoccerMotm aItem) {
        setValues(aItem);
    }

    /**
     * A null list writes every column. Otherwise only the listed columns are written, so the
     * others keep their stored values on update.
     */
    public TimelineItemSoccerMotmContentValues(TimelineItemSoccerMotm aItem, List<String> aSaveColumnList) {
        if (aSaveColumnList == null) {
            setValues(aItem);
        } else {
            // _id is left out while it is 0, so a new row does not carry 0 as its key.
            if (aItem._id != 0 && aSaveColumnList.contains(TimelineItemSoccerMotmColumns._ID)) {
                mContentValues.put(TimelineItemSoccerMotmColumns._ID, aItem._id);
            }
            if (aSaveColumnList.contains(TimelineItemSoccerMotmColumns.ID)) {
                mContentValues.put(TimelineItemSoccerMotmColumns.ID, aItem.id);
            }
            if (aSaveColumnList.contains(TimelineItemSoccerMotmColumns.IS_RESULT)) {
                mContentValues.put(TimelineItemSoccerMotmColumns.IS_RESULT, aItem.isResult);
            }
            if (aSaveColumnList.contains(TimelineItemSoccerMotmColumns.MATCH__ID)) {
                // match__id is taken from the held match's _id, or else from matchDbId. When neither
                // is non-zero it is null; addAllContentOperations then sets it with a later update
                // once a new match is stored.
                if (aItem.match != null && aItem.match._id != 0) {
                    mContentValues.put(TimelineItemSoccerMotmColumns.MATCH__ID, aItem.match._id);
                } else if (aItem.matchDbId != 0) {
                    mContentValues.put(TimelineItemSoccerMotmColumns.MATCH__ID, aItem.matchDbId);
                } else {
                    mContentValues.putNull(TimelineItemSoccerMotmColumns.MATCH__ID);
                }
            }
        }
    }

    private void setValues(TimelineItemSoccerMotm aItem) {
        // Same rules as the listed-columns path, applied to every column.
        if (aItem._id != 0) mContentValues.put(TimelineItemSoccerMotmColumns._ID, aItem._id);
        mContentValues.put(TimelineItemSoccerMotmColumns.ID, aItem.id);
        mContentValues.put(TimelineItemSoccerMotmColumns.IS_RESULT, aItem.isResult);
        if (aItem.match != null && aItem.match._id != 0) {
            mContentValues.put(TimelineItemSoccerMotmColumns.MATCH__ID, aItem.match._id);
        } else if (aItem.matchDbId != 0) {
            mContentValues.put(TimelineItemSoccerMotmColumns.MATCH__ID, aItem.matchDbId);
        } else {
            mContentValues.putNull(TimelineItemSoccerMotmColumns.MATCH__ID);
        }
    }

    @Override
    public Uri uri() {
        return TimelineItemSoccerMotmColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param aContentResolver The content resolver to use.
     * @param aWhere The selection to use (can be <code>null</code> for all rows).
     */
    public int update(ContentResolver aContentResolver, TimelineItemSoccerMotmSelection aWhere) {
        return aContentResolver.update(uri(), values(), aWhere == null ? null : aWhere.sel(), aWhere == null ? null : aWhere.args());
    }

    /**
    * Sets the value of id to aId.
    */
    public TimelineItemSoccerMotmContentValues putId(long aId) {
        mContentValues.put(TimelineItemSoccerMotmColumns.ID, aId);
        return this;
    }

    public TimelineItemSoccerMotmContentValues putIdNull() {
        mContentValues.putNull(TimelineItemSoccerMotmColumns.ID);
        return this;
    }

    /**
    * Sets the value of isResult to aIsResult.
    */
    public TimelineItemSoccerMotmContentValues putIsResult(boolean aIsResult) {
        mContentValues.put(TimelineItemSoccerMotmColumns.IS_RESULT, aIsResult);
        return this;
    }

    public TimelineItemSoccerMotmContentValues putIsResultNull() {
        mContentValues.putNull(TimelineItemSoccerMotmColumns.IS_RESULT);
        return this;
    }

    /**
     * Insert the database_id of a SoccerMatch into this ContentValues
     */
    public TimelineItemSoccerMotmContentValues putMatch(SoccerMatch aValue) {
        // aValue must not be null. Its _id is written as it is, even when 0.
        mContentValues.put(TimelineItemSoccerMotmColumns.MATCH__ID, aValue._id);
        return this;
    }

    public TimelineItemSoccerMotmContentValues putMatchNull() {
        mContentValues.putNull(TimelineItemSoccerMotmColumns.MATCH__ID);
        return this;
    }

}
