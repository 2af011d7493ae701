/*
 * Builds the WHERE clause for queries on the mlb_match table through chained methods. Each method
 * qualifies a column name with a table qualifier and adds an equals, not-equals or LIKE condition
 * through AbstractSelection. The query overloads send uri(), sel() and args() to a ContentResolver
 * and wrap the returned cursor in an MlbMatchCursor. The qualifier is read each time a condition
 * is added, so setTableName and the prefix only affect conditions added afterwards.
 */
package nl.jalrezo.data.db.model.mlbmatch;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.mlbleague.MlbLeagueSelection;
import nl.jalrezo.data.type.MlbMatchStatus;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selects rows in the "mlb_match" table.
 *
 */
public class MlbMatchSelection extends AbstractSelection<MlbMatchSelection> {

    /**
     * Defaults to empty, giving the qualifier "mlb_match."; for example, prefix "x_" makes date()
     * target "x_mlb_match.date".
     */
    private String prefix="";
    /**
     * Stored with its trailing dot already added; when set, it replaces the prefix-based qualifier
     * entirely.
     */
    private String tableName;
    /**
     * In the code shown, only the copy constructor touches this field.
     */
    private MlbLeagueSelection leagueSelection;

    public MlbMatchSelection() {

    }
    public MlbMatchSelection(String prefix){
        this.prefix=prefix;
    }

    /**
     * Copies the base selection state, prefix and table name. The league selection is rebuilt
     * through its own copy constructor, so the copy does not share that object with the source.
     */
    public MlbMatchSelection(MlbMatchSelection that){
        super(that);
        this.prefix=that.prefix;
        this.tableName= that.tableName;
        if(that.leagueSelection!=null){
            leagueSelection = new MlbLeagueSelection(that.leagueSelection);
        }
    }

    /**
     * For example, setTableName("m") stores "m.", so a later id(5) adds a condition on "m.id".
     * Conditions added before this call keep their old qualifier.
     */
    public MlbMatchSelection setTableName(String table){
        tableName = table+".";
        return this;
    }

    /**
     * Falls back to prefix plus "mlb_match." only while no table name has been set.
     */
    private String getTableName(){
        return tableName==null?prefix+"mlb_match.":tableName;
    }

    /**
     * Starts as MlbMatchColumns.CONTENT_URI; setUri sends every later query to a different URI.
     */
    private Uri uri = MlbMatchColumns.CONTENT_URI;


