/*
 * Turns a SoccerCompetition into ContentValues for the soccer_competition table, either with the
 * fixed set of columns written by setValues or with only the columns named in a save list, and
 * offers chainable put methods for building values field by field. SoccerCompetition uses the
 * model constructors when it builds its insert or update operations, and it uses the empty
 * constructor with a single put call in updatePushEnabled, updateSortOrder and updateFavourite.
 * All values go into mContentValues inherited from AbstractContentValues, and update sends them
 * through a ContentResolver to the URI returned by uri().
 */
package nl.jalrezo.data.db.model.soccercompetition;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code soccer_competition} table.
 */
public class SoccerCompetitionContentValues extends AbstractContentValues {
    /**
     * Starts with no values, so an update built from it changes only the columns put afterwards,
     * which is how SoccerCompetition's single-field update methods touch one column.
     */
    public SoccerCompetitionContentValues() {
        super();
    }

    /**
     * Fills in the same columns as passing a null column list to the two-argument constructor.
     */
    public SoccerCompetitionContentValues(SoccerCompetition model) {
        super();
        setValues(model);
    }

    /**
     * A non-null list acts as a filter: each column is written only if the list contains its name,
     * and names that are not columns of this table are ignored. This is the only model-based path
     * that can write push_enabled, sort_order and favourite, and an empty list yields no values at
     * all.
     */
    public SoccerCompetitionContentValues(SoccerCompetition model, List<String> saveColumns) {
        super();
        if (saveColumns == null) {
            setValues(model);
        } else {
            // _id is written only when non-zero, because SoccerCompetition treats 0 as a row not
            // yet stored and builds an insert. The insert then carries no _id, and save reads the
            // new one from the returned URI, so listing _id has no effect on an unsaved model.
            if (model._id != 0 && saveColumns.contains(SoccerCompetitionColumns._ID)) {
                mContentValues.put(SoccerCompetitionColumns._ID, model._id);
            }
            if (saveColumns.contains(SoccerCompetitionColumns.ID)) {
                mContentValues.put(SoccerCompetitionColumns.ID, model.id);
            }
            if (saveColumns.contains(SoccerCompetitionColumns.SEASON_ID)) {
                mContentValues.put(SoccerCompetitionColumns.SEASON_ID, model.seasonId);
            }
            if (saveColumns.contains(SoccerCompetitionColumns.CURRENT_ROUND)) {
                mContentValues.put(SoccerCompetitionColumns.CURRENT_ROUND, model.currentRound);
            }
            if (saveColumns.contains(SoccerCompetitionColumns.TOTAL_ROUNDS)) {
                mContentValues.put(SoccerCompetitionColumns.TOTAL_ROUNDS, model.totalRounds);
            }
            if (saveColumns.contains(SoccerCompetitionColumns.COUNTRY)) {
                mContentValues.put(SoccerCompetitionColumns.COUNTRY, model.country);
            }
            if (saveColumns.contains(SoccerCompetitionColumns.NAME)) {
                mContentValues.put(SoccerCompetitionColumns.NAME, model.name);
            }
            if (saveColumns.contains(SoccerCompetitionColumns.ICON)) {
                mContentValues.put(SoccerCompetitionColumns.ICON, model.icon);
            }
            if (saveColumns.contains(SoccerCompetitionColumns.PUSH_ENABLED)) {
                mContentValues.put(SoccerCompetitionColumns.PUSH_ENABLED, model.pushEnabled);
            }
            if (saveColumns.contains(SoccerCompetitionColumns.SORT_ORDER)) {
                mContentValues.put(SoccerCompetitionColumns.SORT_ORDER, model.sortOrder);
            }
            if (saveColumns.contains(SoccerCompetitionColumns.FAVOURITE)) {
                mContentValues.put(SoccerCompetitionColumns.FAVOURITE, model.favourite);
            }
            if (saveColumns.contains(SoccerCompetitionColumns.BACKGROUND_IMAGE)) {
                mContentValues.put(SoccerCompetitionColumns.BACKGROUND_IMAGE, model.background_image);
            }
        }
    }

    /**
     * Writes every column except push_enabled, sort_order and favourite, so a save without a
     * column list never sends those three; their values go out only through a column list or the
     * put methods.
     */
    private void setValues(SoccerCompetition model) {
        if (model._id != 0) {
            mContentValues.put(SoccerCompetitionColumns._ID, model._id);
        }
        mContentValues.put(SoccerCompetitionColumns.ID, model.id);
        mContentValues.put(SoccerCompetitionColumns.SEASON_ID, model.seasonId);
        mContentValues.put(SoccerCompetitionColumns.CURRENT_ROUND, model.currentRound);
        mContentValues.put(SoccerCompetitionColumns.TOTAL_ROUNDS, model.totalRounds);
        mContentValues.put(SoccerCompetitionColumns.COUNTRY, model.country);
        mContentValues.put(SoccerCompetitionColumns.NAME, model.name);
        mContentValues.put(SoccerCompetitionColumns.ICON, model.icon);
        mContentValues.put(SoccerCompetitionColumns.BACKGROUND_IMAGE, model.background_image);
    }

