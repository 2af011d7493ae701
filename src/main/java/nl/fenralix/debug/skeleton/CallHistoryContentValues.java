/*
 * Builds the column-to-value set for writes to the call_history table, filled from a whole
 * CallHistory item, from the subset of its fields named in a projection list, or one column at a
 * time through chained put methods. Each put stores a value under the table's column name in the
 * inherited mContentValues, and update sends those values, plus an optional CallHistorySelection's
 * clause and arguments, to the ContentResolver at the table URI, returning its result. An _id of 0
 * counts as unset and is never written.
 */
package nl.fenralix.debug.skeleton;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code call_history} table.
 */
public class CallHistoryContentValues extends AbstractContentValues {
  /**
   * Every write through this object targets the fixed table URI, and update reads the URI through
   * this method.
   */
  @Override
  public Uri uri() {
    return CallHistoryColumns.CONTENT_URI;
  }


  /**
   * Update row(s) using the values stored by this object and the given selection.
   *
   * @param contentResolver The content resolver to use.
   * @param where The selection to use (can be {@code null}).
   */
  public int update(ContentResolver contentResolver, CallHistorySelection where) {
    // With a null selection, both the clause and the arguments are passed as null. Otherwise sel()
    // and args() come from the same selection object, so its placeholders and values stay paired.
    return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where != null ? where.args() : null);
  }

  /**
   * Starts empty, and columns are added with the chained put methods.
   */
  public CallHistoryContentValues() {}

  public CallHistoryContentValues(CallHistory item) {
    setValues(item);
  }

  /**
   * Copies only the fields whose column names appear in the projection, so projection ["url",
   * "timestamp"] yields just those two keys and an update touches only those columns; a null
   * projection copies every field, as the one-argument constructor does.
   */
  public CallHistoryContentValues(CallHistory item, List<String> projection) {
    if (projection == null) {
      setValues(item);
      return;
    }

    // _id is written only when it is nonzero and also requested, so an item with id 0 adds no _id
    // key even if the projection lists it.
    if (item._id != 0 && projection.contains("_id")) {
      mContentValues.put("_id", item._id);
    }

    if (projection.contains("method")) {
      mContentValues.put("method", item.method);
    }

    if (projection.contains("url")) {
      mContentValues.put("url", item.url);
    }

    if (projection.contains("headers")) {
      mContentValues.put("headers", item.headers);
    }

    if (projection.contains("success")) {
      mContentValues.put("success", item.success);
    }

    if (projection.contains("network_error")) {
      mContentValues.put("network_error", item.networkError);
    }

    if (projection.contains("response_code")) {
      mContentValues.put("response_code", item.responseCode);
    }

    if (projection.contains("body")) {
      mContentValues.put("body", item.body);
    }

    if (projection.contains("request_body")) {
      mContentValues.put("request_body", item.requestBody);
    }

    if (projection.contains("timestamp")) {
      mContentValues.put("timestamp", item.timestamp);
    }

    if (projection.contains("curl")) {
      mContentValues.put("curl", item.curl);
    }
  }

  /**
   * Writes all ten data columns unconditionally, null strings included, and adds _id only when it
   * is nonzero.
   */
  private void setValues(CallHistory item) {
    if (item._id != 0) {
      mContentValues.put("_id", item._id);
    }

    mContentValues.put("method", item.method);

    mContentValues.put("url", item.url);

    mContentValues.put("headers", item.headers);

    mContentValues.put("success", item.success);

    mContentValues.put("network_error", item.networkError);

    mContentValues.put("response_code", item.responseCode);

    mContentValues.put("body", item.body);

    mContentValues.put("request_body", item.requestBody);

    mContentValues.put("timestamp", item.timestamp);

    mContentValues.put("curl", item.curl);
  }

  /**
   * Each put returns this so calls can chain, e.g. new
   * CallHistoryContentValues().putUrl(u).putResponseCode(200).update(resolver, sel).
   */
  public CallHistoryContentValues putMethod(String value) {
    mContentValues.put("method", value);
    return this;
  }

  /**
   * The Null variants store an explicit null for the column, whereas never calling either put
   * leaves the column out of the write.
   */
  public CallHistoryContentValues putMethodNull() {
    mContentValues.putNull("method");
    return this;
  }

  public CallHistoryContentValues putUrl(String value) {
    mContentValues.put("url", value);
    return this;
  }

  public CallHistoryContentValues putUrlNull() {
    mContentValues.putNull("url");
    return this;
  }

  public CallHistoryContentValues putHeaders(String value) {
    mContentValues.put("headers", value);
    return this;
  }

  public CallHistoryContentValues putHeadersNull() {
    mContentValues.putNull("headers");
    return this;
  }

  /**
   * Boolean and numeric puts take primitives, so clearing such a column needs its Null variant.
   */
  public CallHistoryContentValues putSuccess(boolean value) {
    mContentValues.put("success", value);
    return this;
  }

  public CallHistoryContentValues putSuccessNull() {
    mContentValues.putNull("success");
    return this;
  }

  public CallHistoryContentValues putNetworkError(boolean value) {
    mContentValues.put("network_error", value);
    return this;
  }

  public CallHistoryContentValues putNetworkErrorNull() {
    mContentValues.putNull("network_error");
    return this;
  }

  public CallHistoryContentValues putResponseCode(int value) {
    mContentValues.put("response_code", value);
    return this;
  }

  public CallHistoryContentValues putResponseCodeNull() {
    mContentValues.putNull("response_code");
    return this;
  }

  public CallHistoryContentValues putBody(String value) {
    mContentValues.put("body", value);
    return this;
  }

  public CallHistoryContentValues putBodyNull() {
    mContentValues.putNull("body");
    return this;
  }

  public CallHistoryContentValues putRequestBody(String value) {
    mContentValues.put("request_body", value);
    return this;
  }

  public CallHistoryContentValues putRequestBodyNull() {
    mContentValues.putNull("request_body");
    return this;
  }

  public CallHistoryContentValues putTimestamp(long value) {
    mContentValues.put("timestamp", value);
    return this;
  }

  public CallHistoryContentValues putTimestampNull() {
    mContentValues.putNull("timestamp");
    return this;
  }

  public CallHistoryContentValues putCurl(String value) {
    mContentValues.put("curl", value);
    return this;
  }

  public CallHistoryContentValues putCurlNull() {
    mContentValues.putNull("curl");
    return this;
  }
}
