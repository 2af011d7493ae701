package nl.jalrezo.data.db.model.soccermotmresult;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection builder for SoccerMotmResult rows.
 */
public class SoccerMotmResultSelection extends AbstractSelection<SoccerMotmResultSelection> {

  /**
   * With no table name set, this is put in front of the default table name; "r_" gives
   * "r_soccer_motm_result.".
   */
  private String prefix = "";
  private Uri    uri    = SoccerMotmResultColumns.CONTENT_URI;

public SoccerMotmResultSelection() {
    super();
  }

  public SoccerMotmResultSelection(String prefix) {
    super();
      this.prefix = prefix;
  }

  /**
   * Copies the prefix and table name but not the URI, so the copy queries CONTENT_URI until setUri
   * is called on it.
   */
  public SoccerMotmResultSelection(SoccerMotmResultSelection selection) {
    super(selection);

    this.prefix = selection.prefix;
    this.tableName = selection.tableName;
  }

  private String tableName;

  /**
   * This method must be called when constructing a new selection with a JOIN statement upon the table
   *
   * @param tableName
   *     Should consist only of the real table name, table alias or substitution string.
   * @return This selection for chaining
   */
  public SoccerMotmResultSelection setTableName(String tableName) {
    // The dot is appended here, so pass the bare name or alias: "m" makes columns like
    // "m.match_id".
    this.tableName = tableName + ".";
    return this;
  }

  /**
   * @return The name of the table to which the fields in this selection relate. The correct name should be passed
   * when using JOIN statements.
   */
  private String getTableName() {
    // Without setTableName, columns are qualified with the prefixed default table name, e.g.
    // "soccer_motm_result.match_id" when the prefix is empty.
    if (tableName == null) {
      return this.prefix + "soccer_motm_result.";
    }
    return tableName;
  }

  //region URI related methods

  /**
   * Sets a URI other than SoccerMotmResultColumns.CONTENT_URI to be used to query
   * upon.
   *
   * @return This selection for chaining
   */
  public SoccerMotmResultSelection setUri(Uri uri) {
    this.uri = uri;
    return this;
  }

  /**
   * @return The URI this selection is describing.
   */
  @Override
  public Uri uri() {
    return uri;
  }
  //endregion URI related methods

  //region Cursor query methods

  /**
   * Queries the content resolver using this selection and the given sort order.
   *
   * @return The wrapped cursor, or null if the query returned no cursor
   */
  public SoccerMotmResultCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
    // sel() and args() are read at call time, so conditions added afterwards do not change this
    // cursor. When the resolver returns null, null is passed back unwrapped.
    Cursor inner = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
    return inner == null ? null : new SoccerMotmResultCursor(inner, this);
  }

  public SoccerMotmResultCursor query(ContentResolver contentResolver, String[] projection) {
    return query(contentResolver, projection, null /* sortOrder */);
  }

  public SoccerMotmResultCursor query(ContentResolver contentResolver) {
    // Reads every column through the full projection, unsorted.
    return query(contentResolver, SoccerMotmResultColumns.FULL_PROJECTION, null /* sortOrder */);
  }
  //endregion Cursor query methods


  //region Columns
