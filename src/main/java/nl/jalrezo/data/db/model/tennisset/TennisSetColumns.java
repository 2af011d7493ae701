package nl.jalrezo.data.db.model.tennisset;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TennisSetColumns implements BaseColumns
{
	public static final String TABLE_NAME = "tennis_set";
	public static final Uri CONTENT_URI = Uri.parse( "content://nl.jalrezo.data.db.database/"
			+ TABLE_NAME );

	public static final String _ID = "_id";
	public static final String SCORE_HOME_HIGHEST = "score_home_highest";
	public static final String SCORE_AWAY_HIGHEST = "score_away_highest";
	public static final String SCORE_HOME = "score_home";
	public static final String SCORE_AWAY = "score_away";
	public static final String TIEBREAK_HOME = "tiebreak_home";
	public static final String TIEBREAK_AWAY = "tiebreak_away";

	/**
	 * Default sort order, table ordering in case of multiple tables
	 */
	public static final String DEFAULT_ORDER = "";

	/**
	 * Each name is qualified with the table name so it stays unambiguous when this table is joined
	 * with others.
	 */
	public static final String[] FULL_PROJECTION = { TABLE_NAME + "." + _ID,
			TABLE_NAME + "." + SCORE_HOME_HIGHEST, TABLE_NAME + "." + SCORE_AWAY_HIGHEST,
			TABLE_NAME + "." + SCORE_HOME, TABLE_NAME + "." + SCORE_AWAY,
			TABLE_NAME + "." + TIEBREAK_HOME, TABLE_NAME + "." + TIEBREAK_AWAY };

	/**
	 * Holds bare names without the table prefix, because hasColumns compares names after stripping
	 * the prefix.
	 */
	private static final Set<String> ALL_COLUMNS = new HashSet<String>();
	static
	{
		ALL_COLUMNS.add( _ID );
		ALL_COLUMNS.add( SCORE_HOME_HIGHEST );
		ALL_COLUMNS.add( SCORE_AWAY_HIGHEST );
		ALL_COLUMNS.add( SCORE_HOME );
		ALL_COLUMNS.add( SCORE_AWAY );
		ALL_COLUMNS.add( TIEBREAK_HOME );
		ALL_COLUMNS.add( TIEBREAK_AWAY );
	}

	/**
	 * True when any one projection entry names a column of this table. A null projection means all
	 * columns and also gives true. tablePrefix is used as a regular expression and only its first
	 * match is removed, e.g. "tennis_set." turns "tennis_set.score_home" into "score_home".
	 */
	public static boolean hasColumns( String[] projection, String tablePrefix )
	{
		boolean result = true;

		if( projection != null )
		{
			result = false;
			for( String col : projection )
			{
				String column = col.replaceFirst( tablePrefix, "" );

				if( ALL_COLUMNS.contains( column ) )
				{
					result = true;
					break;
				}
			}
		}

		return result;
	}

	public static ArrayList<String> aliasColumnList( String prefix )
	{
		return aliasColumnList( "", prefix );
	}

	/**
	 * Builds a "column AS alias" entry for every column, with prefix on the alias and tablePrefix
	 * in front of the qualified name. Example: tablePrefix "" and prefix "set_" give
	 * "tennis_set.score_home AS set_score_home".
	 */
	public static ArrayList<String> aliasColumnList( String tablePrefix, String prefix )
	{
		ArrayList<String> cols = new ArrayList<String>();
		for( String col : FULL_PROJECTION )
		{
			String[] parts = col.split( "[.]" );

			String colName;
			if( parts.length == 2 )
				colName = tablePrefix + col + " AS " + prefix + parts[1];
			else
				colName = col + " AS " + prefix + col;

			cols.add( colName );
		}
		return cols;
	}

	/**
	 * Compile a column list (typically used as projection) based on column names that should
	 * <b>not</b> be included
	 * 
	 * @param exceptions
	 *            Column names to leave out; null or empty includes all columns
	 * @return Column list based on the given exceptions
	 */
	public static List<String> getColumnsExcluding( String... exceptions )
	{
		List<String> cols = new ArrayList<String>();
		boolean compileAll = exceptions == null || exceptions.length == 0;
		List<String> exceptionsList = compileAll ? Collections.<String> emptyList()
				: Arrays.asList( exceptions );
		// Output order is always the declaration order, whatever order the exceptions are given
		// in.
		if( compileAll || !exceptionsList.contains( _ID ) )
			cols.add( _ID );
		if( compileAll || !exceptionsList.contains( SCORE_HOME_HIGHEST ) )
			cols.add( SCORE_HOME_HIGHEST );
		if( compileAll || !exceptionsList.contains( SCORE_AWAY_HIGHEST ) )
			cols.add( SCORE_AWAY_HIGHEST );
		if( compileAll || !exceptionsList.contains( SCORE_HOME ) )
			cols.add( SCORE_HOME );
		if( compileAll || !exceptionsList.contains( SCORE_AWAY ) )
			cols.add( SCORE_AWAY );
		if( compileAll || !exceptionsList.contains( TIEBREAK_HOME ) )
			cols.add( TIEBREAK_HOME );
		if( compileAll || !exceptionsList.contains( TIEBREAK_AWAY ) )
			cols.add( TIEBREAK_AWAY );
		return cols;
	}

	/**
	 * Compile a column list (typically used as projection) based on the given column names
	 * 
	 * @param include
	 *            Column names to include
	 * @return Column list based on the given column names
	 */
	public static List<String> getColumns( String... include )
	{
		// Arrays.asList gives a fixed-size list backed by the arguments, so adding to it throws
		// UnsupportedOperationException.
		List<String> cols = Arrays.asList( include );
		return cols;
	}
}
