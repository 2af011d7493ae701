/*
 * Builds the ContentValues used to insert or update an epg_channel row, either from an EpgChannel
 * or through chained put methods that each return this. Given a field list, only the listed
 * columns are written; without one, every column is. The stream link is stored as the linked
 * stream's _id, so an unsaved stream leaves stream__id null until EpgChannel's batch fills it in.
 */
package nl.jalrezo.data.db.model.epgchannel;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.stream.Stream;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class EpgChannelContentValues extends AbstractContentValues {


    public EpgChannelContentValues() {
        super();
    }

    public EpgChannelContentValues(EpgChannel item) {
        super();
        setValues(item);
    }

    /**
     * A null fieldsToSave falls back to writing every column; otherwise each column is written
     * only when its name is in the list.
     */
    public EpgChannelContentValues(EpgChannel item, List<String> fieldsToSave) {
        super();
        if (fieldsToSave == null) {
            setValues(item);
            return;
        }

        // _id is left out for an unsaved channel (0) even when listed, so an insert lets the
        // database assign it.
        if (item._id != 0 && fieldsToSave.contains(EpgChannelColumns._ID)) {
            mContentValues.put(EpgChannelColumns._ID, item._id);
        }
        if (fieldsToSave.contains(EpgChannelColumns.ID)) {
            mContentValues.put(EpgChannelColumns.ID, item.id);
        }
        if (fieldsToSave.contains(EpgChannelColumns.STREAM__ID)) {
            // A null or unsaved stream (_id 0) is stored as null;
            // EpgChannel.addAllContentOperations then sets stream__id with a back-reference once
            // the stream is inserted.
            if (item.stream != null && item.stream._id != 0) {
                mContentValues.put(EpgChannelColumns.STREAM__ID, item.stream._id);
            } else {
                mContentValues.putNull(EpgChannelColumns.STREAM__ID);
            }
        }
        if (fieldsToSave.contains(EpgChannelColumns.STREAM_LOGO)) {
            mContentValues.put(EpgChannelColumns.STREAM_LOGO, item.streamLogo);
        }
        if (fieldsToSave.contains(EpgChannelColumns.STREAM_NAME)) {
            mContentValues.put(EpgChannelColumns.STREAM_NAME, item.streamName);
        }
        if (fieldsToSave.contains(EpgChannelColumns.STREAM_CAPTURE)) {
            mContentValues.put(EpgChannelColumns.STREAM_CAPTURE, item.streamCapture);
        }
    }

    private void setValues(EpgChannel item) {
        // Applies the same rules as the field-list path, but to every column.
        if (item._id != 0) {
            mContentValues.put(EpgChannelColumns._ID, item._id);
        }
        mContentValues.put(EpgChannelColumns.ID, item.id);
        if (item.stream != null && item.stream._id != 0) {
            mContentValues.put(EpgChannelColumns.STREAM__ID, item.stream._id);
        } else {
            mContentValues.putNull(EpgChannelColumns.STREAM__ID);
        }
        mContentValues.put(EpgChannelColumns.STREAM_LOGO, item.streamLogo);
        mContentValues.put(EpgChannelColumns.STREAM_NAME, item.streamName);
        mContentValues.put(EpgChannelColumns.STREAM_CAPTURE, item.streamCapture);
    }

    @Override
    public Uri uri() {
        return EpgChannelColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where            The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, EpgChannelSelection where) {
        // A null where passes no selection or arguments, so the provider receives no where clause.
        // Returns the number of rows updated, as reported by the resolver.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public EpgChannelContentValues putId(long value) {
        mContentValues.put(EpgChannelColumns.ID, value);
        return this;
    }

    public EpgChannelContentValues putIdNull() {
        mContentValues.putNull(EpgChannelColumns.ID);
        return this;
    }

    /**
     * Stores the stream's database _id, not its id, in stream__id.
     */
    public EpgChannelContentValues putStream(Stream value) {
        mContentValues.put(EpgChannelColumns.STREAM__ID, value._id);
        return this;
    }

    public EpgChannelContentValues putStreamNull() {
        mContentValues.putNull(EpgChannelColumns.STREAM__ID);
        return this;
    }

    public EpgChannelContentValues putStreamLogo(String value) {
        mContentValues.put(EpgChannelColumns.STREAM_LOGO, value);
        return this;
    }

    public EpgChannelContentValues putStreamLogoNull() {
        mContentValues.putNull(EpgChannelColumns.STREAM_LOGO);
        return this;
    }

    public EpgChannelContentValues putStreamName(String value) {
        mContentValues.put(EpgChannelColumns.STREAM_NAME, value);
        return this;
    }

    public EpgChannelContentValues putStreamNameNull() {
        mContentValues.putNull(EpgChannelColumns.STREAM_NAME);
        return this;
    }

    public EpgChannelContentValues putStreamCapture(String value) {
        mContentValues.put(EpgChannelColumns.STREAM_CAPTURE, value);
        return this;
    }

    public EpgChannelContentValues putStreamCaptureNull() {
        mContentValues.putNull(EpgChannelColumns.STREAM_CAPTURE);
        return this;
    }
}
