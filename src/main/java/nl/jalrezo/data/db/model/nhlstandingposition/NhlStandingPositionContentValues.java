/*
 * Builds the column values for one row of the nhl_standing_position table in the inherited value
 * map and writes them through a ContentResolver to this table's content URI. Values come either
 * from a model object through a constructor, for all columns or only the listed ones, or from
 * chained put calls that each return this object. Both constructor paths leave out an _id of zero
 * and take division__id from the nested division, writing null when the division is absent or its
 * _id is zero. update then sends the collected values together with an optional selection.
 */
package nl.jalrezo.data.db.model.nhlstandingposition;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.nhldivision.NhlDivision;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code nhl_standing_position} table.
 */
public class NhlStandingPositionContentValues extends AbstractContentValues
{
	@Override
	public Uri uri()
	{
		return NhlStandingPositionColumns.CONTENT_URI;
	}

	/**
	 * Update row(s) using the values stored by this object and the given selection.
	 *
	 * @param contentResolver The content resolver to use.
	 * @param where           The selection to use (can be {@code null}).
	 */
	public int update( ContentResolver contentResolver, NhlStandingPositionSelection where )
	{
		// A null selection sends null for both the WHERE clause and its arguments, so no filter is
		// applied. The result is the row count that ContentResolver.update returns.
		return contentResolver.update( uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args() );
	}

	public NhlStandingPositionContentValues()
	{
		super();
	}

	/**
	 * Copies every column through setValues, with the same _id and division rules as the
	 * listed-columns constructor below.
	 */
	public NhlStandingPositionContentValues( NhlStandingPosition object )
	{
		super();
		setValues( object );
	}

	/**
	 * Only the given columns are put; all columns when {@code columns} is {@code null}.
	 */
	public NhlStandingPositionContentValues( NhlStandingPosition object, List<String> columns )
	{
		super();
		if (columns == null) setValues( object );
		else
		{
			// Each column is written only if its exact column name is in the list, and names that
			// match no column are ignored. A zero _id is left out even when listed.
			if (object._id != 0 && columns.contains( "_id" ))
				mContentValues.put( "_id", object._id );
			if (columns.contains( "division__id" ))
			{
				// division__id comes from the nested object rather than a field of its own, so a
				// division with _id 7 gives 7, and a missing division or _id 0 gives SQL NULL.
				if (object.division == null || object.division._id == 0)
					mContentValues.putNull( "division__id" );
				else
					mContentValues.put( "division__id", object.division._id );
			}
			if (columns.contains( "position" ))
				mContentValues.put( "position", object.position );
			if (columns.contains( "played" ))
				mContentValues.put( "played", object.played );
			if (columns.contains( "points" ))
				mContentValues.put( "points", object.points );
			if (columns.contains( "team_name" ))
				mContentValues.put( "team_name", object.teamName );
			if (columns.contains( "team_icon" ))
				mContentValues.put( "team_icon", object.teamIcon );
			if (columns.contains( "competition_name" ))
				mContentValues.put( "competition_name", object.competitionName );
			if (columns.contains( "competition_id" ))
				mContentValues.put( "competition_id", object.competitionId );
		}
	}

	/**
	 * Writes all columns. The primitive position, played, points and competitionId fields are
	 * always written, so their default of zero is stored when they were never set.
	 */
	private void setValues( NhlStandingPosition object )
	{
		if (object._id != 0)
			mContentValues.put( "_id", object._id );
		if (object.division == null || object.division._id == 0)
			mContentValues.putNull( "division__id" );
		else
			mContentValues.put( "division__id", object.division._id );
		mContentValues.put( "position", object.position );
		mContentValues.put( "played", object.played );
		mContentValues.put( "points", object.points );
		mContentValues.put( "team_name", object.teamName );
		mContentValues.put( "team_icon", object.teamIcon );
		mContentValues.put( "competition_name", object.competitionName );
		mContentValues.put( "competition_id", object.competitionId );
	}

	/**
	 * division must not be null. Its _id is written as given, so a zero id is stored as 0 rather
	 * than null, which differs from the constructors.
	 */
	public NhlStandingPositionContentValues putDivision( NhlDivision division )
	{
		mContentValues.put( "division__id", division._id );
		return this;
	}

	public NhlStandingPositionContentValues putDivisionNull()
	{
		mContentValues.putNull( "division__id" );
		return this;
	}

	public NhlStandingPositionContentValues putPosition( int value )
	{
		mContentValues.put( "position", value );
		return this;
	}

	public NhlStandingPositionContentValues putPositionNull()
	{
		mContentValues.putNull( "position" );
		return this;
	}

	public NhlStandingPositionContentValues putPlayed( int value )
	{
		mContentValues.put( "played", value );
		return this;
	}

	public NhlStandingPositionContentValues putPlayedNull()
	{
		mContentValues.putNull( "played" );
		return this;
	}

	public NhlStandingPositionContentValues putPoints( int value )
	{
		mContentValues.put( "points", value );
		return this;
	}

	public NhlStandingPositionContentValues putPointsNull()
	{
		mContentValues.putNull( "points" );
		return this;
	}

	public NhlStandingPositionContentValues putTeamName( String value )
	{
		mContentValues.put( "team_name", value );
		return this;
	}

	public NhlStandingPositionContentValues putTeamNameNull()
	{
		mContentValues.putNull( "team_name" );
		return this;
	}

	public NhlStandingPositionContentValues putTeamIcon( String value )
	{
		mContentValues.put( "team_icon", value );
		return this;
	}

	public NhlStandingPositionContentValues putTeamIconNull()
	{
		mContentValues.putNull( "team_icon" );
		return this;
	}

	public NhlStandingPositionContentValues putCompetitionName( String value )
	{
		mContentValues.put( "competition_name", value );
		return this;
	}

	public NhlStandingPositionContentValues putCompetitionNameNull()
	{
		mContentValues.putNull( "competition_name" );
		return this;
	}

	/**
	 * competition_id is stored as a long, while position, played and points are stored as ints.
	 */
	public NhlStandingPositionContentValues putCompetitionId( long value )
	{
		mContentValues.put( "competition_id", value );
		return this;
	}

	public NhlStandingPositionContentValues putCompetitionIdNull()
	{
		mContentValues.putNull( "competition_id" );
		return this;
	}
}
