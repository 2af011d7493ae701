/*
 * Builds the set of column values for one soccer_standing row and sends them to a ContentResolver
 * as an update against SoccerStandingColumns.CONTENT_URI. Values come from a SoccerStanding object
 * (every column, or only a named subset) or from chained put calls that each return this. The
 * related group and club are stored as the foreign key columns group__id and club__id, taken from
 * the related object's _id. Through the constructors, a missing related object, or one whose _id
 * is 0, becomes NULL. The _id column itself is written only when nonzero. update passes the
 * collected values with the sel() and args() of a SoccerStandingSelection.
 */
package nl.jalrezo.data.db.model.soccerstanding;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroup;
import nl.jalrezo.data.db.model.soccerteam.SoccerTeam;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * ContentValues utility for the {@link SoccerStanding} class.
 */
public class SoccerStandingContentValues extends AbstractContentValues
{
    /**
     * Starts with no column values; fill it with the put methods before calling update.
     */
    public SoccerStandingContentValues()
    {

    }

    /**
     * Writes every column through setValues.
     */
    public SoccerStandingContentValues(SoccerStanding soccerStanding)
    {
        setValues(soccerStanding);
    }

    /**
     * A null columnNames behaves like the one-argument constructor. Otherwise only columns whose
     * exact, case-sensitive name is in the list are written, so an update leaves the other columns
     * as they were. Example: ["points","won"] writes just those two keys.
     */
    public SoccerStandingContentValues(SoccerStanding soccerStanding, List<String> columnNames)
    {
        if (columnNames == null)
            setValues(soccerStanding);
        else
        {
            // _id must be both listed and nonzero; an object whose _id is 0 has no row id, so the
            // key is left out.
            if (soccerStanding._id != 0 && columnNames.contains("_id"))
                mContentValues.put("_id", soccerStanding._id);

            // When listed, group__id is always written, either as the group's _id or as NULL, so
            // an update can clear the link.
            if (columnNames.contains("group__id"))
            {
                if (soccerStanding.group != null && soccerStanding.group._id != 0)
                    mContentValues.put("group__id", soccerStanding.group._id);
                else
                    mContentValues.putNull("group__id");
            }

            // id is written as is, including 0; it is a separate column from the row key _id.
            if (columnNames.contains("id"))
                mContentValues.put("id", soccerStanding.id);

            if (columnNames.contains("club__id"))
            {
                if (soccerStanding.club != null && soccerStanding.club._id != 0)
                    mContentValues.put("club__id", soccerStanding.club._id);
                else
                    mContentValues.putNull("club__id");
            }

            if (columnNames.contains("position"))
                mContentValues.put("position", soccerStanding.position);

            if (columnNames.contains("lost"))
                mContentValues.put("lost", soccerStanding.lost);

            if (columnNames.contains("points_for"))
                mContentValues.put("points_for", soccerStanding.pointsFor);

            if (columnNames.contains("played"))
                mContentValues.put("played", soccerStanding.played);

            if (columnNames.contains("against"))
                mContentValues.put("against", soccerStanding.against);

            if (columnNames.contains("won"))
                mContentValues.put("won", soccerStanding.won);

            if (columnNames.contains("points"))
                mContentValues.put("points", soccerStanding.points);

            if (columnNames.contains("drawn"))
                mContentValues.put("drawn", soccerStanding.drawn);
        }
    }

    /**
     * Writes all columns. group__id and club__id are always present, holding the related _id or
     * NULL. _id is present only when nonzero. Counts are written as stored, so 0 stays 0, never
     * NULL.
     */
    private void setValues(SoccerStanding soccerStanding)
    {
        if (soccerStanding._id != 0)
            mContentValues.put("_id", soccerStanding._id);

        if (soccerStanding.group != null && soccerStanding.group._id != 0)
            mContentValues.put("group__id", soccerStanding.group._id);
        else
            mContentValues.putNull("group__id");

        mContentValues.put("id", soccerStanding.id);

        if (soccerStanding.club != null && soccerStanding.club._id != 0)
            mContentValues.put("club__id", soccerStanding.club._id);
        else
            mContentValues.putNull("club__id");

        mContentValues.put("position", soccerStanding.position);
        mContentValues.put("lost", soccerStanding.lost);
        mContentValues.put("points_for", soccerStanding.pointsFor);
        mContentValues.put("played", soccerStanding.played);
        mContentValues.put("against", soccerStanding.against);
        mContentValues.put("won", soccerStanding.won);
        mContentValues.put("points", soccerStanding.points);
        mContentValues.put("drawn", soccerStanding.drawn);
    }

