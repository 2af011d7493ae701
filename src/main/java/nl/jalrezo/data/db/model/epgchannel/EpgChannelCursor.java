/*
 * Wraps a query cursor over epg_channel rows and turns each row into an EpgChannel. Column names
 * are read with an optional prefix, matching the aliases built by
 * EpgChannelColumns.aliasColumnList. When depth is above zero, each channel's stream and slots are
 * loaded through further queries with depth reduced by one. A selection passed to the constructor
 * can narrow, project and sort those slot queries.
 */
package nl.jalrezo.data.db.model.epgchannel;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.epgslot.EpgSlotSelection;
import nl.jalrezo.data.db.model.stream.Stream;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class EpgChannelCursor extends AbstractCursor<EpgChannel> {

    /**
     * Supplies an optional filter, projection and sort order for the slot queries; when null, all
     * slots of each channel are loaded.
     */
    private EpgChannelSelection selection;
    /**
     * Prepended to every column name that is read, for result sets whose columns were aliased;
     * empty by default.
     */
    private String prefix = "";

    public EpgChannelCursor(Cursor cursor) {
        super(cursor);
    }

    public EpgChannelCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public EpgChannelCursor(Cursor cursor, EpgChannelSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    public long getIdVal() {
        // Reads the channel's id column, not the database _id.
        final String columnName = prefix + EpgChannelColumns.ID;
        return getLongOrNull(columnName);
    }

    public long getStreamDbId() {
        return getLongOrNull(prefix + EpgChannelColumns.STREAM__ID);
    }

    public String getStreamLogoVal() {
        final String columnName = prefix + EpgChannelColumns.STREAM_LOGO;
        return getStringOrNull(columnName);
    }

    public String getStreamNameVal() {
        final String columnName = prefix + EpgChannelColumns.STREAM_NAME;
        return getStringOrNull(columnName);
    }

    public String getStreamCaptureVal() {
        final String columnName = prefix + EpgChannelColumns.STREAM_CAPTURE;
        return getStringOrNull(columnName);
    }

    /**
     * Reads the row at the current position with no resolver and depth 0, so no related rows are
     * queried.
     */
    public EpgChannel get() {
        return get(null, getPosition(), false, 0);
    }

    public EpgChannel get(ContentResolver contentResolver, int pos) {
        return get(contentResolver, pos, 1);
    }

    public EpgChannel get(ContentResolver contentResolver, int pos, int depth) {
        return get(contentResolver, pos, false, depth);
    }

    /**
     * Moves to pos and builds a channel from that row; a position outside the cursor leaves the
     * result null. With depth 1, for example, the stream and slots are fetched with depth 0.
     * autoClose closes the wrapped cursor before returning.
     */
    public EpgChannel get(ContentResolver contentResolver, int pos, boolean autoClose, int depth) {
        EpgChannel result = null;

        final Cursor cursor = getWrappedCursor();

        if (cursor.moveToPosition(pos)) {
            result = fromCursor();

            if (depth > 0) {

                // A stream__id of 0 means there is no linked stream, so no query is made.
                if (result.streamDbId > 0) {
                    result.stream = Stream.getByDbId(contentResolver, result.streamDbId, depth-1);
                }
                if (this.selection != null && this.selection.getSlotsSelection() != null) {
                    final EpgSlotSelection itemSelection = new EpgSlotSelection(this.selection.getSlotsSelection());
                    // The copied slot selection may already hold conditions; and() joins the
                    // channel filter to them, while an empty selection takes the filter alone.
                    if (!itemSelection.sel().isEmpty()) {
                        itemSelection.and().channel(result._id);
                    } else {
                        itemSelection.channel(result._id);
                    }
                    result.slots = itemSelection
                            .query(contentResolver, this.selection.getSlotsProjection(),
                                    this.selection.getSlotsSortOrder())
                            .getAll(contentResolver, true, depth-1);
                } else {
                    result.slots = new EpgSlotSelection()
                            .channel(result._id)
                            .query(contentResolver)
                            .getAll(contentResolver, true, depth-1);
                }

            }
        }

        if (autoClose) {
            cursor.close();
        }

        return result;
    }

    public ArrayList<EpgChannel> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<EpgChannel> getAll(ContentResolver contentResolver, boolean autoClose) {
        return getAll(contentResolver, autoClose, 1);
    }

    public ArrayList<EpgChannel> getAll(ContentResolver contentResolver, boolean autoClose, int depth) {
        final Cursor cursor = getWrappedCursor();

        // Sized by the row count up front; rows are read from first to last in cursor order.
        final ArrayList<EpgChannel> result = new ArrayList<>(cursor.getCount());

        EpgChannel item;
        if (cursor.moveToFirst()) {
            do {
                item = fromCursor();

                if (depth > 0) {
                    if (item.streamDbId > 0) {
                        item.stream = Stream.getByDbId(contentResolver, item.streamDbId, depth-1);
                    }
                    if (this.selection != null && this.selection.getSlotsSelection() != null) {
                        final EpgSlotSelection itemSelection = new EpgSlotSelection(this.selection.getSlotsSelection());
                        if (!itemSelection.sel().isEmpty()) {
                            itemSelection.and().channel(item._id);
                        } else {
                            itemSelection.channel(item._id);
                        }
                        item.slots = itemSelection
                                .query(contentResolver, this.selection.getSlotsProjection(),
                                        this.selection.getSlotsSortOrder())
                                .getAll(contentResolver, true, depth-1);
                    } else {
                        item.slots = new EpgSlotSelection()
                                .channel(item._id)
                                .query(contentResolver)
                                .getAll(contentResolver, true, depth-1);
                    }
                }

                result.add(item);
            }
            while (cursor.moveToNext());
        }

        if (autoClose) {
            cursor.close();
        }

        return result;
    }

    /**
     * Builds a channel from the current row; an _id of 0 is treated as no row and gives null
     * without reading the other columns.
     */
    private EpgChannel fromCursor() {
        EpgChannel result = new EpgChannel();

        result._id = getLongOrNull(prefix + EpgChannelColumns._ID);

        if (result._id == 0) {
            result = null;
        } else {
            result.id = getLongOrNull(prefix + EpgChannelColumns.ID);
            // The raw stream__id is kept in streamDbId; the Stream object itself is only loaded by
            // get, getAll or EpgChannel.getStream.
            result.streamDbId = getLongOrNull(prefix + EpgChannelColumns.STREAM__ID);
            result.streamLogo = getStringOrNull(prefix + EpgChannelColumns.STREAM_LOGO);
            result.streamName = getStringOrNull(prefix + EpgChannelColumns.STREAM_NAME);
            result.streamCapture = getStringOrNull(prefix + EpgChannelColumns.STREAM_CAPTURE);
        }

        return result;
    }
}
