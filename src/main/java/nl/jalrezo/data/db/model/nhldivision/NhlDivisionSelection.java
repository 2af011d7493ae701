/*
 * Builds WHERE clauses for the nhl_division table and runs them through a content resolver,
 * returning a NhlDivisionCursor. Each filter method qualifies its column with the table name and
 * adds an equality, inequality or LIKE condition through the base class. The table name is prefix
 * + "nhl_division." unless setTableName overrides it. The class also stores an optional nested
 * standing-position selection with its projection and sort order. query passes this object to the
 * cursor, which reads those settings when loading positions for each division.
 */
package nl.jalrezo.data.db.model.nhldivision;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatchesSelection;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionColumns;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class NhlDivisionSelection extends AbstractSelection<NhlDivisionSelection> {

   /**
    * Prepended to the default table name, so prefix "p_" makes _id filters target
    * "p_nhl_division._id".
    */
   private String prefix = "";

   private String tableName;

   /**
    * Defaults to the table's content URI; setUri can point queries elsewhere.
    */
   private Uri uri = NhlDivisionColumns.CONTENT_URI;

   private NhlStandingPositionSelection positionsSelection;
   private String positionsSortOrder = "";
   private String[] positionsProjection;

   private NhlLeagueMatchesSelection leagueSelection;

   public NhlDivisionSelection() {}

   public NhlDivisionSelection(String prefix) {
      this.prefix = prefix;
   }

   /**
    * Copies the base-class state and every field. The positions and league selections are passed
    * to new selection objects, while the projection array reference is shared with the source.
    */
   public NhlDivisionSelection(NhlDivisionSelection selection) {
      super(selection);
      prefix = selection.prefix;
      tableName = selection.tableName;
      uri = selection.uri;

      if (selection.positionsSelection != null) {
         positionsSelection = new NhlStandingPositionSelection(selection.positionsSelection);
         positionsSortOrder = selection.positionsSortOrder;
         positionsProjection = selection.positionsProjection;
      }

      if(selection.leagueSelection != null)
         leagueSelection = new NhlLeagueMatchesSelection(selection.leagueSelection);
   }


   /**
    * The dot is appended here, so callers pass a bare table or alias name; "d" gives columns like
    * "d.name".
    */
   public NhlDivisionSelection setTableName(String tableName) {
      this.tableName = tableName + ".";
      return this;
   }

   public NhlStandingPositionSelection createPositionsSelection() {
        return createPositionsSelection(NhlStandingPositionColumns.FULL_PROJECTION, "");
    }

   public NhlStandingPositionSelection createPositionsSelection(String sortOrder) {
        return createPositionsSelection(NhlStandingPositionColumns.FULL_PROJECTION, sortOrder);
    }

   public NhlStandingPositionSelection createPositionsSelection(String[] projection) {
        return createPositionsSelection(projection, "");
    }

   /**
    * Replaces any earlier positions selection. The caller adds conditions to the returned object,
    * and the cursor later adds a division filter to them for each row. An empty sort order is what
    * the shorter overloads pass.
    */
   public NhlStandingPositionSelection createPositionsSelection(String[] projection, String sortOrder) {
        positionsSelection = new NhlStandingPositionSelection();
        positionsSortOrder = sortOrder;
        positionsProjection = projection;
        return positionsSelection;
    }

   public NhlStandingPositionSelection getPositionsSelection() {
        return positionsSelection;
    }

   public String getPositionsSortOrder() {
        return positionsSortOrder;
    }

   public String[] getPositionsProjection() {
        return positionsProjection;
    }

   /**
    * Returns the qualifier including its trailing dot, ready to prepend to a column name.
    */
   private String getTableName() {
      return (tableName == null) ? prefix + "nhl_division." : tableName;
   }

   public NhlDivisionSelection setUri(Uri uri) {
      this.uri = uri;
      return this;
   }

   /** Get the url to use with this selection */
   @Override
   public Uri uri() {
      return uri;
   }

   /**
    * Returns null when the resolver returns no cursor, so callers must check before use.
    */
   public NhlDivisionCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
      Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
      if (cursor == null) return null;
      return new NhlDivisionCursor(cursor, this);
   }

   public NhlDivisionCursor query(ContentResolver contentResolver, String[] projection) {
      return query(contentResolver, projection, null);
   }

   /**
    * Uses the full table-qualified projection and no sort order.
    */
   public NhlDivisionCursor query(ContentResolver contentResolver) {
      return query(contentResolver, NhlDivisionColumns.FULL_PROJECTION, null);
   }

   @Override
   public NhlDivisionSelection _id(long... value) {
      // toObjectArray boxes the long varargs into the Object array that addEquals takes.
      addEquals(getTableName() + NhlDivisionColumns._ID, toObjectArray(value));
      return this;
   }

   public NhlDivisionSelection id(long... value) {
      addEquals(getTableName() + NhlDivisionColumns.ID, toObjectArray(value));
      return this;
   }

   public NhlDivisionSelection idNot(long... value) {
        addNotEquals(getTableName() + NhlDivisionColumns.ID, toObjectArray(value));
        return this;
    }

   public NhlDivisionSelection name(String... value) {
      addEquals(getTableName() + NhlDivisionColumns.NAME, value);
      return this;
   }

    public NhlDivisionSelection nameNot(String... value) {
        addNotEquals(getTableName() + NhlDivisionColumns.NAME, value);
        return this;
    }

   public NhlDivisionSelection nameLike(String... value) {
      addLike(getTableName() + NhlDivisionColumns.NAME, value);
      return this;
   }

   /**
    * Filters on the league__id foreign-key column, which holds the league's local _id.
    */
   public NhlDivisionSelection league(long... value) {
      addEquals(getTableName() + NhlDivisionColumns.LEAGUE__ID, toObjectArray(value));
      return this;
   }

    public NhlDivisionSelection leagueNot(long... value) {
        addNotEquals(getTableName() + NhlDivisionColumns.LEAGUE__ID, toObjectArray(value));
        return this;
    }
}
