package nl.jalrezo.data.db.model.pub;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Reads Pub rows from a cursor. With a prefix, every column is looked up as prefix plus column
 * name, which matches the aliases built by PubColumns.aliasColumnList.
 */
public class PubCursor extends AbstractCursor<Pub> {

  private String prefix = "";

  private PubSelection selection;

  public PubCursor(Cursor cursor) {
    super(cursor);
  }

  public PubCursor(Cursor cursor, String prefix) {
    super(cursor);
    this.prefix = prefix;
  }

  public PubCursor(Cursor cursor, PubSelection selection) {
    super(cursor);
    this.selection = selection;
  }

  public String getIconVal() {
    String columnName = prefix + PubColumns.ICON;
    return getStringOrNull(columnName);
  }

  public String getPhoneVal() {
    String columnName = prefix + PubColumns.PHONE;
    return getStringOrNull(columnName);
  }

  public String getWebsiteVal() {
    String columnName = prefix + PubColumns.WEBSITE;
    return getStringOrNull(columnName);
  }

  public String getAddressVal() {
    String columnName = prefix + PubColumns.ADDRESS;
    return getStringOrNull(columnName);
  }

  public String getZipcodeVal() {
    String columnName = prefix + PubColumns.ZIPCODE;
    return getStringOrNull(columnName);
  }

  public String getNameVal() {
    String columnName = prefix + PubColumns.NAME;
    return getStringOrNull(columnName);
  }

  public String getCityVal() {
    String columnName = prefix + PubColumns.CITY;
    return getStringOrNull(columnName);
  }

  public int getTypeVal() {
    String columnName = prefix + PubColumns.TYPE;
    return getIntOrNull(columnName);
  }

  public double getLatitudeVal() {
    String columnName = prefix + PubColumns.LATITUDE;
    return getDoubleOrNull(columnName);
  }

  public double getLongitudeVal() {
    String columnName = prefix + PubColumns.LONGITUDE;
    return getDoubleOrNull(columnName);
  }

  /**
   * Get the {@link nl.jalrezo.data.db.model.pub.Pub} object currently pointed to by the cursor.
   *
   * @return Pub The {@link nl.jalrezo.data.db.model.pub.Pub} object pointed to by the cursor. If the cursor
   *     is at before the first row, or after the last row, a null value is returned.
   */
  public Pub get() {
    // This uses the current position and leaves the cursor open.
    return get(null, getPosition(), false, 0);
  }

  /**
   * Get the {@link nl.jalrezo.data.db.model.pub.Pub} object at the given cursor position.
   *
   * @param position  The cursor position to get the object from.
   * @param contentResolver  The app's contentResolver.
   *
   * @return Pub The {@link nl.jalrezo.data.db.model.pub.Pub} object at the position. If the position
   *     is before the first row, or after the last row, a null value is returned.
   */
  public Pub get(ContentResolver contentResolver, int position) {
    return get(contentResolver, position, 1);
  }

  /**
   * Get the {@link nl.jalrezo.data.db.model.pub.Pub} object at the given cursor position.
   *
   * @param position  The cursor position to get the object from.
   * @param contentResolver  The app's contentResolver.
   * @param depth     The foreign web depth.
   *
   * @return Pub The {@link nl.jalrezo.data.db.model.pub.Pub} object at the position. If the position
   *     is before the first row, or after the last row, a null value is returned.
   */
  public Pub get(ContentResolver contentResolver, int position, int depth) {
    return get(contentResolver, position, false, depth);
  }

  /**
   * Get the {@link nl.jalrezo.data.db.model.pub.Pub} object at the given cursor position.
   *
   * @param position    The cursor position to get the object from.
   * @param contentResolver    The app's contentResolver.
   * @param close      If true, the cursor will be closed after retrieval.
   *
   * @return Pub The {@link nl.jalrezo.data.db.model.pub.Pub} object at the position. If the position
   *     is before the first row, or after the last row, a null value is returned.
   */
  public Pub get(ContentResolver contentResolver, int position, boolean close, int depth) {

    Cursor cursor = getWrappedCursor();

    Pub item = null;

    // moveToPosition fails for positions before the first or after the last row, which yields null
    // instead of an exception. On success the cursor stays at the requested position.
    if (cursor.moveToPosition(position)) {
      item = fromCursor();
    }

    // This closes the wrapped cursor, so later reads through this object fail.
    if (close) {
      cursor.close();
    }

    return item;
  }

  /**
   * Get all the {@link nl.jalrezo.data.db.model.pub.Pub} objects in the cursor.
   *
   * @return The {@link nl.jalrezo.data.db.model.pub.Pub} objects.
   */
  public ArrayList<Pub> getAll() {
    return getAll(null, false, 0);
  }

  /**
   * Get all the {@link nl.jalrezo.data.db.model.pub.Pub} objects in the cursor.
   *
   * @param contentResolver The app's content contentResolver.
   * @param close  If true, the cursor will be closed after retrieval.
   *
   * @return The {@link nl.jalrezo.data.db.model.pub.Pub} objects.
   */
  public ArrayList<Pub> getAll(ContentResolver contentResolver, boolean close) {
    return getAll(contentResolver, close, 1);
  }

  /**
   * Get all the {@link nl.jalrezo.data.db.model.pub.Pub} objects in the cursor.
   *
   * @param contentResolver The app's content contentResolver.
   * @param close  If true, the cursor will be closed after retrieval.
   * @param depth       The foreign web depth.
   *
   * @return The {@link nl.jalrezo.data.db.model.pub.Pub} objects.
   */
  public ArrayList<Pub> getAll(ContentResolver contentResolver, boolean close, int depth) {

    Cursor cur = getWrappedCursor();

    // The capacity is only a hint. An empty cursor skips the loop and returns an empty list.
    ArrayList<Pub> items = new ArrayList<Pub>(cur.getCount());

    Pub item;

    if (cur.moveToFirst()) { do {

      item = fromCursor();
      // fromCursor can return null, so the list may hold null entries for rows whose id reads as
      // 0.
      items.add(item);

    } while (cur.moveToNext()); }

    if (close) {
      cur.close();
    }

    return items;
  }

  private Pub fromCursor() {
    Pub item;
    item = new Pub();

    item._id = getLongOrNull(prefix + PubColumns._ID);

    // An id of 0 is taken to mean there is no entity on this row, and the remaining columns are
    // not read.
    if (item._id == 0) {
      item = null;
    } else {
      item.icon = getStringOrNull(prefix + PubColumns.ICON);
      item.phone = getStringOrNull(prefix + PubColumns.PHONE);
      item.website = getStringOrNull(prefix + PubColumns.WEBSITE);
      item.address = getStringOrNull(prefix + PubColumns.ADDRESS);
      item.zipcode = getStringOrNull(prefix + PubColumns.ZIPCODE);
      item.name = getStringOrNull(prefix + PubColumns.NAME);
      item.city = getStringOrNull(prefix + PubColumns.CITY);
      item.type = getIntOrNull(prefix + PubColumns.TYPE);
      item.latitude = getDoubleOrNull(prefix + PubColumns.LATITUDE);
      item.longitude = getDoubleOrNull(prefix + PubColumns.LONGITUDE);
    }
    return item;
  }
}
