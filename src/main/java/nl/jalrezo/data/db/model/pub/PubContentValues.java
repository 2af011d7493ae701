/*
 * Collects a pub's field values into content values keyed by column name, for inserts and updates
 * through the content provider. It is filled from a Pub with either all columns or a chosen list,
 * or built up field by field through chained put methods, and then sent with update against the
 * pub content URI. The row id is written only when it is nonzero, because a zero id marks a pub
 * that has not yet been stored and leaves id assignment to the database.
 */
package nl.jalrezo.data.db.model.pub;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class PubContentValues extends AbstractContentValues {

  /**
   * Starts with no values; callers add them through the put methods before calling update.
   */
  public PubContentValues() {
  }

  public PubContentValues(Pub pub) {
    setValues(pub);
  }

  /**
   * A null column list copies every field. Otherwise only listed columns are written, so for
   * columns NAME and CITY the values hold just name and city, and an update leaves every other
   * stored field as it is.
   */
  public PubContentValues(Pub pub, List<String> columns) {
    if (columns == null) {
      setValues(pub);
    } else {
      // The id needs both a nonzero value and a place in the column list; with a zero id it is
      // left out even when listed.
      if (pub._id != 0 && columns.contains(PubColumns._ID)) {
        mContentValues.put(PubColumns._ID, pub._id);
      }

      if (columns.contains(PubColumns.ICON)) {
        mContentValues.put(PubColumns.ICON, pub.icon);
      }
      if (columns.contains(PubColumns.PHONE)) {
        mContentValues.put(PubColumns.PHONE, pub.phone);
      }
      if (columns.contains(PubColumns.WEBSITE)) {
        mContentValues.put(PubColumns.WEBSITE, pub.website);
      }
      if (columns.contains(PubColumns.ADDRESS)) {
        mContentValues.put(PubColumns.ADDRESS, pub.address);
      }
      if (columns.contains(PubColumns.ZIPCODE)) {
        mContentValues.put(PubColumns.ZIPCODE, pub.zipcode);
      }
      if (columns.contains(PubColumns.NAME)) {
        mContentValues.put(PubColumns.NAME, pub.name);
      }
      if (columns.contains(PubColumns.CITY)) {
        mContentValues.put(PubColumns.CITY, pub.city);
      }
      if (columns.contains(PubColumns.TYPE)) {
        mContentValues.put(PubColumns.TYPE, pub.type);
      }
      if (columns.contains(PubColumns.LATITUDE)) {
        mContentValues.put(PubColumns.LATITUDE, pub.latitude);
      }
      if (columns.contains(PubColumns.LONGITUDE)) {
        mContentValues.put(PubColumns.LONGITUDE, pub.longitude);
      }
    }
  }

  private void setValues(Pub pub) {
    if (pub._id != 0) {
      mContentValues.put(PubColumns._ID, pub._id);
    }

    mContentValues.put(PubColumns.ICON, pub.icon);
    mContentValues.put(PubColumns.PHONE, pub.phone);
    mContentValues.put(PubColumns.WEBSITE, pub.website);
    mContentValues.put(PubColumns.ADDRESS, pub.address);
    mContentValues.put(PubColumns.ZIPCODE, pub.zipcode);
    mContentValues.put(PubColumns.NAME, pub.name);
    mContentValues.put(PubColumns.CITY, pub.city);
    mContentValues.put(PubColumns.TYPE, pub.type);
    mContentValues.put(PubColumns.LATITUDE, pub.latitude);
    mContentValues.put(PubColumns.LONGITUDE, pub.longitude);
  }

  @Override public Uri uri() {
    return PubColumns.CONTENT_URI;
  }

  /**
   * Sends the collected values to the pub URI and returns the number of rows the resolver reports
   * as updated; a null where passes a null selection and null arguments.
   */
  public int update(ContentResolver contentResolver, PubSelection where) {
    return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
  }

  /**
   * Each put method returns this instance so calls can be chained, and a later put for the same
   * column replaces the earlier value.
   */
  public PubContentValues putIcon(String value) {
    mContentValues.put(PubColumns.ICON, value);
    return this;
  }

  /**
   * putNull stores an explicit SQL NULL for the column, unlike leaving the key out, which keeps
   * the stored value during an update.
   */
  public PubContentValues putIconNull() {
    mContentValues.putNull(PubColumns.ICON);
    return this;
  }

  public PubContentValues putPhone(String value) {
    mContentValues.put(PubColumns.PHONE, value);
    return this;
  }

  public PubContentValues putPhoneNull() {
    mContentValues.putNull(PubColumns.PHONE);
    return this;
  }

  public PubContentValues putWebsite(String value) {
    mContentValues.put(PubColumns.WEBSITE, value);
    return this;
  }

  public PubContentValues putWebsiteNull() {
    mContentValues.putNull(PubColumns.WEBSITE);
    return this;
  }

  public PubContentValues putAddress(String value) {
    mContentValues.put(PubColumns.ADDRESS, value);
    return this;
  }

  public PubContentValues putAddressNull() {
    mContentValues.putNull(PubColumns.ADDRESS);
    return this;
  }

  public PubContentValues putZipcode(String value) {
    mContentValues.put(PubColumns.ZIPCODE, value);
    return this;
  }

  public PubContentValues putZipcodeNull() {
    mContentValues.putNull(PubColumns.ZIPCODE);
    return this;
  }

  public PubContentValues putName(String value) {
    mContentValues.put(PubColumns.NAME, value);
    return this;
  }

  public PubContentValues putNameNull() {
    mContentValues.putNull(PubColumns.NAME);
    return this;
  }

  public PubContentValues putCity(String value) {
    mContentValues.put(PubColumns.CITY, value);
    return this;
  }

  public PubContentValues putCityNull() {
    mContentValues.putNull(PubColumns.CITY);
    return this;
  }

  public PubContentValues putType(int value) {
    mContentValues.put(PubColumns.TYPE, value);
    return this;
  }

  public PubContentValues putTypeNull() {
    mContentValues.putNull(PubColumns.TYPE);
    return this;
  }

  public PubContentValues putLatitude(double value) {
    mContentValues.put(PubColumns.LATITUDE, value);
    return this;
  }

  public PubContentValues putLatitudeNull() {
    mContentValues.putNull(PubColumns.LATITUDE);
    return this;
  }

  public PubContentValues putLongitude(double value) {
    mContentValues.put(PubColumns.LONGITUDE, value);
    return this;
  }

  public PubContentValues putLongitudeNull() {
    mContentValues.putNull(PubColumns.LONGITUDE);
    return this;
  }

}
