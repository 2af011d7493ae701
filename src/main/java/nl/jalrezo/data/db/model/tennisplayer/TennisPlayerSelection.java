/*
 * Builds a WHERE clause over the tennis_player table for content resolver queries. Each filter
 * method qualifies its column with a table qualifier and hands the values to the base class's
 * addEquals, addNotEquals or addLike, returning this so calls can be chained. query then passes
 * the accumulated sel() and args() to the resolver against the chosen uri and wraps the result in
 * a TennisPlayerCursor. The qualifier is read when each filter is added, so setTableName must come
 * before the filters it should affect; setUri only matters for query.
 */
package nl.jalrezo.data.db.model.tennisplayer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

@SuppressWarnings("unchecked")
public class TennisPlayerSelection extends AbstractSelection<TennisPlayerSelection> {
   /**
    * Put in front of the default table name; empty by default, which gives the qualifier
    * tennis_player.
    */
   private String prefix = "";
   private Uri uri = TennisPlayerColumns.CONTENT_URI;
   /**
    * When set it already ends with a dot and replaces prefix plus the default table name.
    */
   private String tableName;

   public TennisPlayerSelection() {
   }

   public TennisPlayerSelection(String prefix) {
      this.prefix = prefix;
   }

   /**
    * Copies the prefix, table name and uri along with the conditions held by the base selection.
    */
   public TennisPlayerSelection(TennisPlayerSelection copy) {
      super(copy);
      // Copying prefix and tableName makes filters added to the copy use the same qualifier as the
      // source.
      this.prefix = copy.prefix;
      this.tableName = copy.tableName;
      this.uri = copy.uri;
   }

   /**
    * Use table name instead of default table name as prefix
    */
   public TennisPlayerSelection setTableName(String tableName) {
      // The dot is added here, so callers pass the bare table name or alias; for example,
      // setTableName("p") makes a later name(...) filter on p.name. Filters added before this call
      // keep their earlier qualifier.
      this.tableName = tableName + ".";
      return this;
   }

   private String getTableName() {
      // Example: with prefix "x_" and no table name, id(...) filters on x_tennis_player.id.
      return tableName == null ? prefix + "tennis_player." : tableName;
   }

   /**
    * Special, custom uri to query instead of the default one
    */
   public TennisPlayerSelection setUri(Uri uri) {
      this.uri = uri;
      return this;
   }

   @Override
   public Uri uri() {
      return uri;
   }

   public TennisPlayerCursor query(ContentResolver contentResolver, String[] projection,
                                   String sortOrder) {

      Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
      // ContentResolver.query can return null, and in that case null is returned instead of a
      // wrapped cursor.
      return cursor == null ? null : new TennisPlayerCursor(cursor, this);
   }

   public TennisPlayerCursor query(ContentResolver contentResolver, String[] projection) {
      return query(contentResolver, projection, null);
   }

   public TennisPlayerCursor query(ContentResolver contentResolver) {
      // Uses the full projection of the player table and no sort order.
      return query(contentResolver, TennisPlayerColumns.FULL_PROJECTION, null);
   }

   @Override
   public TennisPlayerSelection _id(long... value) {
      // The long values are boxed through toObjectArray because the base methods take object
      // values; _id is the local row key, not the public id filtered below.
      addEquals(getTableName() + "_id", toObjectArray(value));
      return this;
   }

   /**
    * A public identifier of a tennis player.
    */
   public TennisPlayerSelection id(long... value) {
      // Filters on the public id column, not on the local _id row key.
      addEquals(getTableName() + "id", toObjectArray(value));
      return this;
   }

   public TennisPlayerSelection idNot(long... value) {
      addNotEquals(getTableName() + "id", toObjectArray(value));
      return this;
   }

   /**
    * Name of the tennis player.
    */
   public TennisPlayerSelection name(String... value) {
      addEquals(getTableName() + "name", value);
      return this;
   }

