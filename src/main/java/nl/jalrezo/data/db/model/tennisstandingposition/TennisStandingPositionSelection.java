/*
 * Builds a WHERE clause for the tennis standing position table by chaining per-column equality and
 * inequality filters. It then runs that clause through a ContentResolver and wraps the result in a
 * TennisStandingPositionCursor. Each filter method qualifies its column with getTableName, so one
 * selection can target the plain table, a prefixed alias or an explicit table name in joined
 * queries. The filter state lives in AbstractSelection, which supplies the sel() and args() that
 * query passes on.
 */
package nl.jalrezo.data.db.model.tennisstandingposition;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.tennisplayer.TennisPlayerSelection;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroupSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class TennisStandingPositionSelection extends AbstractSelection<TennisStandingPositionSelection> {
	private String prefix = "";
	private Uri uri = TennisStandingPositionColumns.CONTENT_URI;

	private TennisStandingGroupSelection groupSelection;

	private TennisPlayerSelection playerSelection;

	public TennisStandingPositionSelection() {
		super();
	}

	public TennisStandingPositionSelection(final String prefix) {
		super();
		this.prefix = prefix;
	}

	/**
	 * Copies prefix, URI and table name, and builds new nested group and player selections from
	 * the other's. Later changes to those nested selections in the copy therefore do not reach the
	 * original.
	 */
	public TennisStandingPositionSelection(final TennisStandingPositionSelection other) {
		super(other);
		prefix = other.prefix;
		uri = other.uri;
		tableName = other.tableName;
		if (other.groupSelection != null) groupSelection = new TennisStandingGroupSelection(other.groupSelection);

		if (other.playerSelection != null) playerSelection = new TennisPlayerSelection(other.playerSelection);
		
	}

	private String tableName;

	public TennisStandingPositionSelection setTableName(final String tableName) {
        // Stores the name with a trailing dot, so setTableName("t") makes _id(5) filter on
        // "t._id".
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // Without an explicit table name the qualifier is prefix plus the table name, so prefix
        // "x_" gives "x_tennis_standing_position.". A name set with setTableName replaces the
        // prefix entirely.
        return tableName == null ? prefix + "tennis_standing_position." : tableName;
    }

	public TennisStandingPositionSelection setUri(final Uri uri) {
		this.uri = uri;
		return this;
	}

	@Override
	public Uri uri() {
		return uri;
	}

	public TennisStandingPositionCursor query(final ContentResolver contentResolver, final String[] projection, final String sortOrder) {
		final Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
		// Returns null when the resolver returns no cursor; otherwise the new cursor keeps a
		// reference to this selection.
		return cursor == null ? null : new TennisStandingPositionCursor(cursor, this);
	}

	public TennisStandingPositionCursor query(final ContentResolver contentResolver, final String[] projection) {
		return query(contentResolver, projection, null);
	}

	public TennisStandingPositionCursor query(final ContentResolver contentResolver) {
		// Requests every column of the table, qualified by table name, and applies no sort order.
		return query(contentResolver, TennisStandingPositionColumns.FULL_PROJECTION, null);
	}

		
	public TennisStandingPositionSelection _id(long... value) {
		// toObjectArray boxes the values, and addEquals records them against the qualified _id
		// column. The method returns this so filters can be chained.
		addEquals(getTableName() + "_id", toObjectArray(value));
		return this;
	}
	
	public TennisStandingPositionSelection group(long... value) {
		// Filters on the stored group__id foreign key, which holds the group's row _id rather than
		// an API id.
		addEquals(getTableName() + "group__id", toObjectArray(value));
		return this;
	}

	public TennisStandingPositionSelection groupNot(long... value) {
		addNotEquals(getTableName() + "group__id", toObjectArray(value));
		return this;
	}

	
	/**
	 * The primary id according to the API
	 */
	
	public TennisStandingPositionSelection id(long... value) {
		// Filters on the API id column, which is separate from the row _id used by _id().
		addEquals(getTableName() + "id", toObjectArray(value));
		return this;
	}

	public TennisStandingPositionSelection idNot(long... value) {
		addNotEquals(getTableName() + "id", toObjectArray(value));
		return this;
	}

	
	/**
	 * Ranking from position
	 */
	
	public TennisStandingPositionSelection position(int... value) {
		addEquals(getTableName() + "position", toObjectArray(value));
		return this;
	}

	public TennisStandingPositionSelection positionNot(int... value) {
		addNotEquals(getTableName() + "position", toObjectArray(value));
		return this;
	}

	
	public TennisStandingPositionSelection player(long... value) {
		addEquals(getTableName() + "player__id", toObjectArray(value));
		return this;
	}

	public TennisStandingPositionSelection playerNot(long... value) {
		addNotEquals(getTableName() + "player__id", toObjectArray(value));
		return this;
	}

	
	/**
	 * The amount of points a player has
	 */
	
	public TennisStandingPositionSelection points(int... value) {
		addEquals(getTableName() + "points", toObjectArray(value));
		return this;
	}

	public TennisStandingPositionSelection pointsNot(int... value) {
		addNotEquals(getTableName() + "points", toObjectArray(value));
		return this;
	}

	
	/**
	 * The number of matches played
	 */
	
	public TennisStandingPositionSelection played(int... value) {
		addEquals(getTableName() + "played", toObjectArray(value));
		return this;
	}

	public TennisStandingPositionSelection playedNot(int... value) {
		addNotEquals(getTableName() + "played", toObjectArray(value));
		return this;
	}

			}