    @Override
    public Uri uri()
    {
        // Fixed table URI, used by update.
        return SoccerStandingColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, SoccerStandingSelection where)
    {
        // A null where passes null selection and arguments, so the update covers every row the URI
        // addresses. Returns the number of rows the resolver reports as updated.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(),
                where != null ? where.args() : null);
    }

    /**
     * Stores group._id directly, with none of the null or zero checks the constructors make, so a
     * group with _id 0 stores 0. Use putGroupNull to store NULL.
     */
    public SoccerStandingContentValues putGroup(SoccerStandingGroup group)
    {
        mContentValues.put("group__id", group._id);
        return this;
    }

    public SoccerStandingContentValues putGroupNull()
    {
        mContentValues.putNull("group__id");
        return this;
    }

    /**
     * Targets the id column, not the row key _id.
     */
    public SoccerStandingContentValues putId(long id)
    {
        mContentValues.put("id", id);
        return this;
    }

    public SoccerStandingContentValues putIdNull()
    {
        mContentValues.putNull("id");
        return this;
    }

    /**
     * Like putGroup, stores club._id unchecked; use putClubNull for NULL.
     */
    public SoccerStandingContentValues putClub(SoccerTeam club)
    {
        mContentValues.put("club__id", club._id);
        return this;
    }

    public SoccerStandingContentValues putClubNull()
    {
        mContentValues.putNull("club__id");
        return this;
    }

    /**
     * A later put on the same key replaces the earlier one. Example: putPosition(3).putPosition(1)
     * leaves 1.
     */
    public SoccerStandingContentValues putPosition(int position)
    {
        mContentValues.put("position", position);
        return this;
    }

    public SoccerStandingContentValues putPositionNull()
    {
        mContentValues.putNull("position");
        return this;
    }

    public SoccerStandingContentValues putLost(int lost)
    {
        mContentValues.put("lost", lost);
        return this;
    }

    public SoccerStandingContentValues putLostNull()
    {
        mContentValues.putNull("lost");
        return this;
    }

    public SoccerStandingContentValues putPointsFor(int pointsFor)
    {
        mContentValues.put("points_for", pointsFor);
        return this;
    }

    public SoccerStandingContentValues putPointsForNull()
    {
        mContentValues.putNull("points_for");
        return this;
    }

    public SoccerStandingContentValues putPlayed(int played)
    {
        mContentValues.put("played", played);
        return this;
    }

    public SoccerStandingContentValues putPlayedNull()
    {
        mContentValues.putNull("played");
        return this;
    }

    public SoccerStandingContentValues putAgainst(int against)
    {
        mContentValues.put("against", against);
        return this;
    }

    public SoccerStandingContentValues putAgainstNull()
    {
        mContentValues.putNull("against");
        return this;
    }

    public SoccerStandingContentValues putWon(int won)
    {
        mContentValues.put("won", won);
        return this;
    }

    public SoccerStandingContentValues putWonNull()
    {
        mContentValues.putNull("won");
        return this;
    }

    public SoccerStandingContentValues putPoints(int points)
    {
        mContentValues.put("points", points);
        return this;
    }

    public SoccerStandingContentValues putPointsNull()
    {
        mContentValues.putNull("points");
        return this;
    }

    /**
     * Like the other count setters, takes a primitive int, so NULL can only come from
     * putDrawnNull.
     */
    public SoccerStandingContentValues putDrawn(int drawn)
    {
        mContentValues.put("drawn", drawn);
        return this;
    }

    public SoccerStandingContentValues putDrawnNull()
    {
        mContentValues.putNull("drawn");
        return this;
    }
}