    @Override
    public Uri uri() {
        return SoccerCompetitionColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param resolver
     *         The content resolver to use.
     * @param where
     *         The selection to use (can be null).
     */
    public int update(ContentResolver resolver, SoccerCompetitionSelection where) {
        // A null where passes a null selection and null arguments, which ContentResolver applies
        // to every row of the table; the return value is the number of rows changed.
        return resolver.update(
                uri(),
                values(),
                where == null ? null : where.sel(),
                where == null ? null : where.args()
        );
    }

    /**
     * Each put method returns this so calls can be chained, as in new
     * SoccerCompetitionContentValues().putName(name).putIconNull().update(resolver, selection).
     */
    public SoccerCompetitionContentValues putId(long value) {
        mContentValues.put(SoccerCompetitionColumns.ID, value);
        return this;
    }

    /**
     * The Null variants store an explicit SQL NULL, whereas leaving a column out keeps its stored
     * value on update.
     */
    public SoccerCompetitionContentValues putIdNull() {
        mContentValues.putNull(SoccerCompetitionColumns.ID);
        return this;
    }

    public SoccerCompetitionContentValues putSeasonId(long value) {
        mContentValues.put(SoccerCompetitionColumns.SEASON_ID, value);
        return this;
    }

    public SoccerCompetitionContentValues putSeasonIdNull() {
        mContentValues.putNull(SoccerCompetitionColumns.SEASON_ID);
        return this;
    }

    public SoccerCompetitionContentValues putCurrentRound(int value) {
        mContentValues.put(SoccerCompetitionColumns.CURRENT_ROUND, value);
        return this;
    }

    public SoccerCompetitionContentValues putCurrentRoundNull() {
        mContentValues.putNull(SoccerCompetitionColumns.CURRENT_ROUND);
        return this;
    }

    public SoccerCompetitionContentValues putTotalRounds(int value) {
        mContentValues.put(SoccerCompetitionColumns.TOTAL_ROUNDS, value);
        return this;
    }

    public SoccerCompetitionContentValues putTotalRoundsNull() {
        mContentValues.putNull(SoccerCompetitionColumns.TOTAL_ROUNDS);
        return this;
    }

    public SoccerCompetitionContentValues putCountry(String value) {
        mContentValues.put(SoccerCompetitionColumns.COUNTRY, value);
        return this;
    }

    public SoccerCompetitionContentValues putCountryNull() {
        mContentValues.putNull(SoccerCompetitionColumns.COUNTRY);
        return this;
    }

    public SoccerCompetitionContentValues putName(String value) {
        mContentValues.put(SoccerCompetitionColumns.NAME, value);
        return this;
    }

    public SoccerCompetitionContentValues putNameNull() {
        mContentValues.putNull(SoccerCompetitionColumns.NAME);
        return this;
    }

    public SoccerCompetitionContentValues putIcon(String value) {
        mContentValues.put(SoccerCompetitionColumns.ICON, value);
        return this;
    }

    public SoccerCompetitionContentValues putIconNull() {
        mContentValues.putNull(SoccerCompetitionColumns.ICON);
        return this;
    }

    /**
     * The boolean is kept as a Boolean in the ContentValues, and Android's SQLite layer binds it
     * as 1 or 0.
     */
    public SoccerCompetitionContentValues putPushEnabled(boolean value) {
        mContentValues.put(SoccerCompetitionColumns.PUSH_ENABLED, value);
        return this;
    }

    public SoccerCompetitionContentValues putPushEnabledNull() {
        mContentValues.putNull(SoccerCompetitionColumns.PUSH_ENABLED);
        return this;
    }

    public SoccerCompetitionContentValues putSortOrder(int value) {
        mContentValues.put(SoccerCompetitionColumns.SORT_ORDER, value);
        return this;
    }

    public SoccerCompetitionContentValues putSortOrderNull() {
        mContentValues.putNull(SoccerCompetitionColumns.SORT_ORDER);
        return this;
    }

    public SoccerCompetitionContentValues putFavourite(boolean value) {
        mContentValues.put(SoccerCompetitionColumns.FAVOURITE, value);
        return this;
    }

    public SoccerCompetitionContentValues putFavouriteNull() {
        mContentValues.putNull(SoccerCompetitionColumns.FAVOURITE);
        return this;
    }

    /**
     * Putting a value again for the same key replaces the earlier one, so the last put for a
     * column is the one sent.
     */
    public SoccerCompetitionContentValues putBackground_image(String value) {
        mContentValues.put(SoccerCompetitionColumns.BACKGROUND_IMAGE, value);
        return this;
    }

    public SoccerCompetitionContentValues putBackground_imageNull() {
        mContentValues.putNull(SoccerCompetitionColumns.BACKGROUND_IMAGE);
        return this;
    }
}
