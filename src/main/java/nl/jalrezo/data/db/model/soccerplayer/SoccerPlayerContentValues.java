/*
 * Turns a SoccerPlayer, or single put calls, into column values for the soccer_player table, with
 * the player's type enum stored by its name. SoccerPlayer builds an instance per save, with every
 * column or only those named in a saveColumns list, and feeds values() into its insert or update
 * operation. The put methods chain, so a standalone instance can also be filled by hand and
 * applied through update with a selection.
 */
package nl.jalrezo.data.db.model.soccerplayer;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.type.PlayerType;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values used to update a set of SoccerPlayerColumns
 */
public class SoccerPlayerContentValues extends AbstractContentValues {
    public SoccerPlayerContentValues() {
    }

    /**
     * Every column, same as passing a null saveColumns list.
     */
    public SoccerPlayerContentValues(SoccerPlayer object) {
        this.setValues(object);
    }

    /**
     * A null list writes every column; otherwise only columns whose bare name is in the list are
     * put, so qualified names such as "soccer_player.first_name" match nothing. Example: a list of
     * "id" and "type" yields just those two values, and an update then leaves the other columns as
     * stored. An empty list yields no values.
     */
    public SoccerPlayerContentValues(SoccerPlayer object, List<String> saveColumns) {
        if (saveColumns == null) {
            this.setValues(object);
        } else {
            // _id is written only when listed and non-zero, so an unsaved player never sends 0 as
            // its row id.
            if (object._id != 0 && saveColumns.contains(SoccerPlayerColumns._ID)) {
                mContentValues.put(SoccerPlayerColumns._ID, object._id);
            }
            if (saveColumns.contains(SoccerPlayerColumns.ID)) {
                mContentValues.put(SoccerPlayerColumns.ID, object.id);
            }
            if (saveColumns.contains(SoccerPlayerColumns.FIRST_NAME)) {
                mContentValues.put(SoccerPlayerColumns.FIRST_NAME, object.firstName);
            }
            if (saveColumns.contains(SoccerPlayerColumns.LAST_NAME)) {
                mContentValues.put(SoccerPlayerColumns.LAST_NAME, object.lastName);
            }
            if (saveColumns.contains(SoccerPlayerColumns.FULLNAME)) {
                mContentValues.put(SoccerPlayerColumns.FULLNAME, object.fullname);
            }
            if (saveColumns.contains(SoccerPlayerColumns.JERSEY_NUMBER)) {
                mContentValues.put(SoccerPlayerColumns.JERSEY_NUMBER, object.jerseyNumber);
            }
            if (saveColumns.contains(SoccerPlayerColumns.COUNTRY)) {
                mContentValues.put(SoccerPlayerColumns.COUNTRY, object.country);
            }
            if (saveColumns.contains(SoccerPlayerColumns.IMAGE)) {
                mContentValues.put(SoccerPlayerColumns.IMAGE, object.image);
            }
            if (saveColumns.contains(SoccerPlayerColumns.BIRTH_DATE)) {
                mContentValues.put(SoccerPlayerColumns.BIRTH_DATE, object.birthDate);
            }
            if (saveColumns.contains(SoccerPlayerColumns.TYPE)) {
                // A null type is stored as an explicit null rather than left out, so saving it
                // clears any stored type.
                if (object.type != null) {
                    mContentValues.put(SoccerPlayerColumns.TYPE, object.type.name());
                } else {
                    mContentValues.putNull(SoccerPlayerColumns.TYPE);
                }
            }
        }
    }

    /**
     * Puts all ten columns, leaving out _id when it is 0 so the provider picks the id on insert; a
     * set _id goes into updates too, where it equals the _id the update selects.
     */
    private void setValues(SoccerPlayer object) {
        if (object._id != 0) {
            mContentValues.put(SoccerPlayerColumns._ID, object._id);
        }
        mContentValues.put(SoccerPlayerColumns.ID, object.id);
        mContentValues.put(SoccerPlayerColumns.FIRST_NAME, object.firstName);
        mContentValues.put(SoccerPlayerColumns.LAST_NAME, object.lastName);
        mContentValues.put(SoccerPlayerColumns.FULLNAME, object.fullname);
        mContentValues.put(SoccerPlayerColumns.JERSEY_NUMBER, object.jerseyNumber);
        mContentValues.put(SoccerPlayerColumns.COUNTRY, object.country);
        mContentValues.put(SoccerPlayerColumns.IMAGE, object.image);
        mContentValues.put(SoccerPlayerColumns.BIRTH_DATE, object.birthDate);
        if (object.type != null) {
            mContentValues.put(SoccerPlayerColumns.TYPE, object.type.name());
        } else {
            mContentValues.putNull(SoccerPlayerColumns.TYPE);
        }
    }

