package nl.jalrezo.data.db.model.refsoccerteampush;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Column values for inserts and updates of ref_soccer_team_push. Keys that are never put are left
 * untouched by an update.
 */
public class RefSoccerTeamPushContentValues extends AbstractContentValues {

    public RefSoccerTeamPushContentValues() {

    }

    /**
     * Creates the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushContentValues} containing the values of the given {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush}
     *
     * @param contents The {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} to get the values from
     */
    public RefSoccerTeamPushContentValues(RefSoccerTeamPush contents) {
        setValues(contents);
    }

    /**
     * Creates the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushContentValues} containing the given values of the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush}
     *
     * @param contents The {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} to get the values from
     */
    public RefSoccerTeamPushContentValues(RefSoccerTeamPush contents, List<String> columns) {
        // A null list means the default set of values from setValues.
        if (columns == null) {
            setValues(contents);
        } else {
            // The ID is included only when it is non-zero and requested, so inserts without an ID
            // let the database assign one.
            if (contents._id != 0 && columns.contains(RefSoccerTeamPushColumns._ID)) {
                this.mContentValues.put(RefSoccerTeamPushColumns._ID, contents._id);
            }
            // Only the listed columns are put, so an empty list produces no values at all.
            if (columns.contains(RefSoccerTeamPushColumns.SOCCER_COMPETITION_ID)) {
                this.mContentValues.put(RefSoccerTeamPushColumns.SOCCER_COMPETITION_ID, contents.soccerCompetitionId);
            }
            if (columns.contains(RefSoccerTeamPushColumns.SOCCER_TEAM_ID)) {
                this.mContentValues.put(RefSoccerTeamPushColumns.SOCCER_TEAM_ID, contents.soccerTeamId);
            }
            if (columns.contains(RefSoccerTeamPushColumns.PUSH_ENABLED)) {
                this.mContentValues.put(RefSoccerTeamPushColumns.PUSH_ENABLED, contents.pushEnabled);
            }
        }
    }

    private void setValues(RefSoccerTeamPush contents) {
        // An _id of 0 marks an unsaved row. It is left out so the database assigns the key.
        if (contents._id != 0) {
            this.mContentValues.put(RefSoccerTeamPushColumns._ID, contents._id);
        }
        this.mContentValues.put(RefSoccerTeamPushColumns.SOCCER_COMPETITION_ID, contents.soccerCompetitionId);
        this.mContentValues.put(RefSoccerTeamPushColumns.SOCCER_TEAM_ID, contents.soccerTeamId);
    }

    @Override
    public Uri uri() {
        return RefSoccerTeamPushColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored in this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, RefSoccerTeamPushSelection where) {
        // A null selection sends no WHERE clause to the provider. The return value is the
        // provider's count of updated rows.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Sets the {@code soccer_competition_id} column.
     */
    public RefSoccerTeamPushContentValues putSoccerCompetitionId(long value) {
        this.mContentValues.put(RefSoccerTeamPushColumns.SOCCER_COMPETITION_ID, value);
        return this;
    }

    /**
     * This stores an explicit SQL NULL, unlike not calling putSoccerCompetitionId, which leaves
     * the column unchanged on update.
     */
    public RefSoccerTeamPushContentValues putSoccerCompetitionIdNull() {
        this.mContentValues.putNull(RefSoccerTeamPushColumns.SOCCER_COMPETITION_ID);
        return this;
    }

    /**
     * Sets the {@code soccer_team_id} column.
     */
    public RefSoccerTeamPushContentValues putSoccerTeamId(long value) {
        this.mContentValues.put(RefSoccerTeamPushColumns.SOCCER_TEAM_ID, value);
        return this;
    }

    public RefSoccerTeamPushContentValues putSoccerTeamIdNull() {
        this.mContentValues.putNull(RefSoccerTeamPushColumns.SOCCER_TEAM_ID);
        return this;
    }

    /**
     * Sets the {@code push_enabled} column.
     */
    public RefSoccerTeamPushContentValues putPushEnabled(boolean value) {
        this.mContentValues.put(RefSoccerTeamPushColumns.PUSH_ENABLED, value);
        return this;
    }

    public RefSoccerTeamPushContentValues putPushEnabledNull() {
        this.mContentValues.putNull(RefSoccerTeamPushColumns.PUSH_ENABLED);
        return this;
    }
}
