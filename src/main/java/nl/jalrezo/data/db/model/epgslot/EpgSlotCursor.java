package nl.jalrezo.data.db.model.epgslot;

import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.CHANNEL__ID;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.DESCRIPTION;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.DURATION;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.EPG_DATE;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.EPISODE;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.ID;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.LIVE;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.ONAIRSTOP;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.ONAIRTIME;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns._ID;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Maps the rows of a wrapped Cursor to EpgSlot. prefix is prepended to every column name, so it
 * must match the prefix used in aliasColumnList when reading aliased columns from a join.
 */
public class EpgSlotCursor extends AbstractCursor<EpgSlot> {
    private String prefix = "";
    private EpgSlotSelection selection;

    public EpgSlotCursor(Cursor cursor) {
        super(cursor);
    }

    public EpgSlotCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    /**
     * prefix stays empty here, so this constructor reads only unaliased column names.
     */
    public EpgSlotCursor(Cursor cursor, EpgSlotSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * Get the 'channel__id' value.
     */
    public long getChannelDbId() {
        return getLongOrNull(prefix + CHANNEL__ID);
    }


    /**
     * Get the 'id' value.
     */
    public long getIdVal() {
        String selectedColumn = prefix + ID;
        return getLongOrNull(selectedColumn);
    }

    /**
     * Get the 'episode' value.
     * Can be {@code null}.
     */
    public String getEpisodeVal() {
        String selectedColumn = prefix + EPISODE;
        return getStringOrNull(selectedColumn);
    }

    /**
     * Get the 'onairtime' value.
     */
    public long getOnairtimeVal() {
        String selectedColumn = prefix + ONAIRTIME;
        return getLongOrNull(selectedColumn);
    }

    /**
     * Get the 'onairstop' value.
     */
    public long getOnairstopVal() {
        String selectedColumn = prefix + ONAIRSTOP;
        return getLongOrNull(selectedColumn);
    }

    /**
     * Get the 'epg_date' value.
     */
    public long getEpgDateVal() {
        String selectedColumn = prefix + EPG_DATE;
        return getLongOrNull(selectedColumn);
    }

    /**
     * Get the 'duration' value.
     */
    public int getDurationVal() {
        String selectedColumn = prefix + DURATION;
        return getIntOrNull(selectedColumn);
    }

    /**
     * Get the 'live' value.
     */
    public boolean getLiveVal() {
        String selectedColumn = prefix + LIVE;
        return getBooleanOrNull(selectedColumn);
    }

    /**
     * Get the 'description' value.
     * Can be {@code null}.
     */
    public String getDescriptionVal() {
        String selectedColumn = prefix + DESCRIPTION;
        return getStringOrNull(selectedColumn);
    }


    /**
     * Gets the item at the current position of the Cursor.
     */
    public EpgSlot get() {
        // Re-reads the current position with no resolver and depth 0, so the channel is never
        // looked up and only channelDbId is set.
        return get(null, getPosition(), false, 0);
    }

    /**
     * Gets the item at the given position of the Cursor.
     *
     * @param contentResolver the resolver to resolve related objects
     * @param index           the index of the cursor to get the value for
     */
    public EpgSlot get(ContentResolver contentResolver, int index) {
        // Uses depth 1, so the linked channel is resolved through the given resolver.
        return get(contentResolver, index, 1);
    }

    /**
     * Gets the item at the given position of the Cursor.
     *
     * @param contentResolver the resolver to resolve related objects
     * @param index           the index of the cursor to get the value for
     * @param levelOfDepth    The level of detail to get the model with. 0 means only the current
     *                        model, 1 means it also resolves the direct children (one level deep),
     *                        2 means it resolves the direct children and their children, and so on.
     */
    public EpgSlot get(ContentResolver contentResolver, int index, int levelOfDepth) {
        return get(contentResolver, index, false, levelOfDepth);
    }

    /**
     * Returns null when index is outside the cursor. The channel is looked up only if levelOfDepth
     * is above 0 and channelDbId is positive. Each level passes levelOfDepth - 1, so the recursion
     * ends at 0. With closeAfter the wrapped cursor is closed whatever the result.
     */
    public EpgSlot get(ContentResolver contentResolver, int index, boolean closeAfter, int levelOfDepth) {
        Cursor cursor = getWrappedCursor();
        EpgSlot result = null;
        if (cursor.moveToPosition(index)) {
            result = fromCursor();

            if (result != null && levelOfDepth > 0 && result.channelDbId > 0L) {
                result.channel = EpgChannel.getByDbId(contentResolver, result.channelDbId, levelOfDepth - 1);
            }
        }

        if (closeAfter) {
            cursor.close();
        }

        return result;
    }

    /**
     * Gets a list of values of this cursor.
     *
     * @param contentResolver the resolver to resolve related objects.
     * @param closeAfter      whether to close the Cursor after reading all values.
     * @param levelOfDepth    The level of detail to get the model with. 0 means only the current
     *                        model, 1 means it also resolves the direct children (one level deep),
     *                        2 means it resolves the direct children and their children, and so on.
     */
    public ArrayList<EpgSlot> getAll(ContentResolver contentResolver, boolean closeAfter, int levelOfDepth) {
        Cursor cursor = getWrappedCursor();
        // An empty cursor fails moveToFirst and gives an empty list. Each row costs one channel
        // lookup when levelOfDepth is above 0.
        ArrayList<EpgSlot> result = new ArrayList<>(cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                EpgSlot entity = fromCursor();
                if (entity != null && levelOfDepth > 0 && entity.channelDbId > 0L) {
                    entity.channel = EpgChannel.getByDbId(contentResolver, entity.channelDbId, levelOfDepth - 1);
                }
                result.add(entity);
            } while (cursor.moveToNext());
        }

        if (closeAfter) {
            cursor.close();
        }

        return result;
    }

    /**
     * Gets a list of values of this cursor.
     *
     * @param contentResolver the resolver to resolve related objects.
     * @param closeAfter      whether to close the Cursor after reading all values.
     */
    public ArrayList<EpgSlot> getAll(ContentResolver contentResolver, boolean closeAfter) {
        return getAll(contentResolver, closeAfter, 1);
    }

    /**
     * Gets a list of values of this cursor.
     */
    public ArrayList<EpgSlot> getAll() {
        // Performs no channel lookups and leaves the cursor open, so the caller must close it.
        return getAll(null, false, 0);
    }

    /**
     * Reads the current row. A row whose _id reads as 0 yields null. Only channelDbId is filled
     * here, and callers attach channel themselves.
     */
    private EpgSlot fromCursor() {
        EpgSlot entity = new EpgSlot();
        entity._id = getLongOrNull(prefix + _ID);
        if (entity._id == 0) {
            entity = null;
        } else {
            entity.channelDbId = getLongOrNull(prefix + CHANNEL__ID);
            entity.id = getLongOrNull(prefix + ID);
            entity.episode = getStringOrNull(prefix + EPISODE);
            entity.onairtime = getLongOrNull(prefix + ONAIRTIME);
            entity.onairstop = getLongOrNull(prefix + ONAIRSTOP);
            entity.epgDate = getLongOrNull(prefix + EPG_DATE);
            entity.duration = getIntOrNull(prefix + DURATION);
            entity.live = getBooleanOrNull(prefix + LIVE);
            entity.description = getStringOrNull(prefix + DESCRIPTION);
        }

        return entity;
    }
}
