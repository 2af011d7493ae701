/*
 * Column names, the content uri and projection helpers for the tennis_round table. FULL_PROJECTION
 * lists every column qualified with the table name, and ALL_COLUMNS holds the same names
 * unqualified for membership tests. The static methods derive projections and column lists from
 * these, so a new column has to be added to the constants, FULL_PROJECTION, ALL_COLUMNS and
 * getColumnsExcluding together.
 */
package nl.jalrezo.data.db.model.tennisround;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TennisRoundColumns implements BaseColumns {
   public static final String TABLE_NAME = "tennis_round";
   /**
    * Its authority is the same one that TennisRound.save passes to applyBatch.
    */
   public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);
      
   /**
    * non-primary key ID
    */
   public static final String ID = "id";
   
   /**
    * Name of the round.
    */
   public static final String NAME = "name";
   
   /**
    * End date of the round.
    */
   public static final String DATE_END = "date_end";
   
   /**
    * Start date of the round.
    */
   public static final String DATE_START = "date_start";
   
   public static final String TIES = "ties";
   
   /**
    * Season the round plays in.
    */
   public static final String SEASON_ID = "season_id";
   
   /**
    * Tournament the round plays in.
    */
   public static final String TOUR_ID = "tour_id";
   
   /**
    * Prize money for this tournament.
    */
   public static final String PRIZE_MONEY = "prize_money";
   
   /**
    * Groups within the round.
    */
   public static final String GROUPS = "groups";
   public static final String _ID = "_id";
   
   public static final String DEFAULT_ORDER = "";

   // @formatter:off
   public static final String[] FULL_PROJECTION = {
           TABLE_NAME + "._id",
           TABLE_NAME + ".id",
           TABLE_NAME + ".name",
           TABLE_NAME + ".date_end",
           TABLE_NAME + ".date_start",
           TABLE_NAME + ".ties",
           TABLE_NAME + ".season_id",
           TABLE_NAME + ".tour_id",
           TABLE_NAME + ".prize_money",
           TABLE_NAME + ".groups"
   };
   // @formatter:on
   
   private static final Set<String> ALL_COLUMNS = new HashSet<>();

   static {
      ALL_COLUMNS.add(_ID);
      ALL_COLUMNS.add(ID);
      ALL_COLUMNS.add(NAME);
      ALL_COLUMNS.add(DATE_END);
      ALL_COLUMNS.add(DATE_START);
      ALL_COLUMNS.add(TIES);
      ALL_COLUMNS.add(SEASON_ID);
      ALL_COLUMNS.add(TOUR_ID);
      ALL_COLUMNS.add(PRIZE_MONEY);
      ALL_COLUMNS.add(GROUPS);
   }
   
   /**
    * Returns true as soon as one projection entry names a tennis_round column once the prefix is
    * removed.
    */
   public static boolean hasColumns(String[] projection, String prefix) {
      if (projection != null) {
         for (String s : projection) {
            // replaceFirst treats prefix as a regular expression, so a dot in it matches any
            // character; for example, prefix "tennis_round." turns "tennis_round.name" into
            // "name", while an empty prefix leaves each entry unchanged.
            String column = s.replaceFirst(prefix, "");
            if (ALL_COLUMNS.contains(column)) {
               return true;
            }
         }
         return false;
      }
      // A null projection is treated as containing the table's columns.
      return true;
   }

   public static ArrayList<String> aliasColumnList(String alias) {
      return aliasColumnList("", alias);
   }

   public static ArrayList<String> aliasColumnList(String primaryTable, String alias) {
      ArrayList<String> projections = new ArrayList<>();
      for (String col : FULL_PROJECTION) {
         // Splits on a literal dot; each FULL_PROJECTION entry has exactly one, so the two-part
         // branch is the one taken.
         String[] colParts = col.split("[.]");
         // Example: aliasColumnList("", "r_") gives "tennis_round.name AS r_name"; primaryTable is
         // put in front of the qualified name as it is.
         String fullColName = colParts.length == 2
                 ? primaryTable + col + " AS " + alias + colParts[1]
                 : col + " AS " + alias + col;
         projections.add(fullColName);
      }
      return projections;
   }

   public static List<String> getColumnsExcluding(String... excludedColumns) {
      List<String> columns = new ArrayList<>();
      // true when nothing is excluded, so every column is returned
      boolean excludeAll = excludedColumns == null || excludedColumns.length == 0;

      // The excluded names are compared with equals, and names that are not columns of this table
      // have no effect.
      List<String> excludesList = excludeAll ? new ArrayList<String>() : Arrays.asList(excludedColumns);

      // Example: getColumnsExcluding(ID, GROUPS) returns the other eight columns in declared
      // order.
      if (excludeAll || !excludesList.contains(_ID)) {
         columns.add(_ID);
      }
      
      if (excludeAll || !excludesList.contains(ID)) {
         columns.add(ID);
      }
      
      if (excludeAll || !excludesList.contains(NAME)) {
         columns.add(NAME);
      }
      
      if (excludeAll || !excludesList.contains(DATE_END)) {
         columns.add(DATE_END);
      }
      
      if (excludeAll || !excludesList.contains(DATE_START)) {
         columns.add(DATE_START);
      }
      
      if (excludeAll || !excludesList.contains(TIES)) {
         columns.add(TIES);
      }
      
      if (excludeAll || !excludesList.contains(SEASON_ID)) {
         columns.add(SEASON_ID);
      }
      
      if (excludeAll || !excludesList.contains(TOUR_ID)) {
         columns.add(TOUR_ID);
      }
      
      if (excludeAll || !excludesList.contains(PRIZE_MONEY)) {
         columns.add(PRIZE_MONEY);
      }
      
      if (excludeAll || !excludesList.contains(GROUPS)) {
         columns.add(GROUPS);
      }
      
      return columns;
   }

   public static List<String> getColumns(String... columns) {
      // The list is fixed-size and backed by the argument array, so add and remove throw; a call
      // with no arguments gives an empty list.
      return Arrays.asList(columns);
   }
}
