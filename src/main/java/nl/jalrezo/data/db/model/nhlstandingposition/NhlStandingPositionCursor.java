package nl.jalrezo.data.db.model.nhlstandingposition;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.nhldivision.NhlDivision;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Typed reader over a raw cursor. Each column name is prefixed so the same code can read prefixed
 * columns of a joined result.
 */
public class NhlStandingPositionCursor extends AbstractCursor<NhlStandingPosition>
{
	/**
	 * Prepended to every column name read here. For example, prefix "s_" reads column
	 * "s_position".
	 */
	private String prefix = ""; // prefix for return result columns
	private NhlStandingPositionSelection selection;

	public NhlStandingPositionCursor( Cursor cursor )
	{
		super( cursor );
	}

	public NhlStandingPositionCursor( Cursor cursor, String prefix )
	{
		super( cursor );
		this.prefix = prefix;
	}

	public NhlStandingPositionCursor( Cursor cursor, NhlStandingPositionSelection selection )
	{
		super( cursor );
		this.selection = selection;
	}

	/**
	 * Get value for column {@code division__id}.
	 */
	public long getDivisionDbId() { return getLongOrNull( prefix + "division__id" ); }
	/**
	 * Get value for column {@code position}.
	 */
	public int getPositionVal() { String columnName = prefix + "position"; return getIntOrNull( columnName ); }
	/**
	 * Get value for column {@code played}.
	 */
	public int getPlayedVal() { String columnName = prefix + "played"; return getIntOrNull( columnName ); }
	/**
	 * Get value for column {@code points}.
	 */
	public int getPointsVal() { String columnName = prefix + "points"; return getIntOrNull( columnName ); }
	/**
	 * Get value for column {@code team_name}.
	 */
	public String getTeamNameVal() { String columnName = prefix + "team_name"; return getStringOrNull( columnName ); }
	/**
	 * Get value for column {@code team_icon}.
	 */
	public String getTeamIconVal() { String columnName = prefix + "team_icon"; return getStringOrNull( columnName ); }
	/**
	 * Get value for column {@code competition_name}.
	 */
	public String getCompetitionNameVal() { String columnName = prefix + "competition_name"; return getStringOrNull( columnName ); }
	/**
	 * Get value for column {@code competition_id}.
	 */
	public long getCompetitionIdVal() { String columnName = prefix + "competition_id"; return getLongOrNull( columnName ); }

	/**
	 * Get the {@link NhlStandingPosition} object at the current cursor position.
	 *
	 * @return the {@link NhlStandingPosition} object at the current cursor position or {@code null} if the cursor is at an invalid
	 * 		position.
	 */
	public NhlStandingPosition get()
	{
		// Reads the current row without resolving the division (depth 0) and leaves the cursor
		// open.
		return get(null, getPosition(), false, 0) ;
	}

	/**
	 * Get the {@link NhlStandingPosition} object at the given index position. <br> The underlying cursor's position will not be changed.
	 *
	 * @param position The index position to read from.
	 * @return the {@link NhlStandingPosition} object at the given cursor position or {@code null} if the given index is invalid.
	 */
	public NhlStandingPosition get(ContentResolver resolver, int position )
	{
		// Depth 1 loads the row's division, and depth 0 is passed on to the division lookup.
		return get(resolver, position, 1 );
	}

	/**
	 * Get the {@link NhlStandingPosition} object at the given index position. <br> The underlying cursor's position will not be changed.
	 *
	 * @param position  The index position to read from.
	 * @param recursion The recursion level.
	 * @return the {@link NhlStandingPosition} object at the given cursor position or {@code null} if the given index is invalid.
	 */
	public NhlStandingPosition get(ContentResolver resolver, int position, int recursion )
	{
		return get(resolver, position, false, recursion);
	}

