/*
 * Reads soccer man-of-the-match result rows from a wrapped Android Cursor, either one column at a
 * time through the per-column getters or as whole SoccerMotmResult objects. Every column name is
 * built as prefix plus the column name, so one instance can read aliased columns from a joined
 * query. The get and getAll methods move the wrapped cursor themselves, and both build objects
 * through fromCursor, which reads whichever row the cursor is currently on.
 */
package nl.jalrezo.data.db.model.soccermotmresult;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for SoccerMotmResult rows.
 */
public class SoccerMotmResultCursor extends AbstractCursor<SoccerMotmResult> {
  /**
   * Prepended to each column name read; with prefix "r." the match id is read from column
   * "r.match_id", while the default empty prefix reads the plain column names.
   */
  private String prefix = "";

  public SoccerMotmResultCursor(Cursor cursor) {
    super(cursor);
  }

  public SoccerMotmResultCursor(Cursor cursor, String prefix) {
    super(cursor);
    this.prefix = prefix;
  }

  public SoccerMotmResultCursor(Cursor cursor, SoccerMotmResultSelection selection) {
    super(cursor);
    this.selection = selection;
  }

  private SoccerMotmResultSelection selection;

  public long getMotmItemIdVal() {
    String colName = prefix + "motm_item_id";
    return getLongOrNull(colName);
  }

  public long getMotmResultIdVal() {
    String colName = prefix + "motm_result_id";
    return getLongOrNull(colName);
  }

  /**
   * Identifier of a match
   */
  public long getMatchIdVal() {
    String colName = prefix + "match_id";
    return getLongOrNull(colName);
  }

  public long getSelectedPlayerIdVal() {
    String colName = prefix + "selected_player_id";
    return getLongOrNull(colName);
  }

  public String getSelectedPlayerNameVal() {
    String colName = prefix + "selected_player_name";
    return getStringOrNull(colName);
  }

  public String getSelectedPlayerIconVal() {
    String colName = prefix + "selected_player_icon";
    return getStringOrNull(colName);
  }

  public String getSelectedPlayerTeamIconVal() {
    String colName = prefix + "selected_player_team_icon";
    return getStringOrNull(colName);
  }

  public long getTopPlayerIdVal() {
    String colName = prefix + "top_player_id";
    return getLongOrNull(colName);
  }

  public String getTopPlayerNameVal() {
    String colName = prefix + "top_player_name";
    return getStringOrNull(colName);
  }

  public String getTopPlayerIconVal() {
    String colName = prefix + "top_player_icon";
    return getStringOrNull(colName);
  }

  public String getTopPlayerTeamIconVal() {
    String colName = prefix + "top_player_team_icon";
    return getStringOrNull(colName);
  }

  public String getTopPercentVotesVal() {
    String colName = prefix + "top_percent_votes";
    return getStringOrNull(colName);
  }

  public SoccerMotmResult get() {
    // Rebuilds the row the cursor is already on, using the current position, and leaves the cursor
    // open.
    return get(null, getPosition(), false, 0);
  }

  public SoccerMotmResult get(ContentResolver contentResolver, int position) {
    // Defaults the cascade level to 1 and leaves the cursor open.
    return get(contentResolver, position, 1);
  }

  public SoccerMotmResult get(ContentResolver contentResolver, int position, int cascadeLevel) {
    return get(contentResolver, position, false, cascadeLevel);
  }

  public SoccerMotmResult get(ContentResolver contentResolver, int position, boolean closeCursor, int cascadeLevel) {
    Cursor wrapped = getWrappedCursor();
    SoccerMotmResult object = null;
    // moveToPosition returns false when position lies outside 0..count-1, for example 5 on a
    // three-row cursor, and then null is returned.
    if (wrapped.moveToPosition(position)) {
      object = fromCursor();
    }

    // Closing happens whether or not a row was found, and the wrapper cannot be read from after
    // this.
    if (closeCursor) {
      wrapped.close();
    }

    return object;
  }

  public ArrayList<SoccerMotmResult> getAll() {
    return getAll(null, false, 0);
  }

  public ArrayList<SoccerMotmResult> getAll(ContentResolver contentResolver, boolean closeCursor) {
    return getAll(contentResolver, closeCursor, 1);
  }

  public ArrayList<SoccerMotmResult> getAll(ContentResolver contentResolver, boolean closeCursor, int cascadeLevel) {
    Cursor wrapped = getWrappedCursor();
    // Capacity is preset to the row count so the list does not have to grow while filling.
    ArrayList<SoccerMotmResult> result = new ArrayList<>(wrapped.getCount());
    // On an empty cursor moveToFirst fails and an empty list is returned; otherwise every row is
    // visited, and rows whose _id reads as 0 add null entries, so the list size equals the row
    // count.
    if (wrapped.moveToFirst()) {
      do {
        SoccerMotmResult object = fromCursor();
        result.add(object);
      } while (wrapped.moveToNext());
    }

    if (closeCursor) {
      wrapped.close();
    }

    return result;
  }

  /**
   * @return the item at the current row, or null when the row has no _id
   */
  private SoccerMotmResult fromCursor() {
    SoccerMotmResult object = new SoccerMotmResult();
    
    // A row whose _id reads as 0 is treated as absent: null is returned and no other column is
    // read.
    object._id = getLongOrNull(prefix + "_id");
    if (object._id == 0) {
      object = null;
    } else {

      object.motmItemId = getLongOrNull(prefix + "motm_item_id");
      object.motmResultId = getLongOrNull(prefix + "motm_result_id");
      object.matchId = getLongOrNull(prefix + "match_id");
      object.selectedPlayerId = getLongOrNull(prefix + "selected_player_id");
      object.selectedPlayerName = getStringOrNull(prefix + "selected_player_name");
      object.selectedPlayerIcon = getStringOrNull(prefix + "selected_player_icon");
      object.selectedPlayerTeamIcon = getStringOrNull(prefix + "selected_player_team_icon");
      object.topPlayerId = getLongOrNull(prefix + "top_player_id");
      object.topPlayerName = getStringOrNull(prefix + "top_player_name");
      object.topPlayerIcon = getStringOrNull(prefix + "top_player_icon");
      object.topPlayerTeamIcon = getStringOrNull(prefix + "top_player_team_icon");
      object.topPercentVotes = getStringOrNull(prefix + "top_percent_votes");
      
    }
    return object;
  }
}