    @Override
    public Uri uri() {
        return SoccerPlayerColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, SoccerPlayerSelection where) {
        // Applies the stored values to the rows the selection matches and returns the count of
        // rows the resolver reports as changed; a null selection passes a null clause and null
        // arguments to the provider.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }


    /**
     * Each put replaces any value already set for that column and returns this, so calls can be
     * chained; the Null variants store an explicit null instead.
     */
    public SoccerPlayerContentValues putId(long value) {
        mContentValues.put(SoccerPlayerColumns.ID, value);
        return this;
    }

    public SoccerPlayerContentValues putIdNull() {
        mContentValues.putNull(SoccerPlayerColumns.ID);
        return this;
    }

    public SoccerPlayerContentValues putFirstName(String value) {
        mContentValues.put(SoccerPlayerColumns.FIRST_NAME, value);
        return this;
    }

    public SoccerPlayerContentValues putFirstNameNull() {
        mContentValues.putNull(SoccerPlayerColumns.FIRST_NAME);
        return this;
    }

    public SoccerPlayerContentValues putLastName(String value) {
        mContentValues.put(SoccerPlayerColumns.LAST_NAME, value);
        return this;
    }

    public SoccerPlayerContentValues putLastNameNull() {
        mContentValues.putNull(SoccerPlayerColumns.LAST_NAME);
        return this;
    }

    public SoccerPlayerContentValues putFullname(String value) {
        mContentValues.put(SoccerPlayerColumns.FULLNAME, value);
        return this;
    }

    public SoccerPlayerContentValues putFullnameNull() {
        mContentValues.putNull(SoccerPlayerColumns.FULLNAME);
        return this;
    }

    public SoccerPlayerContentValues putJerseyNumber(int value) {
        mContentValues.put(SoccerPlayerColumns.JERSEY_NUMBER, value);
        return this;
    }

    public SoccerPlayerContentValues putJerseyNumberNull() {
        mContentValues.putNull(SoccerPlayerColumns.JERSEY_NUMBER);
        return this;
    }

    public SoccerPlayerContentValues putCountry(String value) {
        mContentValues.put(SoccerPlayerColumns.COUNTRY, value);
        return this;
    }

    public SoccerPlayerContentValues putCountryNull() {
        mContentValues.putNull(SoccerPlayerColumns.COUNTRY);
        return this;
    }

    public SoccerPlayerContentValues putImage(String value) {
        mContentValues.put(SoccerPlayerColumns.IMAGE, value);
        return this;
    }

    public SoccerPlayerContentValues putImageNull() {
        mContentValues.putNull(SoccerPlayerColumns.IMAGE);
        return this;
    }

    /**
     * Stores the raw long as given; no date conversion happens here.
     */
    public SoccerPlayerContentValues putBirthDate(long value) {
        mContentValues.put(SoccerPlayerColumns.BIRTH_DATE, value);
        return this;
    }

    public SoccerPlayerContentValues putBirthDateNull() {
        mContentValues.putNull(SoccerPlayerColumns.BIRTH_DATE);
        return this;
    }

    /**
     * A null value is stored as null, so putType(null) matches putTypeNull; otherwise the enum's
     * name is stored, the same form the constructors use.
     */
    public SoccerPlayerContentValues putType(PlayerType value) {
        if (value == null) {
            mContentValues.putNull(SoccerPlayerColumns.TYPE);
        } else {
            mContentValues.put(SoccerPlayerColumns.TYPE, value.name());
        }
        return this;
    }

    public SoccerPlayerContentValues putTypeNull() {
        mContentValues.putNull(SoccerPlayerColumns.TYPE);
        return this;
    }

}