   public TennisPlayerSelection nameNot(String... value) {
      addNotEquals(getTableName() + "name", value);
      return this;
   }

   public TennisPlayerSelection nameLike(String... value) {
      addLike(getTableName() + "name", value);
      return this;
   }

   /**
    * First name of the tennis player.
    */
   public TennisPlayerSelection firstName(String... value) {
      addEquals(getTableName() + "first_name", value);
      return this;
   }

   public TennisPlayerSelection firstNameNot(String... value) {
      addNotEquals(getTableName() + "first_name", value);
      return this;
   }

   public TennisPlayerSelection firstNameLike(String... value) {
      addLike(getTableName() + "first_name", value);
      return this;
   }

   /**
    * Last name of the tennis player.
    */
   public TennisPlayerSelection lastName(String... value) {
      addEquals(getTableName() + "last_name", value);
      return this;
   }

   public TennisPlayerSelection lastNameNot(String... value) {
      addNotEquals(getTableName() + "last_name", value);
      return this;
   }

   public TennisPlayerSelection lastNameLike(String... value) {
      addLike(getTableName() + "last_name", value);
      return this;
   }

   /**
    * Nationality of the tennis player.
    */
   public TennisPlayerSelection nationality(String... value) {
      addEquals(getTableName() + "nationality", value);
      return this;
   }

   public TennisPlayerSelection nationalityNot(String... value) {
      addNotEquals(getTableName() + "nationality", value);
      return this;
   }

   public TennisPlayerSelection nationalityLike(String... value) {
      addLike(getTableName() + "nationality", value);
      return this;
   }

   /**
    * Match name of the tennis player.
    */
   public TennisPlayerSelection matchName(String... value) {
      addEquals(getTableName() + "match_name", value);
      return this;
   }

   public TennisPlayerSelection matchNameNot(String... value) {
      addNotEquals(getTableName() + "match_name", value);
      return this;
   }

   public TennisPlayerSelection matchNameLike(String... value) {
      addLike(getTableName() + "match_name", value);
      return this;
   }

   /**
    * Flag of the tennis player.
    */
   public TennisPlayerSelection flag(String... value) {
      addEquals(getTableName() + "flag", value);
      return this;
   }

   public TennisPlayerSelection flagNot(String... value) {
      addNotEquals(getTableName() + "flag", value);
      return this;
   }

   public TennisPlayerSelection flagLike(String... value) {
      addLike(getTableName() + "flag", value);
      return this;
   }

   /**
    * Date of birth of the tennis player.
    */
   public TennisPlayerSelection dateofBirth(long... value) {
      // Date of birth is matched as a long, so only exact and negated matches exist here, with no
      // Like variant.
      addEquals(getTableName() + "dateof_birth", toObjectArray(value));
      return this;
   }

   public TennisPlayerSelection dateofBirthNot(long... value) {
      addNotEquals(getTableName() + "dateof_birth", toObjectArray(value));
      return this;
   }

   /**
    * Country of birth of the tennis player.
    */
   public TennisPlayerSelection countryOfBirth(String... value) {
      // String columns each get an exact, a negated and a Like filter, all qualified the same way.
      addEquals(getTableName() + "country_of_birth", value);
      return this;
   }

   public TennisPlayerSelection countryOfBirthNot(String... value) {
      addNotEquals(getTableName() + "country_of_birth", value);
      return this;
   }

   public TennisPlayerSelection countryOfBirthLike(String... value) {
      addLike(getTableName() + "country_of_birth", value);
      return this;
   }

   /**
    * Gender of the tennis player.
    */
   public TennisPlayerSelection gender(String... value) {
      addEquals(getTableName() + "gender", value);
      return this;
   }

   public TennisPlayerSelection genderNot(String... value) {
      addNotEquals(getTableName() + "gender", value);
      return this;
   }

   public TennisPlayerSelection genderLike(String... value) {
      addLike(getTableName() + "gender", value);
      return this;
   }
}
