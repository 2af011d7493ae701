package nl.fenralix.debug.skeleton;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code call_history} table.
 */
public class CallHistoryCursor extends AbstractCursor<CallHistory> {
  private CallHistorySelection selection;
  /**
   * Every column name is read as prefix plus the plain name. For example, prefix "h_" reads
   * "h_url", and the default "" reads "url".
   */
  private String prefix = "";

  public CallHistoryCursor(Cursor cursor, String prefix) {
    super(cursor);
    this.prefix = prefix;
  }

  public CallHistoryCursor(Cursor cursor) {
    super(cursor);
  }

  /**
   * This constructor leaves the prefix empty, so columns are read by their bare names.
   */
  public CallHistoryCursor(Cursor cursor, CallHistorySelection selection) {
    super(cursor);
    this.selection = selection;
  }

  /**
   * Retrieve the value of the method column for the current row, or NULL if the value could not be found.
   */
  public String getMethodVal() {
    String columnName = prefix + "method";

    return getStringOrNull(columnName);
  }

  /**
   * Retrieve the value of the url column for the current row, or NULL if the value could not be found.
   */
  public String getUrlVal() {
    String columnName = prefix + "url";

    return getStringOrNull(columnName);
  }

  /**
   * Retrieve the value of the headers column for the current row, or NULL if the value could not be found.
   */
  public String getHeadersVal() {
    String columnName = prefix + "headers";

    return getStringOrNull(columnName);
  }

  /**
   * Retrieve the value of the success column for the current row.
   */
  public boolean getSuccessVal() {
    String columnName = prefix + "success";

    return getBooleanOrNull(columnName);
  }

  /**
   * Retrieve the value of the network error column for the current row.
   */
  public boolean getNetworkErrorVal() {
    String columnName = prefix + "network_error";

    return getBooleanOrNull(columnName);
  }

  /**
   * Retrieve the value of the response code column for the current row.
   */
  public int getResponseCodeVal() {
    String columnName = prefix + "response_code";

    return getIntOrNull(columnName);
  }

  /**
   * Retrieve the value of the body column for the current row, or NULL if the value could not be found.
   */
  public String getBodyVal() {
    String columnName = prefix + "body";

    return getStringOrNull(columnName);
  }

  /**
   * Retrieve the value of the request body column for the current row, or NULL if the value could not be found.
   */
  public String getRequestBodyVal() {
    String columnName = prefix + "request_body";

    return getStringOrNull(columnName);
  }

  /**
   * Retrieve the value of the timestamp column for the current row.
   */
  public long getTimestampVal() {
    String columnName = prefix + "timestamp";

    return getLongOrNull(columnName);
  }

  /**
   * Retrieve the value of the curl column for the current row, or NULL if the value could not be found.
   */
  public String getCurlVal() {
    String columnName = prefix + "curl";

    return getStringOrNull(columnName);
  }

  /**
   * Get the {@link CallHistory} object currently pointed to by the cursor.
   *
   * @return A {@link CallHistory} object that can be kept and used even when the cursor changes, or
   *         {@code null} if the cursor is before the first or after the last row.
   */
  public CallHistory get() {
    // Reads the row at the current position without closing the cursor.
    return get(null, getPosition(), false, 0);
  }

  /**
   * Get the {@link CallHistory} object pointed to by the cursor at the requested position.
   */
  public CallHistory get(ContentResolver contentResolver, int position) {
    return get(contentResolver, position, 1);
  }

  /**
   * Get the {@link CallHistory} object pointed to by the cursor at the requested position.
   */
  public CallHistory get(ContentResolver contentResolver, int position, int depth) {
    return get(contentResolver, position, false, depth);
  }

  /**
   * Get the {@link CallHistory} object pointed to by the cursor at the requested position, closing
   * the cursor afterwards if {@code closeCursor} is set.
   */
  public CallHistory get(ContentResolver contentResolver, int position, boolean closeCursor, int depth) {
    // If the position is outside the rows, moveToPosition fails and null is returned. The cursor
    // stays moved either way, and it is closed whether or not a row was found, so it cannot be
    // read after a closing call.
    final Cursor c = getWrappedCursor();

    CallHistory item = null;

    if (c.moveToPosition(position)) {
      item = fromCursor();
    }
    if (closeCursor) {
      c.close();
    }

    return item;
  }

  /**
   * Get all {@link CallHistory} objects in the cursor.
   */
  public ArrayList<CallHistory> getAll() {
    return getAll(null, false, 0);
  }

  /**
   * Get all {@link CallHistory} objects in the cursor, closing it afterwards if
   * {@code closeCursor} is set.
   */
  public ArrayList<CallHistory> getAll(ContentResolver contentResolver, boolean closeCursor) {
    return getAll(contentResolver, closeCursor, 1);
  }

  /**
   * Get all {@link CallHistory} objects in the cursor, closing it afterwards if
   * {@code closeCursor} is set.
   */
  public ArrayList<CallHistory> getAll(ContentResolver contentResolver, boolean closeCursor, int depth) {
    final Cursor c = getWrappedCursor();
    // Capacity matches the row count, so the list never has to grow.
    final ArrayList<CallHistory> items = new ArrayList<>(c.getCount());

    // An empty cursor gives an empty list, not null. A row whose _id reads as 0 adds a null entry,
    // so the list can hold nulls.
    if (c.moveToFirst()) {
      do {
        CallHistory item = fromCursor();
        items.add(item);
      } while (c.moveToNext());
    }
    if (closeCursor) {
      c.close();
    }

    return items;
  }

  /**
   * Returns null when _id reads as 0, before any other column is read. For example, a row with _id
   * 0 and a valid url still gives null.
   */
  private CallHistory fromCursor() {
    CallHistory item = new CallHistory();

    item._id = getLongOrNull(prefix + "_id");
    if (item._id == 0) {
      return null;
    }

    item.method = getStringOrNull(prefix + "method");

    item.url = getStringOrNull(prefix + "url");

    item.headers = getStringOrNull(prefix + "headers");

    item.success = Boolean.TRUE.equals(getBooleanOrNull(prefix + "success"));

    item.networkError = Boolean.TRUE.equals(getBooleanOrNull(prefix + "network_error"));

    Integer responseCode = getIntOrNull(prefix + "response_code");
    item.responseCode = responseCode != null ? responseCode : 0;

    item.body = getStringOrNull(prefix + "body");

    item.requestBody = getStringOrNull(prefix + "request_body");

    Long timestamp = getLongOrNull(prefix + "timestamp");
    item.timestamp = timestamp != null ? timestamp : 0L;

    item.curl = getStringOrNull(prefix + "curl");

    return item;
  }

}
