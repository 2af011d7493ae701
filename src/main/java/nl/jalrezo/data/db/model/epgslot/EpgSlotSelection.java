package nl.jalrezo.data.db.model.epgslot;

import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.CHANNEL__ID;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.CONTENT_URI;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.DESCRIPTION;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.DURATION;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.EPG_DATE;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.EPISODE;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.FULL_PROJECTION;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.ID;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.LIVE;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.ONAIRSTOP;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.ONAIRTIME;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns.TABLE_NAME;
import static nl.jalrezo.data.db.model.epgslot.EpgSlotColumns._ID;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.epgchannel.EpgChannelSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Builds the WHERE clause for epg_slot queries. Every condition names a table-qualified column, so
 * the same selection also works inside joins.
 */
public class EpgSlotSelection extends AbstractSelection<EpgSlotSelection> {
    private EpgChannelSelection channelSelection;

    private String prefix = "";
    private String tableName;
    private Uri uri = CONTENT_URI;

    public EpgSlotSelection() {
    }

    public EpgSlotSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Copies prefix, tableName and a new copy of channelSelection. uri is not copied, so the copy
     * targets CONTENT_URI until setUri is called.
     */
    public EpgSlotSelection(EpgSlotSelection other) {
        super(other);
        this.prefix = other.prefix;
        this.tableName = other.tableName;
        if (other.channelSelection != null) {
            this.channelSelection = new EpgChannelSelection(other.channelSelection);
        }
    }

    /**
     * Appends the dot, so pass a bare table name or alias: "s" gives conditions such as "s.live".
     * Once set, it replaces the prefix-based name.
     */
    public EpgSlotSelection setTableName(String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // Without setTableName the qualifier is prefix + "epg_slot.". For example, prefix "a_"
        // gives "a_epg_slot._id".
        return tableName == null ? prefix + TABLE_NAME + "." : tableName;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    public EpgSlotSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Query row(s) using the stored values in this object and the given content resolver.
     *
     * @param contentResolver The content resolver to query with.
     * @param projection      An optional list of columns to return.
     * @param sortOrder       An optional order to retrieve the rows in.
     * @return The cursor that was returned by the query, or null if the resolver returned none
     */
    public EpgSlotCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The returned cursor has an empty prefix, so the projection must use unaliased column
        // names.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        return cursor == null ? null : new EpgSlotCursor(cursor, this);
    }

    /**
     * Query row(s) using the stored values in this object and the given content resolver.
     *
     * @param contentResolver The content resolver to query with.
     * @param projection      The list of columns to return.
     * @return The cursor that was returned by the query, or null if the resolver returned none
     */
    public EpgSlotCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Query row(s) using the stored values in this object and the given content resolver.
     *
     * @param contentResolver The content resolver to query with.
     * @return The cursor that was returned by the query, or null if the resolver returned none
     */
    public EpgSlotCursor query(ContentResolver contentResolver) {
        // Defaults to FULL_PROJECTION, which yields every epg_slot column.
        return query(contentResolver, FULL_PROJECTION, null);
    }

    @Override
    public EpgSlotSelection _id(long... value) {
        // toObjectArray boxes the primitive varargs for the base class.
        addEquals(getTableName() + _ID, toObjectArray(value));
        return this;
    }

    /**
     * Matches against the channel's database _id stored in channel__id, not against the channel's
     * own id.
     */
    public EpgSlotSelection channel(long... value) {
        addEquals(getTableName() + CHANNEL__ID, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection channelNot(long... value) {
        addNotEquals(getTableName() + CHANNEL__ID, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection id(long... value) {
        addEquals(getTableName() + ID, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection idNot(long... value) {
        addNotEquals(getTableName() + ID, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection episode(String... value) {
        addEquals(getTableName() + EPISODE, value);
        return this;
    }

    public EpgSlotSelection episodeNot(String... value) {
        addNotEquals(getTableName() + EPISODE, value);
        return this;
    }

    public EpgSlotSelection episodeLike(String... value) {
        addLike(getTableName() + EPISODE, value);
        return this;
    }

    public EpgSlotSelection onairtime(long... value) {
        addEquals(getTableName() + ONAIRTIME, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection onairtimeNot(long... value) {
        addNotEquals(getTableName() + ONAIRTIME, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection onairstop(long... value) {
        addEquals(getTableName() + ONAIRSTOP, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection onairstopNot(long... value) {
        addNotEquals(getTableName() + ONAIRSTOP, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection epgDate(long... value) {
        addEquals(getTableName() + EPG_DATE, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection epgDateNot(long... value) {
        addNotEquals(getTableName() + EPG_DATE, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection duration(int... value) {
        addEquals(getTableName() + DURATION, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection durationNot(int... value) {
        addNotEquals(getTableName() + DURATION, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection live(boolean... value) {
        addEquals(getTableName() + LIVE, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection liveNot(boolean... value) {
        addNotEquals(getTableName() + LIVE, toObjectArray(value));
        return this;
    }

    public EpgSlotSelection description(String... value) {
        addEquals(getTableName() + DESCRIPTION, value);
        return this;
    }

    public EpgSlotSelection descriptionNot(String... value) {
        addNotEquals(getTableName() + DESCRIPTION, value);
        return this;
    }

    public EpgSlotSelection descriptionLike(String... value) {
        addLike(getTableName() + DESCRIPTION, value);
        return this;
    }
}
