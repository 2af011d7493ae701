/*
 * Turns a TennisSet into the column/value pairs the content provider writes, either for every
 * column or only for a chosen subset. It also offers chained setters for building values by hand,
 * plus a direct update. TennisSet.addAllContentOperations uses the subset constructor when it
 * queues an insert or update.
 */
package nl.jalrezo.data.db.model.tennisset;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Scores of tennis sets
 * 
 */
public class TennisSetContentValues extends AbstractContentValues
{
	public TennisSetContentValues()
	{
	}

	public TennisSetContentValues( TennisSet item )
	{
		setValues( item );
	}

	/**
	 * A null list writes every column; otherwise only the named columns are put, so an update
	 * leaves the others untouched. For example, the list [score_home] on a set with _id 5 puts
	 * only score_home, and the update still targets row 5 through its selection.
	 */
	public TennisSetContentValues( TennisSet item, List<String> saveColumns )
	{
		if( saveColumns == null )
		{
			setValues( item );
		}
		else
		{
			// The _id is put only when it is both non-zero and listed, so an id of 0 is never
			// written.
			if( item._id != 0 && saveColumns.contains( TennisSetColumns._ID ) )
				mContentValues.put( TennisSetColumns._ID, item._id );
			if( saveColumns.contains( TennisSetColumns.SCORE_HOME_HIGHEST ) )
				mContentValues.put( TennisSetColumns.SCORE_HOME_HIGHEST, item.scoreHomeHighest );
			if( saveColumns.contains( TennisSetColumns.SCORE_AWAY_HIGHEST ) )
				mContentValues.put( TennisSetColumns.SCORE_AWAY_HIGHEST, item.scoreAwayHighest );
			if( saveColumns.contains( TennisSetColumns.SCORE_HOME ) )
				mContentValues.put( TennisSetColumns.SCORE_HOME, item.scoreHome );
			if( saveColumns.contains( TennisSetColumns.SCORE_AWAY ) )
				mContentValues.put( TennisSetColumns.SCORE_AWAY, item.scoreAway );
			if( saveColumns.contains( TennisSetColumns.TIEBREAK_HOME ) )
				mContentValues.put( TennisSetColumns.TIEBREAK_HOME, item.tiebreakHome );
			if( saveColumns.contains( TennisSetColumns.TIEBREAK_AWAY ) )
				mContentValues.put( TennisSetColumns.TIEBREAK_AWAY, item.tiebreakAway );
		}
	}

	private void setValues( TennisSet item )
	{
		// An id of 0 is left out so that an insert carries no _id column.
		if( item._id != 0 )
			mContentValues.put( TennisSetColumns._ID, item._id );
		mContentValues.put( TennisSetColumns.SCORE_HOME_HIGHEST, item.scoreHomeHighest );
		mContentValues.put( TennisSetColumns.SCORE_AWAY_HIGHEST, item.scoreAwayHighest );
		mContentValues.put( TennisSetColumns.SCORE_HOME, item.scoreHome );
		mContentValues.put( TennisSetColumns.SCORE_AWAY, item.scoreAway );
		mContentValues.put( TennisSetColumns.TIEBREAK_HOME, item.tiebreakHome );
		mContentValues.put( TennisSetColumns.TIEBREAK_AWAY, item.tiebreakAway );
	}

	@Override
	public Uri uri()
	{
		return TennisSetColumns.CONTENT_URI;
	}

	/**
	 * Update row(s) using the values stored by this object and the given selection.
	 * 
	 * @param contentResolver
	 *            The content resolver to use.
	 * @param where
	 *            The selection to use (can be {@code null}).
	 */
	public int update( ContentResolver contentResolver, TennisSetSelection where )
	{
		// With a null selection, null is passed for both the clause and its arguments, so no row
		// filter is sent to the provider; the return value is the number of rows updated.
		return contentResolver.update( uri(), values(), where == null ? null : where.sel(),
				where == null ? null : where.args() );
	}

	/**
	 * Each setter overwrites any earlier value for its column and returns this, so calls can be
	 * chained.
	 */
	public TennisSetContentValues putScoreHomeHighest( boolean value )
	{
		mContentValues.put( TennisSetColumns.SCORE_HOME_HIGHEST, value );
		return this;
	}

	/**
	 * The Null variants store SQL NULL for the column instead of a value.
	 */
	public TennisSetContentValues putScoreHomeHighestNull()
	{
		mContentValues.putNull( TennisSetColumns.SCORE_HOME_HIGHEST );
		return this;
	}

	public TennisSetContentValues putScoreAwayHighest( boolean value )
	{
		mContentValues.put( TennisSetColumns.SCORE_AWAY_HIGHEST, value );
		return this;
	}

	public TennisSetContentValues putScoreAwayHighestNull()
	{
		mContentValues.putNull( TennisSetColumns.SCORE_AWAY_HIGHEST );
		return this;
	}

	public TennisSetContentValues putScoreHome( int value )
	{
		mContentValues.put( TennisSetColumns.SCORE_HOME, value );
		return this;
	}

	public TennisSetContentValues putScoreHomeNull()
	{
		mContentValues.putNull( TennisSetColumns.SCORE_HOME );
		return this;
	}

	public TennisSetContentValues putScoreAway( int value )
	{
		mContentValues.put( TennisSetColumns.SCORE_AWAY, value );
		return this;
	}

	public TennisSetContentValues putScoreAwayNull()
	{
		mContentValues.putNull( TennisSetColumns.SCORE_AWAY );
		return this;
	}

	public TennisSetContentValues putTiebreakHome( int value )
	{
		mContentValues.put( TennisSetColumns.TIEBREAK_HOME, value );
		return this;
	}

	public TennisSetContentValues putTiebreakHomeNull()
	{
		mContentValues.putNull( TennisSetColumns.TIEBREAK_HOME );
		return this;
	}

	public TennisSetContentValues putTiebreakAway( int value )
	{
		mContentValues.put( TennisSetColumns.TIEBREAK_AWAY, value );
		return this;
	}

	public TennisSetContentValues putTiebreakAwayNull()
	{
		mContentValues.putNull( TennisSetColumns.TIEBREAK_AWAY );
		return this;
	}
}
