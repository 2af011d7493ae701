package nl.jalrezo.data.db.model.tennisset;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Scores of tennis sets
 * 
 */
public class TennisSetCursor extends AbstractCursor<TennisSet>
{
	/**
	 * Prepended to each column name. It must match the alias prefix given to aliasColumnList when
	 * this table's columns are read out of a joined query.
	 */
	private String prefix = "";
	private TennisSetSelection selection;

	public TennisSetCursor( Cursor cursor )
	{
		super( cursor );
	}

	public TennisSetCursor( Cursor cursor, String prefix )
	{
		super( cursor );
		this.prefix = prefix;
	}

	public TennisSetCursor( Cursor cursor, TennisSetSelection selection )
	{
		super( cursor );
		this.selection = selection;
	}

	/**
	 * Get the value of the column <b>score_home_highest</b>
	 * 
	 * @return Value of the column <b>score_home_highest</b>
	 */
	public boolean getScoreHomeHighestVal()
	{
		final String columnName = prefix + TennisSetColumns.SCORE_HOME_HIGHEST;
		return getBooleanOrNull( columnName );
	}

	/**
	 * Get the value of the column <b>score_away_highest</b>
	 * 
	 * @return Value of the column <b>score_away_highest</b>
	 */
	public boolean getScoreAwayHighestVal()
	{
		final String columnName = prefix + TennisSetColumns.SCORE_AWAY_HIGHEST;
		return getBooleanOrNull( columnName );
	}

	/**
	 * Get the value of the column <b>score_home</b>
	 * 
	 * @return Value of the column <b>score_home</b>
	 */
	public int getScoreHomeVal()
	{
		final String columnName = prefix + TennisSetColumns.SCORE_HOME;
		return getIntOrNull( columnName );
	}

	/**
	 * Get the value of the column <b>score_away</b>
	 * 
	 * @return Value of the column <b>score_away</b>
	 */
	public int getScoreAwayVal()
	{
		final String columnName = prefix + TennisSetColumns.SCORE_AWAY;
		return getIntOrNull( columnName );
	}

	/**
	 * Get the value of the column <b>tiebreak_home</b>
	 * 
	 * @return Value of the column <b>tiebreak_home</b>
	 */
	public int getTiebreakHomeVal()
	{
		final String columnName = prefix + TennisSetColumns.TIEBREAK_HOME;
		return getIntOrNull( columnName );
	}

	/**
	 * Get the value of the column <b>tiebreak_away</b>
	 * 
	 * @return Value of the column <b>tiebreak_away</b>
	 */
	public int getTiebreakAwayVal()
	{
		final String columnName = prefix + TennisSetColumns.TIEBREAK_AWAY;
		return getIntOrNull( columnName );
	}

	public TennisSet get()
	{
		return get( null, getPosition(), false, 0 );
	}

	public TennisSet get( ContentResolver contentResolver, int position )
	{
		return get( contentResolver, position, 1 );
	}

	public TennisSet get( ContentResolver contentResolver, int position, int resultMapRecursiveDepth )
	{
		return get( contentResolver, position, false, resultMapRecursiveDepth );
	}

	/**
	 * Moves the wrapped cursor to position, and a position with no row returns null. With close
	 * true the wrapped cursor is closed even then, so it cannot be read again.
	 */
	public TennisSet get( ContentResolver contentResolver, int position, boolean close,
			int resultMapRecursiveDepth )
	{
		TennisSet item = null;

		final Cursor cursor = getWrappedCursor();
		if( cursor.moveToPosition( position ) )
		{
			item = fromCursor();
		}

		if( close )
			cursor.close();

		return item;
	}

	public ArrayList<TennisSet> getAll()
	{
		return getAll( null, false, 0 );
	}

	public ArrayList<TennisSet> getAll( ContentResolver contentResolver, boolean close )
	{
		return getAll( contentResolver, close, 1 );
	}

	/**
	 * Reads every row starting from the first, so any earlier cursor position is lost. Entries may
	 * be null where fromCursor rejects a row.
	 */
	public ArrayList<TennisSet> getAll( ContentResolver contentResolver, boolean close,
			int recursiveDepth )
	{
		final Cursor c = getWrappedCursor();
		ArrayList<TennisSet> items = new ArrayList<TennisSet>( c.getCount() );
		if( c.moveToFirst() )
		{
			do
			{
				TennisSet item = fromCursor();
				items.add( item );
			}
			while( c.moveToNext() );
		}

		if( close == true )
			c.close();

		return items;
	}

	/**
	 * Builds an item from the current row. An _id read as 0 means no row of this table is present,
	 * so null is returned rather than an item with default scores.
	 */
	private TennisSet fromCursor()
	{
		TennisSet item = new TennisSet();
		item._id = getLongOrNull( prefix + TennisSetColumns._ID );
		if( item._id == 0 )
		{
			item = null;
		}
		else
		{
			item.scoreHomeHighest = getBooleanOrNull( prefix
					+ TennisSetColumns.SCORE_HOME_HIGHEST );
			item.scoreAwayHighest = getBooleanOrNull( prefix
					+ TennisSetColumns.SCORE_AWAY_HIGHEST );
			item.scoreHome = getIntOrNull( prefix + TennisSetColumns.SCORE_HOME );
			item.scoreAway = getIntOrNull( prefix + TennisSetColumns.SCORE_AWAY );
			item.tiebreakHome = getIntOrNull( prefix + TennisSetColumns.TIEBREAK_HOME );
			item.tiebreakAway = getIntOrNull( prefix + TennisSetColumns.TIEBREAK_AWAY );
		}

		return item;
	}
}