	/**
	 * Get the {@link NhlStandingPosition} object at the given index position. <br> The underlying cursor's position will not be changed.
	 *
	 * @param position  The index position to read from.
	 * @param close     Whether the underlying cursor should be closed or not.
	 * @param recursion The recursion level.
	 * @return the {@link NhlStandingPosition} object at the given cursor position or {@code null} if the given index is invalid.
	 */
	public NhlStandingPosition get(ContentResolver resolver, int position, boolean close, int recursion  )
	{
		NhlStandingPosition res = null;
		Cursor backup = getWrappedCursor();
		if (backup.moveToPosition( position ))
		{
			res = fromCursor();
			// Each level passes recursion - 1 down, so related lookups stop once the depth reaches
			// 0.
			if (recursion > 0 && res != null)
			{
				// A divisionDbId of 0 means the row has no division, so no lookup is done and
				// division stays null.
				if (res.divisionDbId > 0)
				{
					res.division = NhlDivision.getByDbId( resolver, res.divisionDbId, recursion-1 );
				}
			}
		}

		// Closes even when the position was invalid and null is returned.
		if (close) backup.close();
		return res;
	}

	/**
	 * Get the {@link NhlStandingPosition} objects in the cursor.
	 *
	 * @return A list containing the {@link NhlStandingPosition} objects in the cursor, or an empty list if the cursor is empty.
	 */
	public ArrayList<NhlStandingPosition> getAll()
	{
		return getAll(null, false, 0);
	}

	/**
	 * Get the {@link NhlStandingPosition} objects in the cursor.
	 *
	 * @param close Whether the underlying cursor should be closed or not.
	 * @return A list containing the {@link NhlStandingPosition} objects in the cursor, or an empty list if the cursor is empty.
	 */
	public ArrayList<NhlStandingPosition> getAll(ContentResolver resolver, boolean close)
	{
		// Lists default to depth 1, so each entry gets its division loaded.
		return getAll(resolver, close, 1);
	}

	/**
	 * Get the {@link NhlStandingPosition} objects in the cursor.
	 *
	 * @param close     Whether the underlying cursor should be closed or not.
	 * @param recursion The recursion level.
	 * @return A list containing the {@link NhlStandingPosition} objects in the cursor, or an empty list if the cursor is empty.
	 */
	public ArrayList<NhlStandingPosition> getAll(ContentResolver resolver, boolean close, int recursion)
	{
		Cursor backup = getWrappedCursor();
		// Sized from the row count. An empty cursor yields an empty list, and the cursor is still
		// closed if requested.
		ArrayList<NhlStandingPosition> ret = new ArrayList<>( backup.getCount() );
		if (backup.moveToFirst())
			do
			{
				NhlStandingPosition entry = fromCursor();
				if( recursion > 0 && entry != null )
				{
					if( entry.divisionDbId > 0 )
					{
						entry.division = NhlDivision.getByDbId( resolver, entry.divisionDbId, recursion - 1 );
					}
				}

				ret.add( entry );
			} while (backup.moveToNext());

		if (close) backup.close();
		return ret;
	}

	/**
	 * Builds one object from the current row of the wrapped cursor. Only the division's id is read
	 * here; callers fill in the division object itself.
	 */
	private NhlStandingPosition fromCursor()
	{
		NhlStandingPosition ret = new NhlStandingPosition();
		ret._id = getLongOrNull( prefix + "_id" );

		// A row whose _id reads as 0 is treated as no object, and the other columns are not read.
		if (ret._id == 0)
			return null;

		ret.divisionDbId = getLongOrNull( prefix + "division__id" );
		ret.position = getIntOrNull( prefix + "position" );
		ret.played = getIntOrNull( prefix + "played" );
		ret.points = getIntOrNull( prefix + "points" );
		ret.teamName = getStringOrNull( prefix + "team_name" );
		ret.teamIcon = getStringOrNull( prefix + "team_icon" );
		ret.competitionName = getStringOrNull( prefix + "competition_name" );
		ret.competitionId = getLongOrNull( prefix + "competition_id" );
		return ret;
	}
}