/**
   * Primary key.
	 *
     * @return This selection object for chaining where statements
   */
  @Override
  public SoccerMotmResultSelection _id(long ... value) {
    // Each column method qualifies its column through getTableName() at the moment it is called.
    // Call setTableName before adding conditions; conditions already added keep the old qualifier.
    addEquals(getTableName() + "_id", toObjectArray(value));
    return this;
  }

  /**
   * @return This selection object for chaining where statements
   */
  public SoccerMotmResultSelection motmItemId(long... value) {
    // The long values are boxed by toObjectArray before being handed on.
    addEquals(getTableName() + "motm_item_id", toObjectArray(value));
    return this;
  }
  public SoccerMotmResultSelection motmItemIdNot(long... value) {
    addNotEquals(getTableName() + "motm_item_id", toObjectArray(value));
    return this;
  }



  /**
   * @return This selection object for chaining where statements
   */
  public SoccerMotmResultSelection motmResultId(long... value) {
    addEquals(getTableName() + "motm_result_id", toObjectArray(value));
    return this;
  }
  public SoccerMotmResultSelection motmResultIdNot(long... value) {
    addNotEquals(getTableName() + "motm_result_id", toObjectArray(value));
    return this;
  }



  /**
   * Identifier of a match
   *
   * @return This selection object for chaining where statements
   */
  public SoccerMotmResultSelection matchId(long... value) {
    addEquals(getTableName() + "match_id", toObjectArray(value));
    return this;
  }
  public SoccerMotmResultSelection matchIdNot(long... value) {
    addNotEquals(getTableName() + "match_id", toObjectArray(value));
    return this;
  }



  /**
   * @return This selection object for chaining where statements
   */
  public SoccerMotmResultSelection selectedPlayerId(long... value) {
    addEquals(getTableName() + "selected_player_id", toObjectArray(value));
    return this;
  }
  public SoccerMotmResultSelection selectedPlayerIdNot(long... value) {
    addNotEquals(getTableName() + "selected_player_id", toObjectArray(value));
    return this;
  }



  /**
   * @return This selection object for chaining where statements
   */
  public SoccerMotmResultSelection selectedPlayerName(String ... value) {
    addEquals(getTableName() + "selected_player_name", value);
    return this;
  }
  public SoccerMotmResultSelection selectedPlayerNameNot(String ... value) {
    addNotEquals(getTableName() + "selected_player_name", value);
    return this;
  }
  public SoccerMotmResultSelection selectedPlayerNameLike(String ...  value) {
    addLike(getTableName() + "selected_player_name", value);
    return this;
  }



  /**
   * @return This selection object for chaining where statements
   */
  public SoccerMotmResultSelection selectedPlayerIcon(String ... value) {
    addEquals(getTableName() + "selected_player_icon", value);
    return this;
  }
  public SoccerMotmResultSelection selectedPlayerIconNot(String ... value) {
    addNotEquals(getTableName() + "selected_player_icon", value);
    return this;
  }
  public SoccerMotmResultSelection selectedPlayerIconLike(String ...  value) {
    addLike(getTableName() + "selected_player_icon", value);
    return this;
  }


  /**
   * @return This selection object for chaining where statements
   */
  public SoccerMotmResultSelection selectedPlayerTeamIcon(String ... value) {
    addEquals(getTableName() + "selected_player_team_icon", value);
    return this;
  }
  public SoccerMotmResultSelection selectedPlayerTeamIconNot(String ... value) {
    addNotEquals(getTableName() + "selected_player_team_icon", value);
    return this;
  }
  public SoccerMotmResultSelection selectedPlayerTeamIconLike(String ...  value) {
    addLike(getTableName() + "selected_player_team_icon", value);
    return this;
  }


  /**
   * @return This selection object for chaining where statements
   */
  public SoccerMotmResultSelection topPlayerId(long... value) {
    addEquals(getTableName() + "top_player_id", toObjectArray(value));
    return this;
  }
  public SoccerMotmResultSelection topPlayerIdNot(long... value) {
    addNotEquals(getTableName() + "top_player_id", toObjectArray(value));
    return this;
  }



  /**
   * @return This selection object for chaining where statements
   */
  public SoccerMotmResultSelection topPlayerName(String ... value) {
    addEquals(getTableName() + "top_player_name", value);
    return this;
  }
  public SoccerMotmResultSelection topPlayerNameNot(String ... value) {
    addNotEquals(getTableName() + "top_player_name", value);
    return this;
  }
  public SoccerMotmResultSelection topPlayerNameLike(String ...  value) {
    addLike(getTableName() + "top_player_name", value);
    return this;
  }



  /**
   * @return This selection object for chaining where statements
   */
  public SoccerMotmResultSelection topPlayerIcon(String ... value) {
    addEquals(getTableName() + "top_player_icon", value);
    return this;
  }
  public SoccerMotmResultSelection topPlayerIconNot(String ... value) {
    addNotEquals(getTableName() + "top_player_icon", value);
    return this;
  }
  public SoccerMotmResultSelection topPlayerIconLike(String ...  value) {
    addLike(getTableName() + "top_player_icon", value);
    return this;
  }



  /**
   * @return This selection object for chaining where statements
   */
  public SoccerMotmResultSelection topPlayerTeamIcon(String ... value) {
    addEquals(getTableName() + "top_player_team_icon", value);
    return this;
  }
  public SoccerMotmResultSelection topPlayerTeamIconNot(String ... value) {
    addNotEquals(getTableName() + "top_player_team_icon", value);
    return this;
  }
  public SoccerMotmResultSelection topPlayerTeamIconLike(String ...  value) {
    addLike(getTableName() + "top_player_team_icon", value);
    return this;
  }



  /**
   * @return This selection object for chaining where statements
   */
  public SoccerMotmResultSelection topPercentVotes(String ... value) {
    // Takes String values, matching the text form that the cursor and JSON adapter use for this
    // field.
    addEquals(getTableName() + "top_percent_votes", value);
    return this;
  }
  public SoccerMotmResultSelection topPercentVotesNot(String ... value) {
    addNotEquals(getTableName() + "top_percent_votes", value);
    return this;
  }
  public SoccerMotmResultSelection topPercentVotesLike(String ...  value) {
    addLike(getTableName() + "top_percent_votes", value);
    return this;
  }


}