    /**
     * Sets the uri.
     * @param uri the specified uri.
     */
    public MlbMatchSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }


    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which
     *                        is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the
     *                        ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code MlbMatchCursor} object, which is positioned before the first entry, or null.
     */
    public MlbMatchCursor query(ContentResolver contentResolver, String[] projection,
            String sortOrder) {
        // Passes this selection's clause and arguments to the resolver; a null cursor from the
        // resolver is returned as null instead of being wrapped.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) {
            return null;
        }
        return new MlbMatchCursor(cursor, this);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which
     *                        is inefficient.
     * @return A {@code MlbMatchCursor} object, which is positioned before the first entry, or null.
     */
    public MlbMatchCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code MlbMatchCursor} object, which is positioned before the first entry, or null.
     */
    public MlbMatchCursor query(ContentResolver contentResolver) {
        // Uses MlbMatchColumns.FULL_PROJECTION rather than null, so the default column list comes
        // from MlbMatchColumns.
        return query(contentResolver, MlbMatchColumns.FULL_PROJECTION, null);
    }

    /**
     * Targets the "_id" column, which is a separate column from the "id" column used by id() and
     * idNot().
     */
    @Override
    public MlbMatchSelection _id(long... value) {
        addEquals(getTableName()+"_id",toObjectArray(value));
        return this;
    }

    /**
     * The long values are boxed through toObjectArray because addEquals takes an object array; the
     * string filters pass their arrays straight through.
     */
    public MlbMatchSelection id(long... value) {
        addEquals(getTableName()+"id",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection idNot(long... value) {
        addNotEquals(getTableName()+"id",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection date(long... value) {
        addEquals(getTableName()+"date",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection dateNot(long... value) {
        addNotEquals(getTableName()+"date",toObjectArray(value));
        return this;
    }

    /**
     * Filters the "league__id" column, with a double underscore, and not a column named league.
     */
    public MlbMatchSelection league(long... value) {
        addEquals(getTableName()+"league__id",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection leagueNot(long... value) {
        addNotEquals(getTableName()+"league__id",toObjectArray(value));
        return this;
    }

    /**
     * The plain form adds an equals condition on the column, the Not form adds a not-equals
     * condition, and the Like form adds a LIKE condition; the other string columns below follow
     * the same pattern.
     */
    public MlbMatchSelection teamHomeLogo(String... value) {
        addEquals(getTableName()+"team_home_logo",value);
        return this;
    }

    public MlbMatchSelection teamHomeLogoNot(String... value) {
        addNotEquals(getTableName()+"team_home_logo",value);
        return this;
    }

    public MlbMatchSelection teamHomeLogoLike(String... value) {
        addLike(getTableName()+"team_home_logo",value);
        return this;
    }

    public MlbMatchSelection teamHomeName(String... value) {
        addEquals(getTableName()+"team_home_name",value);
        return this;
    }

    public MlbMatchSelection teamHomeNameNot(String... value) {
        addNotEquals(getTableName()+"team_home_name",value);
        return this;
    }

    public MlbMatchSelection teamHomeNameLike(String... value) {
        addLike(getTableName()+"team_home_name",value);
        return this;
    }

    public MlbMatchSelection teamAwayLogo(String... value) {
        addEquals(getTableName()+"team_away_logo",value);
        return this;
    }

    public MlbMatchSelection teamAwayLogoNot(String... value) {
        addNotEquals(getTableName()+"team_away_logo",value);
        return this;
    }

    public MlbMatchSelection teamAwayLogoLike(String... value) {
        addLike(getTableName()+"team_away_logo",value);
        return this;
    }

    public MlbMatchSelection teamAwayName(String... value) {
        addEquals(getTableName()+"team_away_name",value);
        return this;
    }

    public MlbMatchSelection teamAwayNameNot(String... value) {
        addNotEquals(getTableName()+"team_away_name",value);
        return this;
    }

    public MlbMatchSelection teamAwayNameLike(String... value) {
        addLike(getTableName()+"team_away_name",value);
        return this;
    }

    /**
     * Status is matched by enum name: a constant X is compared as the string "X". A null element
     * in the arguments throws NullPointerException at name().
     */
    public MlbMatchSelection status(MlbMatchStatus... value) {
        String[] enumStrings = new String[value.length];
        for(int i=0;i<value.length;i++){
            enumStrings[i]=value[i].name();
        }
        addEquals(getTableName()+"status",enumStrings);
        return this;
    }

    public MlbMatchSelection statusNot(MlbMatchStatus... value) {
        String[] enumStrings = new String[value.length];
        for(int i=0;i<value.length;i++){
            enumStrings[i]=value[i].name();
        }
        addNotEquals(getTableName()+"status",enumStrings);
        return this;
    }

    /**
     * The enum names are used as the LIKE patterns as they are, with no wildcards added.
     */
    public MlbMatchSelection statusLike(MlbMatchStatus... value) {
        String[] enumStrings = new String[value.length];
        for(int i=0;i<value.length;i++){
            enumStrings[i]=value[i].name();
        }
        addLike(getTableName()+"status",enumStrings);
        return this;
    }

    /**
     * The run, hit and error filters take int values and box them through toObjectArray before
     * adding the condition.
     */
    public MlbMatchSelection runsHome(int... value) {
        addEquals(getTableName()+"runs_home",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection runsHomeNot(int... value) {
        addNotEquals(getTableName()+"runs_home",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection runsAway(int... value) {
        addEquals(getTableName()+"runs_away",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection runsAwayNot(int... value) {
        addNotEquals(getTableName()+"runs_away",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection hitsHome(int... value) {
        addEquals(getTableName()+"hits_home",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection hitsHomeNot(int... value) {
        addNotEquals(getTableName()+"hits_home",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection hitsAway(int... value) {
        addEquals(getTableName()+"hits_away",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection hitsAwayNot(int... value) {
        addNotEquals(getTableName()+"hits_away",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection errorsHome(int... value) {
        addEquals(getTableName()+"errors_home",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection errorsHomeNot(int... value) {
        addNotEquals(getTableName()+"errors_home",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection errorsAway(int... value) {
        addEquals(getTableName()+"errors_away",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection errorsAwayNot(int... value) {
        addNotEquals(getTableName()+"errors_away",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection streamCapture(String... value) {
        addEquals(getTableName()+"stream_capture",value);
        return this;
    }

    public MlbMatchSelection streamCaptureNot(String... value) {
        addNotEquals(getTableName()+"stream_capture",value);
        return this;
    }

    public MlbMatchSelection streamCaptureLike(String... value) {
        addLike(getTableName()+"stream_capture",value);
        return this;
    }

    /**
     * Stream start and end are filtered as long values, the same type the JSON adapter reads them
     * as.
     */
    public MlbMatchSelection streamStart(long... value) {
        addEquals(getTableName()+"stream_start",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection streamStartNot(long... value) {
        addNotEquals(getTableName()+"stream_start",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection streamEnd(long... value) {
        addEquals(getTableName()+"stream_end",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection streamEndNot(long... value) {
        addNotEquals(getTableName()+"stream_end",toObjectArray(value));
        return this;
    }

    /**
     * The four diva columns are stored separately: the default and enhanced video ids, and the
     * default and enhanced configurations.
     */
    public MlbMatchSelection divaVideoId(String... value) {
        addEquals(getTableName()+"diva_video_id",value);
        return this;
    }

    public MlbMatchSelection divaVideoIdNot(String... value) {
        addNotEquals(getTableName()+"diva_video_id",value);
        return this;
    }

    public MlbMatchSelection divaVideoIdLike(String... value) {
        addLike(getTableName()+"diva_video_id",value);
        return this;
    }

    public MlbMatchSelection divaVideoIdEnhanced(String... value) {
        addEquals(getTableName()+"diva_video_id_enhanced",value);
        return this;
    }

    public MlbMatchSelection divaVideoIdEnhancedNot(String... value) {
        addNotEquals(getTableName()+"diva_video_id_enhanced",value);
        return this;
    }

    public MlbMatchSelection divaVideoIdEnhancedLike(String... value) {
        addLike(getTableName()+"diva_video_id_enhanced",value);
        return this;
    }

    public MlbMatchSelection divaDefault(String... value) {
        addEquals(getTableName()+"diva_default",value);
        return this;
    }

    public MlbMatchSelection divaDefaultNot(String... value) {
        addNotEquals(getTableName()+"diva_default",value);
        return this;
    }

    public MlbMatchSelection divaDefaultLike(String... value) {
        addLike(getTableName()+"diva_default",value);
        return this;
    }

    public MlbMatchSelection divaEnhanced(String... value) {
        addEquals(getTableName()+"diva_enhanced",value);
        return this;
    }

    public MlbMatchSelection divaEnhancedNot(String... value) {
        addNotEquals(getTableName()+"diva_enhanced",value);
        return this;
    }

    public MlbMatchSelection divaEnhancedLike(String... value) {
        addLike(getTableName()+"diva_enhanced",value);
        return this;
    }

    /**
     * livestream_available is compared as an int, not a boolean, matching how the JSON adapter
     * reads it.
     */
    public MlbMatchSelection livestreamAvailable(int... value) {
        addEquals(getTableName()+"livestream_available",toObjectArray(value));
        return this;
    }

    public MlbMatchSelection livestreamAvailableNot(int... value) {
        addNotEquals(getTableName()+"livestream_available",toObjectArray(value));
        return this;
    }

    /**
     * Boolean values go through toObjectArray like the numeric filters, so how true and false
     * reach the database depends on that conversion.
     */
    public MlbMatchSelection isFavourite(boolean... value) {
        addEquals(getTableName()+"is_favourite",toObjectArray(value));
        return this;
    }

    /**
     * Adds a not-equals condition on is_favourite.
     */
    public MlbMatchSelection isFavouriteNot(boolean... value) {
        addNotEquals(getTableName()+"is_favourite",toObjectArray(value));
        return this;
    }
}
