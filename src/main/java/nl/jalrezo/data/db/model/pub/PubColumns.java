/*
 * Defines the pub table's name, content URI and column names, and builds query helpers from them.
 * FULL_PROJECTION lists every column qualified with the table name, while ALL_COLUMNS holds the
 * same names unqualified so that prefixed projections can be matched once their prefix is
 * stripped. aliasColumnList turns the qualified projection into aliased select terms.
 * getColumnsExcluding and getColumns build the column lists that Pub and PubContentValues use to
 * limit which fields are saved.
 */
package nl.jalrezo.data.db.model.pub;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PubColumns implements BaseColumns {

  public static final String TABLE_NAME = "pub";

  // URI
  public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

  // Base Columns
  public static final String _ID = BaseColumns._ID;

  public static final String ICON = "icon";
  public static final String PHONE = "phone";
  public static final String WEBSITE = "website";
  public static final String ADDRESS = "address";
  public static final String ZIPCODE = "zipcode";
  public static final String NAME = "name";
  public static final String CITY = "city";
  public static final String TYPE = "type";
  public static final String LATITUDE = "latitude";
  public static final String LONGITUDE = "longitude";

  public static final String DEFAULT_ORDER = "";

  // All columns not including path to avoid ambiguity on certain queries.
  private static final Set<String> ALL_COLUMNS = new HashSet<String>();
  /**
   * Each entry has the form table name, dot, column name, which aliasColumnList relies on when it
   * splits an entry on the dot.
   */
  public static final String[] FULL_PROJECTION = new String[] {
    TABLE_NAME + "." + PubColumns._ID,
    TABLE_NAME + "." + PubColumns.ICON,
    TABLE_NAME + "." + PubColumns.PHONE,
    TABLE_NAME + "." + PubColumns.WEBSITE,
    TABLE_NAME + "." + PubColumns.ADDRESS,
    TABLE_NAME + "." + PubColumns.ZIPCODE,
    TABLE_NAME + "." + PubColumns.NAME,
    TABLE_NAME + "." + PubColumns.CITY,
    TABLE_NAME + "." + PubColumns.TYPE,
    TABLE_NAME + "." + PubColumns.LATITUDE,
    TABLE_NAME + "." + PubColumns.LONGITUDE
  };

  static {
    ALL_COLUMNS.add(_ID);
    ALL_COLUMNS.add(ICON);
    ALL_COLUMNS.add(PHONE);
    ALL_COLUMNS.add(WEBSITE);
    ALL_COLUMNS.add(ADDRESS);
    ALL_COLUMNS.add(ZIPCODE);
    ALL_COLUMNS.add(NAME);
    ALL_COLUMNS.add(CITY);
    ALL_COLUMNS.add(TYPE);
    ALL_COLUMNS.add(LATITUDE);
    ALL_COLUMNS.add(LONGITUDE);
  }

  /**
   * Returns true as soon as any projection entry, with the first match of prefix removed, names a
   * column of this table; for example prefix "p_" and entry "p_city" reduce to "city" and match.
   * replaceFirst treats the prefix as a regular expression, so characters such as a dot match more
   * than themselves.
   */
  public static boolean hasColumns(String[] projection, String prefix) {
    if (projection != null) {
      for (String c : projection) {
        String column = c.replaceFirst(prefix, "");
        if (ALL_COLUMNS.contains(column)) {
          return true;
        }
      }
      return false;
    }
    // A null projection selects all columns.
    return true;
  }

  public static ArrayList<String> aliasColumnList(String prefix) {
    return aliasColumnList("", prefix);
  }

  /**
   * Builds one aliased select term per projected column; with parentTable empty and prefix
   * "pub__", the entry "pub.name" becomes "pub.name AS pub__name", which a cursor created with the
   * same prefix can then read by name. parentTable is prepended directly, with no separator added.
   */
  public static ArrayList<String> aliasColumnList(String parentTable, String prefix) {
    ArrayList<String> columns = new ArrayList<String>();
    for (String col : FULL_PROJECTION) {
      String[] parts = col.split("[.]");
      String fullColName;

      if (parts.length == 2) {
        fullColName = parentTable + col + " AS " + prefix + parts[1];
      } else {
        fullColName = col + " AS " + prefix + col;
      }

      columns.add(fullColName);
    }
    return columns;
  }

  /**
   * Get a list of columns from this entity, excluding the specified columns.
   *
   * @param columns The columns to exclude.
   * @return A list of columns in this entity.
   */
  public static List<String> getColumnsExcluding(String... columns) {
    List<String> result = new ArrayList<String>();
    // An empty argument list means nothing is excluded, so every column is returned in the
    // declared order.
    boolean excludeAll = columns == null || columns.length == 0;
    List<String> excluded = Arrays.asList(columns);
    if (excludeAll || !excluded.contains(_ID)) {
      result.add(_ID);
    }
    if (excludeAll || !excluded.contains(ICON)) {
      result.add(ICON);
    }
    if (excludeAll || !excluded.contains(PHONE)) {
      result.add(PHONE);
    }
    if (excludeAll || !excluded.contains(WEBSITE)) {
      result.add(WEBSITE);
    }
    if (excludeAll || !excluded.contains(ADDRESS)) {
      result.add(ADDRESS);
    }
    if (excludeAll || !excluded.contains(ZIPCODE)) {
      result.add(ZIPCODE);
    }
    if (excludeAll || !excluded.contains(NAME)) {
      result.add(NAME);
    }
    if (excludeAll || !excluded.contains(CITY)) {
      result.add(CITY);
    }
    if (excludeAll || !excluded.contains(TYPE)) {
      result.add(TYPE);
    }
    if (excludeAll || !excluded.contains(LATITUDE)) {
      result.add(LATITUDE);
    }
    if (excludeAll || !excluded.contains(LONGITUDE)) {
      result.add(LONGITUDE);
    }
    return result;
  }

  /**
   * Get a list of columns from this entity, including only the specified columns.
   *
   * @param columns The columns to include.
   * @return A list of columns in this entity.
   */
  public static List<String> getColumns(String... columns) {
    // Arrays.asList returns a fixed-size list backed by the arguments, so callers that need to add
    // to it must copy it first, as Pub does before appending its own save columns.
    return Arrays.asList(columns);
  }

}
