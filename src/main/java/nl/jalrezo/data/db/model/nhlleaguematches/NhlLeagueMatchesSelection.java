/*
 * Builds a filter for queries on the league-matches content URI. Each column method adds an
 * equals, not-equals or like condition on a column name qualified by getTableName, and query
 * passes the collected sel() and args() to the ContentResolver. The class can also hold a nested
 * NhlMatchSelection and a nested NhlDivisionSelection, each with its own projection and sort
 * order, which the create methods set and the getters return. query hands this whole selection to
 * NhlLeagueMatchesCursor together with the cursor it opens.
 */
package nl.jalrezo.data.db.model.nhlleaguematches;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.nhldivision.NhlDivisionColumns;
import nl.jalrezo.data.db.model.nhldivision.NhlDivisionSelection;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchColumns;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class NhlLeagueMatchesSelection extends AbstractSelection<NhlLeagueMatchesSelection> {
	/**
	 * Stays null until setTableName is called, and then holds the name with a trailing dot.
	 */
	private String tableName;
	/**
	 * Used only while tableName is null, where it is placed in front of "nhl_league_matches.".
	 */
	private String prefix = "";
	/**
	 * Starts as the league-matches content URI and can be replaced through setUri; query always
	 * targets this value.
	 */
	private Uri uri = NhlLeagueMatchesColumns.CONTENT_URI;

	/**
	 * Stays null until a createMatchesSelection overload runs, and the copy constructor copies the
	 * three matches fields only when it is set.
	 */
	private NhlMatchSelection matchesSelection;
	private String matchesSortOrder = "";
	private String[] matchesProjection;
	private NhlDivisionSelection divisionsSelection;
	private String divisionsSortOrder = "";
	private String[] divisionsProjection;

	public NhlLeagueMatchesSelection() {}

	public NhlLeagueMatchesSelection(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * The nested selections are rebuilt through their own copy constructors, so adding conditions
	 * to the copy leaves the original alone. The projection arrays are shared, so changing their
	 * elements affects both objects.
	 */
	public NhlLeagueMatchesSelection(NhlLeagueMatchesSelection selection) {
		super(selection);
		this.prefix = selection.prefix;
		this.tableName = selection.tableName;
		this.uri = selection.uri;
		if (selection.matchesSelection != null) {
			this.matchesSelection = new NhlMatchSelection(selection.matchesSelection);
			this.matchesSortOrder = selection.matchesSortOrder;
			this.matchesProjection = selection.matchesProjection;
		}
		if (selection.divisionsSelection != null) {
			this.divisionsSelection = new NhlDivisionSelection(selection.divisionsSelection);
			this.divisionsSortOrder = selection.divisionsSortOrder;
			this.divisionsProjection = selection.divisionsProjection;
		}
	}

	/**
	 * Sets the table name which is used to prefix any columns in the selection. Not needed in most cases
	 * but if you want to do a query which will return columns from different tables you need to set
	 * the table name.
	 * For example: a many-to-many relation where you ask for columns from the connection table as
	 * well as the table you are connecting.
	 *
	 * @param tableName table name
	 * @return The newly modified NhlLeagueMatchesSelection
	 */
	public NhlLeagueMatchesSelection setTableName(String tableName) {
		// The dot is added here, so callers pass a bare name. For example, setTableName("t") makes
		// name() filter on "t.name".
		this.tableName = tableName + ".";
		return this;
	}

	/**
	 * The shorter overloads fill in the full match projection and an empty sort order.
	 */
	public NhlMatchSelection createMatchesSelection() {
		return createMatchesSelection(NhlMatchColumns.FULL_PROJECTION);
	}

	public NhlMatchSelection createMatchesSelection(String sortOrder) {
		return createMatchesSelection(NhlMatchColumns.FULL_PROJECTION, sortOrder);
	}

	public NhlMatchSelection createMatchesSelection(String[] projection) {
		return createMatchesSelection(projection, "");
	}

	/**
	 * Each call replaces any earlier nested selection. Conditions added to the returned object are
	 * what getMatchesSelection later returns.
	 */
	public NhlMatchSelection createMatchesSelection(String[] projection, String sortOrder) {
		matchesSelection = new NhlMatchSelection();
		this.matchesSortOrder = sortOrder;
		matchesProjection = projection;
		return matchesSelection;
	}

	public NhlMatchSelection getMatchesSelection() {
		return matchesSelection;
	}

	public String getMatchesSortOrder() {
		return matchesSortOrder;
	}

	public String[] getMatchesProjection() {
		return matchesProjection;
	}

	public NhlDivisionSelection createDivisionsSelection() {
		return createDivisionsSelection(NhlDivisionColumns.FULL_PROJECTION);
	}

	public NhlDivisionSelection createDivisionsSelection(String sortOrder) {
		return createDivisionsSelection(NhlDivisionColumns.FULL_PROJECTION, sortOrder);
	}

	public NhlDivisionSelection createDivisionsSelection(String[] projection) {
		return createDivisionsSelection(projection, "");
	}

	/**
	 * Works the same way as createMatchesSelection, and each call replaces the earlier division
	 * selection and its settings.
	 */
	public NhlDivisionSelection createDivisionsSelection(String[] projection, String sortOrder) {
		divisionsSelection = new NhlDivisionSelection();
		this.divisionsSortOrder = sortOrder;
		divisionsProjection = projection;
		return divisionsSelection;
	}

	public NhlDivisionSelection getDivisionsSelection() {
		return divisionsSelection;
	}

	public String getDivisionsSortOrder() {
		return divisionsSortOrder;
	}

	public String[] getDivisionsProjection() {
		return divisionsProjection;
	}

	private String getTableName() {
		// With the default prefix "" columns become "nhl_league_matches.name"; with prefix "x_"
		// they become "x_nhl_league_matches.name". A table name set through setTableName overrides
		// the prefix completely.
		return tableName == null ? prefix + "nhl_league_matches." : tableName;
	}

	public NhlLeagueMatchesSelection setUri(Uri uri) {
		this.uri = uri;
		return this;
	}

	@Override
	public Uri uri() {
		return uri;
	}

	public NhlLeagueMatchesCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
		// A null cursor from the resolver is returned as null instead of being wrapped.
		Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
		if (cursor == null) {
			return null;
		}
		return new NhlLeagueMatchesCursor(cursor, this);
	}

	public NhlLeagueMatchesCursor query(ContentResolver contentResolver, String[] projection) {
		// A null sort order leaves the ordering to the provider's default.
		return query(contentResolver, projection, null);
	}

	public NhlLeagueMatchesCursor query(ContentResolver contentResolver) {
		return query(contentResolver, NhlLeagueMatchesColumns.FULL_PROJECTION);
	}

	@Override
	public NhlLeagueMatchesSelection _id(long... value) {
		// _id filters on the database row id, while id() and idNot() filter on the separate id
		// column. The long values are converted to an object array before they are passed to
		// addEquals.
		addEquals(getTableName() + "_id", toObjectArray(value));
		return this;
	}

	public NhlLeagueMatchesSelection id(long... value) {
		addEquals(getTableName() + "id", toObjectArray(value));
		return this;
	}

	public NhlLeagueMatchesSelection idNot(long... value) {
		addNotEquals(getTableName() + "id", toObjectArray(value));
		return this;
	}

	public NhlLeagueMatchesSelection name(String... value) {
		addEquals(getTableName() + "name", value);
		return this;
	}

	public NhlLeagueMatchesSelection nameNot(String... value) {
		addNotEquals(getTableName() + "name", value);
		return this;
	}

	public NhlLeagueMatchesSelection nameLike(String... value) {
		addLike(getTableName() + "name", value);
		return this;
	}

	public NhlLeagueMatchesSelection icon(String... value) {
		addEquals(getTableName() + "icon", value);
		return this;
	}

	public NhlLeagueMatchesSelection iconNot(String... value) {
		addNotEquals(getTableName() + "icon", value);
		return this;
	}

	public NhlLeagueMatchesSelection iconLike(String... value) {
		addLike(getTableName() + "icon", value);
		return this;
	}
}
