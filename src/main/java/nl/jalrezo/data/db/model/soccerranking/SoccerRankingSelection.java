/*
 * Builds the WHERE clause and arguments for querying soccer ranking rows and runs that query
 * through a ContentResolver. Each filter method qualifies its column with getTableName(), hands
 * the values to the AbstractSelection helpers and returns this so calls chain, for example new
 * SoccerRankingSelection().competitionId(3).seasonId(7).query(resolver). query passes sel() and
 * args() to the resolver and wraps the cursor in a SoccerRankingCursor together with this
 * selection.
 */
package nl.jalrezo.data.db.model.soccerranking;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class SoccerRankingSelection extends AbstractSelection<SoccerRankingSelection> {
    private String prefix;
    private String tableName;
    private Uri uri;

    public SoccerRankingSelection() {
        this.prefix = "";
        this.uri = SoccerRankingColumns.CONTENT_URI;
    }

    /**
     * The prefix goes in front of the default table name, so prefix "t_" yields columns such as
     * t_soccer_ranking.rank.
     */
    public SoccerRankingSelection(String prefix) {
        this.prefix = "";
        this.uri = SoccerRankingColumns.CONTENT_URI;
        this.prefix = prefix;
    }

    public SoccerRankingSelection(SoccerRankingSelection copyFrom) {
        super(copyFrom);
        this.prefix = "";
        this.uri = SoccerRankingColumns.CONTENT_URI;
        this.prefix = copyFrom.prefix;
        this.tableName = copyFrom.tableName;
    }

    /**
     * The dot is appended here, so setTableName("r") makes rank(1) filter on r.rank; an explicit
     * table name also overrides any prefix.
     */
    public SoccerRankingSelection setTableName(String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * Falls back to prefix plus soccer_ranking; with the no-argument constructor the prefix is
     * empty, giving soccer_ranking.amount for amount().
     */
    private String getTableName() {
        return this.tableName == null?this.prefix + "soccer_ranking" + ".":this.tableName;
    }

    public SoccerRankingSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Uri uri() {
        return this.uri;
    }

    /**
     * Returns null when the resolver returns null, so callers such as SoccerRankingLoader must
     * check before use; a null sort leaves ordering to the provider.
     */
    public SoccerRankingCursor query(ContentResolver contentResolver, String[] projection, String sort) {
        Cursor cursor = contentResolver.query(this.uri(), projection, this.sel(), this.args(), sort);
        return cursor == null?null:new SoccerRankingCursor(cursor, this);
    }

    public SoccerRankingCursor query(ContentResolver contentResolver, String[] projection) {
        return this.query(contentResolver, projection, null);
    }

    /**
     * Requests SoccerRankingColumns.FULL_PROJECTION with no sort order.
     */
    public SoccerRankingCursor query(ContentResolver contentResolver) {
        return this.query(contentResolver, SoccerRankingColumns.FULL_PROJECTION, null);
    }

    /**
     * Primitive varargs are boxed by toObjectArray before use, since the base helpers take
     * objects; the String filters below pass their arrays directly.
     */
    public SoccerRankingSelection _id(long... value) {
        this.addEquals(this.getTableName() + "_id", this.toObjectArray(value));
        return this;
    }

    public SoccerRankingSelection amount(int... value) {
        this.addEquals(this.getTableName() + "amount", this.toObjectArray(value));
        return this;
    }

    public SoccerRankingSelection amountNot(int... value) {
        this.addNotEquals(this.getTableName() + "amount", this.toObjectArray(value));
        return this;
    }

    public SoccerRankingSelection rank(int... value) {
        this.addEquals(this.getTableName() + "rank", this.toObjectArray(value));
        return this;
    }

    public SoccerRankingSelection rankNot(int... value) {
        this.addNotEquals(this.getTableName() + "rank", this.toObjectArray(value));
        return this;
    }

    public SoccerRankingSelection competitionId(long... value) {
        this.addEquals(this.getTableName() + "competition_id", this.toObjectArray(value));
        return this;
    }

    public SoccerRankingSelection competitionIdNot(long... value) {
        this.addNotEquals(this.getTableName() + "competition_id", this.toObjectArray(value));
        return this;
    }

    public SoccerRankingSelection seasonId(long... value) {
        this.addEquals(this.getTableName() + "season_id", this.toObjectArray(value));
        return this;
    }

    public SoccerRankingSelection seasonIdNot(long... value) {
        this.addNotEquals(this.getTableName() + "season_id", this.toObjectArray(value));
        return this;
    }

    public SoccerRankingSelection playerName(String... value) {
        this.addEquals(this.getTableName() + "player_name", value);
        return this;
    }

    public SoccerRankingSelection playerNameNot(String... value) {
        this.addNotEquals(this.getTableName() + "player_name", value);
        return this;
    }

    /**
     * Goes through addLike instead of addEquals on the same player_name column.
     */
    public SoccerRankingSelection playerNameLike(String... value) {
        this.addLike(this.getTableName() + "player_name", value);
        return this;
    }

    public SoccerRankingSelection teamLogo(String... value) {
        this.addEquals(this.getTableName() + "team_logo", value);
        return this;
    }

    public SoccerRankingSelection teamLogoNot(String... value) {
        this.addNotEquals(this.getTableName() + "team_logo", value);
        return this;
    }

    public SoccerRankingSelection teamLogoLike(String... value) {
        this.addLike(this.getTableName() + "team_logo", value);
        return this;
    }
}
