/*
 * Turns an EpgSlot, or a chain of single-column put calls, into the column values of one epg_slot
 * row, held in the inherited mContentValues map. The entity constructors copy fields through
 * setValues or through a column-filtered version of the same rules. Each put method sets or nulls
 * one column and returns this for chaining. uri() and update() hand the collected values to a
 * ContentResolver at the epg_slot content URI. Both paths write to the same map, so a later put
 * overwrites an earlier value for the same column.
 */
package nl.jalrezo.data.db.model.epgslot;

import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.CHANNEL__ID;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.CONTENT_URI;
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
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class EpgSlotContentValues extends AbstractContentValues {
    public EpgSlotContentValues() {
    }

    public EpgSlotContentValues(EpgSlot entity) {
        setValues(entity);
    }

    /**
     * Only the given columns are filled; a null list fills all columns.
     */
    public EpgSlotContentValues(EpgSlot entity, List<String> columns) {
        // A null list falls back to the full copy, while an empty list leaves the values empty;
        // for example, the list [episode, live] yields exactly those two keys.
        if (columns == null) {
            setValues(entity);
        } else {
            // _id needs both conditions: a zero _id is treated as unset and is left out even when
            // it is requested.
            if (entity._id != 0 && columns.contains(_ID)) {
                mContentValues.put(_ID, entity._id);
            }
            if (columns.contains(CHANNEL__ID)) {
                // The foreign key is taken from the related EpgChannel object, not from
                // entity.channelDbId, and a missing channel or one with _id 0 writes an explicit
                // NULL.
                if (entity.channel != null && entity.channel._id != 0) {
                    mContentValues.put(CHANNEL__ID, entity.channel._id);
                } else {
                    mContentValues.putNull(CHANNEL__ID);
                }
            }
            if (columns.contains(ID)) {
                mContentValues.put(ID, entity.id);
            }
            if (columns.contains(EPISODE)) {
                mContentValues.put(EPISODE, entity.episode);
            }
            if (columns.contains(ONAIRTIME)) {
                mContentValues.put(ONAIRTIME, entity.onairtime);
            }
            if (columns.contains(ONAIRSTOP)) {
                mContentValues.put(ONAIRSTOP, entity.onairstop);
            }
            if (columns.contains(EPG_DATE)) {
                mContentValues.put(EPG_DATE, entity.epgDate);
            }
            if (columns.contains(DURATION)) {
                mContentValues.put(DURATION, entity.duration);
            }
            if (columns.contains(LIVE)) {
                mContentValues.put(LIVE, entity.live);
            }
            if (columns.contains(DESCRIPTION)) {
                mContentValues.put(DESCRIPTION, entity.description);
            }
        }
    }

    /**
     * Writes every column except _id unconditionally; _id is written only when nonzero, and the
     * channel rule is the same as in the filtered constructor.
     */
    private void setValues(EpgSlot entity) {
        if (entity._id != 0) {
            mContentValues.put(_ID, entity._id);
        }
        if (entity.channel != null && entity.channel._id != 0) {
            mContentValues.put(CHANNEL__ID, entity.channel._id);
        } else {
            mContentValues.putNull(CHANNEL__ID);
        }
        mContentValues.put(ID, entity.id);
        mContentValues.put(EPISODE, entity.episode);
        mContentValues.put(ONAIRTIME, entity.onairtime);
        mContentValues.put(ONAIRSTOP, entity.onairstop);
        mContentValues.put(EPG_DATE, entity.epgDate);
        mContentValues.put(DURATION, entity.duration);
        mContentValues.put(LIVE, entity.live);
        mContentValues.put(DESCRIPTION, entity.description);
    }

    @Override
    public Uri uri() {
        return CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, EpgSlotSelection where) {
        // A null selection object passes null for both the selection and its arguments, so the
        // resolver decides which rows an unfiltered update reaches. The result is the resolver's
        // count of updated rows.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(),
                where == null ? null : where.args());
    }

    public EpgSlotContentValues putChannel(EpgChannel value) {
        // Stores the channel's _id as given, including 0. value is dereferenced, so a null channel
        // throws NullPointerException; putChannelNull clears the link instead.
        mContentValues.put(CHANNEL__ID, value._id);
        return this;
    }

    public EpgSlotContentValues putChannelNull() {
        mContentValues.putNull(CHANNEL__ID);
        return this;
    }

    public EpgSlotContentValues putId(long value) {
        // The id column is separate from the _id primary key, and the JSON adapter carries it
        // under the key slot_id.
        mContentValues.put(ID, value);
        return this;
    }

    public EpgSlotContentValues putIdNull() {
        mContentValues.putNull(ID);
        return this;
    }

    public EpgSlotContentValues putEpisode(String value) {
        mContentValues.put(EPISODE, value);
        return this;
    }

    public EpgSlotContentValues putEpisodeNull() {
        mContentValues.putNull(EPISODE);
        return this;
    }

    public EpgSlotContentValues putOnairtime(long value) {
        mContentValues.put(ONAIRTIME, value);
        return this;
    }

    public EpgSlotContentValues putOnairtimeNull() {
        mContentValues.putNull(ONAIRTIME);
        return this;
    }

    public EpgSlotContentValues putOnairstop(long value) {
        mContentValues.put(ONAIRSTOP, value);
        return this;
    }

    public EpgSlotContentValues putOnairstopNull() {
        mContentValues.putNull(ONAIRSTOP);
        return this;
    }

    public EpgSlotContentValues putEpgDate(long value) {
        mContentValues.put(EPG_DATE, value);
        return this;
    }

    public EpgSlotContentValues putEpgDateNull() {
        mContentValues.putNull(EPG_DATE);
        return this;
    }

    public EpgSlotContentValues putDuration(int value) {
        mContentValues.put(DURATION, value);
        return this;
    }

    public EpgSlotContentValues putDurationNull() {
        mContentValues.putNull(DURATION);
        return this;
    }

    public EpgSlotContentValues putLive(boolean value) {
        mContentValues.put(LIVE, value);
        return this;
    }

    public EpgSlotContentValues putLiveNull() {
        mContentValues.putNull(LIVE);
        return this;
    }

    public EpgSlotContentValues putDescription(String value) {
        mContentValues.put(DESCRIPTION, value);
        return this;
    }

    public EpgSlotContentValues putDescriptionNull() {
        mContentValues.putNull(DESCRIPTION);
        return this;
    }
}
