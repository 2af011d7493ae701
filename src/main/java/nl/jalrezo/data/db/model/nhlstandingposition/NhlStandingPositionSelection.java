package nl.jalrezo.data.db.model.nhlstandingposition;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.nhldivision.NhlDivisionSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Builds the WHERE clause for nhl_standing_position queries. Each column is qualified with a table
 * name, so the filters stay unambiguous when other tables are joined.
 */
public class NhlStandingPositionSelection extends AbstractSelection<NhlStandingPositionSelection>
{
	private Uri uri = NhlStandingPositionColumns.CONTENT_URI;
	/**
	 * Placed before the default table name. For example, prefix "p_" qualifies columns as
	 * "p_nhl_standing_position.position".
	 */
	private String prefix = ""; // Prefix to use before each column
	private String tableName; // The table name to use for all WHERE clauses
	private NhlDivisionSelection divisionSelection; // Model NhlDivision filter

	@Override
	public Uri uri()
	{
		return this.uri;
	}

	public NhlStandingPositionSelection()
	{
		super();
	}

	public NhlStandingPositionSelection( String prefix )
	{
		super();
		this.prefix = prefix;
	}

	public NhlStandingPositionSelection( NhlStandingPositionSelection selection )
	{
		// The division filter is deep-copied, so changing the copy does not alter the original's
		// filter.
		super( selection );
		this.uri = selection.uri;
		this.prefix = selection.prefix;
		this.tableName = selection.tableName;
		if (selection.divisionSelection != null)
			this.divisionSelection = new NhlDivisionSelection( selection.divisionSelection );
	}

	public NhlStandingPositionSelection setTableName( String tableName )
	{
		// A "." is appended, so pass the bare name. For example, "s" qualifies columns as
		// "s.position".
		this.tableName = tableName + ".";
		return this;
	}

	private String getTableName()
	{
		// An explicit table name wins over the prefix-based default.
		return this.tableName == null ? prefix + "nhl_standing_position." : this.tableName;
	}

	/**
	 * Changes the URI that both uri() and query use.
	 */
	public NhlStandingPositionSelection setUri( Uri id )
	{
		this.uri = id;
		return this;
	}

	/**
	 * Query the given content resolver using this selection.
	 *
	 * @param contentResolver The content resolver to query.
	 * @param projection      The projection to return, or {@code null} for all columns.
	 * @param sortOrder       How to order the rows, or {@code null} for the default sortOrder.
	 * @return A {@link NhlStandingPositionCursor} object, which is positioned before the first entry, or {@code null}.
	 */
	public NhlStandingPositionCursor query( ContentResolver contentResolver, String[] projection, String sortOrder )
	{
		// A null cursor from the resolver is passed back as null. Otherwise the wrapper keeps this
		// selection.
		Cursor ret = contentResolver.query( uri(), projection, sel(), args(), sortOrder );
		if (ret == null) return null;
		return new NhlStandingPositionCursor( ret, this );
	}

	public NhlStandingPositionCursor query( ContentResolver contentResolver, String[] projection )
	{
		return query( contentResolver, projection, null );
	}

	public NhlStandingPositionCursor query( ContentResolver contentResolver )
	{
		// Without a projection argument, the full column projection is requested instead of null.
		return query( contentResolver, NhlStandingPositionColumns.FULL_PROJECTION, null );
	}

	@Override
	public NhlStandingPositionSelection _id( long... objects )
	{
		addEquals( getTableName() + "_id", toObjectArray( objects ) );
		return this;
	}

	/**
	 * Query based on the {@code division__id} property.
	 */
	public NhlStandingPositionSelection division( long... value )
	{
		// Filters on the stored division id only; the divisionSelection filter is not used here.
		addEquals( getTableName() + "division__id", toObjectArray( value ) );
		return this;
	}

	public NhlStandingPositionSelection divisionNot( long... value )
	{
		addNotEquals( getTableName() + "division__id", toObjectArray( value ) );
		return this;
	}

	/**
	 * Query based on the {@code position} property.
	 */
	public NhlStandingPositionSelection position( int... value )
	{
		addEquals( getTableName() + "position", toObjectArray( value ) );
		return this;
	}

	public NhlStandingPositionSelection positionNot( int... value )
	{
		addNotEquals( getTableName() + "position", toObjectArray( value ) );
		return this;
	}

	/**
	 * Query based on the {@code played} property.
	 */
	public NhlStandingPositionSelection played( int... value )
	{
		addEquals( getTableName() + "played", toObjectArray( value ) );
		return this;
	}

	public NhlStandingPositionSelection playedNot( int... value )
	{
		addNotEquals( getTableName() + "played", toObjectArray( value ) );
		return this;
	}

	/**
	 * Query based on the {@code points} property.
	 */
	public NhlStandingPositionSelection points( int... value )
	{
		addEquals( getTableName() + "points", toObjectArray( value ) );
		return this;
	}

	public NhlStandingPositionSelection pointsNot( int... value )
	{
		addNotEquals( getTableName() + "points", toObjectArray( value ) );
		return this;
	}

	/**
	 * Query based on the {@code team_name} property.
	 */
	public NhlStandingPositionSelection teamName( String... value )
	{
		// String filters pass values as given. Numeric filters box theirs through toObjectArray
		// first.
		addEquals( getTableName() + "team_name", value );
		return this;
	}

	public NhlStandingPositionSelection teamNameNot( String... value )
	{
		addNotEquals( getTableName() + "team_name", value );
		return this;
	}

	public NhlStandingPositionSelection teamNameLike( String... value )
	{
		addLike( getTableName() + "team_name", value );
		return this;
	}

	/**
	 * Query based on the {@code team_icon} property.
	 */
	public NhlStandingPositionSelection teamIcon( String... value )
	{
		addEquals( getTableName() + "team_icon", value );
		return this;
	}

	public NhlStandingPositionSelection teamIconNot( String... value )
	{
		addNotEquals( getTableName() + "team_icon", value );
		return this;
	}

	public NhlStandingPositionSelection teamIconLike( String... value )
	{
		addLike( getTableName() + "team_icon", value );
		return this;
	}

	/**
	 * Query based on the {@code competition_name} property.
	 */
	public NhlStandingPositionSelection competitionName( String... value )
	{
		addEquals( getTableName() + "competition_name", value );
		return this;
	}

	public NhlStandingPositionSelection competitionNameNot( String... value )
	{
		addNotEquals( getTableName() + "competition_name", value );
		return this;
	}

	public NhlStandingPositionSelection competitionNameLike( String... value )
	{
		addLike( getTableName() + "competition_name", value );
		return this;
	}

	/**
	 * Query based on the {@code competition_id} property.
	 */
	public NhlStandingPositionSelection competitionId( long... value )
	{
		addEquals( getTableName() + "competition_id", toObjectArray( value ) );
		return this;
	}

	public NhlStandingPositionSelection competitionIdNot( long... value )
	{
		addNotEquals( getTableName() + "competition_id", toObjectArray( value ) );
		return this;
	}

}
