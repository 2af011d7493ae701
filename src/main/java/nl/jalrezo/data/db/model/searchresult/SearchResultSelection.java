/*
 * Builds the where-clause for queries on the search_result table and runs them through a
 * ContentResolver. Each filter method adds a condition on one column, qualified with a table name,
 * and returns this so that conditions chain. The collected sel() and args() are then passed to
 * query, which wraps the result in a SearchResultCursor that keeps a reference to this selection.
 * The target URI defaults to the table's content URI and can be replaced with setUri.
 */
package nl.jalrezo.data.db.model.searchresult;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.type.SearchResultType;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection wrapper for the {@code search_result} table.
 */
@SuppressWarnings("unused")
public class SearchResultSelection extends AbstractSelection<SearchResultSelection> {
    private String prefix = "";
    private Uri uri = SearchResultColumns.CONTENT_URI;
    private String tableName;

    public SearchResultSelection() {
        super();
    }

    public SearchResultSelection(String prefix) {
        super();
        this.prefix = prefix;
    }

    /**
     * Copies the conditions through the superclass, plus the prefix, URI and table name, so the
     * copy builds the same query.
     */
    public SearchResultSelection(SearchResultSelection other) {
        super(other);
        prefix = other.prefix;
        uri = other.uri;
        tableName = other.tableName;
    }

    /**
     * The table name that columns belong to, in case of <i>joins</i>
     *
     * @return this
     */
    public SearchResultSelection setTableName(String tableName) {
        // The dot is appended here, so callers pass a bare table or alias name such as "sr", which
        // gives columns like "sr.type".
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // Without an explicit table name, columns are qualified as prefix plus search_result; for
        // example, prefix "x_" gives "x_search_result.type".
        return tableName == null ? prefix + "search_result." : tableName;
    }

    /**
     * The uri to use for querying (default: {@link SearchResultColumns#CONTENT_URI})
     */
    public SearchResultSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    public SearchResultCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // A null cursor from the resolver is returned as null rather than wrapped.
        return cursor == null ? null : new SearchResultCursor(cursor, this);
    }

    public SearchResultCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    public SearchResultCursor query(ContentResolver contentResolver) {
        // Uses the table's full projection and no sort order.
        return query(contentResolver, SearchResultColumns.FULL_PROJECTION, null);
    }

    @Override
    public SearchResultSelection _id(long... value) {
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    public SearchResultSelection type(SearchResultType... value) {
        // Enum arguments are matched by constant name, the same text the content values store.
        String[] enumStrings = new String[value.length];
        for (int i = 0, n = value.length; i < n; i++) {
            enumStrings[i] = value[i].name();
        }
        addEquals(getTableName() + "type", enumStrings);
        return this;
    }

    public SearchResultSelection typeNot(SearchResultType... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0, n = value.length; i < n; i++) {
            enumStrings[i] = value[i].name();
        }
        addNotEquals(getTableName() + "type", enumStrings);
        return this;
    }

    public SearchResultSelection typeLike(SearchResultType... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0, n = value.length; i < n; i++) {
            enumStrings[i] = value[i].name();
        }
        addLike(getTableName() + "type", enumStrings);
        return this;
    }

    public SearchResultSelection sortOrder(int... value) {
        addEquals(getTableName() + "sort_order", toObjectArray(value));
        return this;
    }

    public SearchResultSelection sortOrderNot(int... value) {
        addNotEquals(getTableName() + "sort_order", toObjectArray(value));
        return this;
    }

    public SearchResultSelection externalId(long... value) {
        addEquals(getTableName() + "external_id", toObjectArray(value));
        return this;
    }

    public SearchResultSelection externalIdNot(long... value) {
        addNotEquals(getTableName() + "external_id", toObjectArray(value));
        return this;
    }
}
