/*
 * Builds a where clause over call_history columns through chained filter methods, each of which
 * qualifies its column with a table prefix. The addEquals, addNotEquals and addLike helpers from
 * AbstractSelection collect the conditions, and sel() and args() later render them. query runs the
 * selection through a ContentResolver and wraps the Cursor in a CallHistoryCursor that keeps a
 * reference to this selection. The qualifier comes from setTableName when it has been called, and
 * otherwise from the prefix plus "call_history.".
 */
package nl.fenralix.debug.skeleton;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection class for the {@code call_history} table.
 */
public class CallHistorySelection extends AbstractSelection<CallHistorySelection> {
  /**
   * Prepended to the default table qualifier, and used only while no explicit table name is set.
   */
  private String prefix = "";
  /**
   * The URI that query sends to the resolver; setUri replaces it.
   */
  private Uri uri = CallHistoryColumns.CONTENT_URI;
  /**
   * Holds the table name with its trailing dot already added; null means the default qualifier is
   * used.
   */
  private String tableName;

  public CallHistorySelection() {}

  public CallHistorySelection(String prefix) {
    this.prefix = prefix;
  }

  /**
   * Carries over the prefix and any explicit table name, so its column qualifiers match those of
   * the original.
   */
  public CallHistorySelection(CallHistorySelection other) {
    super(other);
    this.prefix = other.prefix;
    this.tableName = other.tableName;
  }

  /**
   * Adds the dot itself, so pass the bare name: setTableName("h") makes later columns read h.url.
   */
  public CallHistorySelection setTableName(String tableName) {
    this.tableName = tableName + ".";
    return this;
  }

  /**
   * Example: prefix "a_" with no table name gives a_call_history.method, and once setTableName is
   * called the prefix no longer affects qualifiers.
   */
  private String getTableName() {
    return tableName == null? prefix + "call_history.": tableName;
  }

  public CallHistorySelection setUri(Uri uri) {
    this.uri = uri;
    return this;
  }

  @Override
  public Uri uri() {
    return uri;
  }


  public CallHistoryCursor query(ContentResolver contentResolver, String[] projection, String
      sortOrder) {
    // ContentResolver.query can return null, for instance when no provider answers for the URI,
    // and that null is passed back rather than wrapped.
    Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
    if (cursor == null) {
      return null;
    } else {
      return new CallHistoryCursor(cursor, this);
    }
  }

  public CallHistoryCursor query(ContentResolver contentResolver, String[] projection) {
    return query(contentResolver, projection, null);
  }

  /**
   * Uses FULL_PROJECTION and no sort order.
   */
  public CallHistoryCursor query(ContentResolver contentResolver) {
    return query(contentResolver, CallHistoryColumns.FULL_PROJECTION);
  }



  @Override
  public CallHistorySelection _id(long... value) {
    // The long varargs are boxed through toObjectArray before being handed to addEquals.
    addEquals(getTableName() + "_id", toObjectArray(value));
    return this;
  }

  /**
   * Every string column offers equals, Not and Like variants, and several values, e.g.
   * method("GET", "POST"), go into a single helper call for that column.
   */
  public CallHistorySelection method(String... value) {
    addEquals(getTableName() + "method", value);
    return this;
  }

  public CallHistorySelection methodNot(String... value) {
    addNotEquals(getTableName() + "method", value);
    return this;
  }

  public CallHistorySelection methodLike(String... value) {
    addLike(getTableName() + "method", value);
    return this;
  }

  public CallHistorySelection url(String... value) {
    addEquals(getTableName() + "url", value);
    return this;
  }

  public CallHistorySelection urlNot(String... value) {
    addNotEquals(getTableName() + "url", value);
    return this;
  }

  public CallHistorySelection urlLike(String... value) {
    addLike(getTableName() + "url", value);
    return this;
  }

  public CallHistorySelection headers(String... value) {
    addEquals(getTableName() + "headers", value);
    return this;
  }

  public CallHistorySelection headersNot(String... value) {
    addNotEquals(getTableName() + "headers", value);
    return this;
  }

  public CallHistorySelection headersLike(String... value) {
    addLike(getTableName() + "headers", value);
    return this;
  }

  /**
   * Boolean, int and long columns have no Like variant, and their primitive varargs are boxed with
   * toObjectArray.
   */
  public CallHistorySelection success(boolean... value) {
    addEquals(getTableName() + "success", toObjectArray(value));
    return this;
  }

  public CallHistorySelection successNot(boolean... value) {
    addNotEquals(getTableName() + "success", toObjectArray(value));
    return this;
  }

  public CallHistorySelection networkError(boolean... value) {
    addEquals(getTableName() + "network_error", toObjectArray(value));
    return this;
  }

  public CallHistorySelection networkErrorNot(boolean... value) {
    addNotEquals(getTableName() + "network_error", toObjectArray(value));
    return this;
  }

  public CallHistorySelection responseCode(int... value) {
    addEquals(getTableName() + "response_code", toObjectArray(value));
    return this;
  }

  public CallHistorySelection responseCodeNot(int... value) {
    addNotEquals(getTableName() + "response_code", toObjectArray(value));
    return this;
  }

  public CallHistorySelection body(String... value) {
    addEquals(getTableName() + "body", value);
    return this;
  }

  public CallHistorySelection bodyNot(String... value) {
    addNotEquals(getTableName() + "body", value);
    return this;
  }

  public CallHistorySelection bodyLike(String... value) {
    addLike(getTableName() + "body", value);
    return this;
  }

  public CallHistorySelection requestBody(String... value) {
    addEquals(getTableName() + "request_body", value);
    return this;
  }

  public CallHistorySelection requestBodyNot(String... value) {
    addNotEquals(getTableName() + "request_body", value);
    return this;
  }

  public CallHistorySelection requestBodyLike(String... value) {
    addLike(getTableName() + "request_body", value);
    return this;
  }

  /**
   * Timestamps can only be matched or excluded by exact value here, and no range filter exists
   * among these methods.
   */
  public CallHistorySelection timestamp(long... value) {
    addEquals(getTableName() + "timestamp", toObjectArray(value));
    return this;
  }

  public CallHistorySelection timestampNot(long... value) {
    addNotEquals(getTableName() + "timestamp", toObjectArray(value));
    return this;
  }


  public CallHistorySelection curl(String... value) {
    addEquals(getTableName() + "curl", value);
    return this;
  }

  public CallHistorySelection curlNot(String... value) {
    addNotEquals(getTableName() + "curl", value);
    return this;
  }

  public CallHistorySelection curlLike(String... value) {
    addLike(getTableName() + "curl", value);
    return this;
  }
}
