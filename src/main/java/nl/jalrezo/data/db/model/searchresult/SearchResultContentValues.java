/*
 * Collects column values for the search_result table and writes them through a ContentResolver.
 * Values can be filled from a SearchResult item, either all at once or limited to a list of column
 * names, or built up field by field with chained put calls. update then sends the collected values
 * to the provider at the table's content URI, narrowed by an optional SearchResultSelection. The
 * enum type is stored by its constant name, and the row id is included only when it is nonzero.
 */
package nl.jalrezo.data.db.model.searchresult;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.type.SearchResultType;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code search_result} table.
 */
@SuppressWarnings("unused")
public class SearchResultContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return SearchResultColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, SearchResultSelection where) {
        // A null selection sends a null where-clause and null arguments to the provider; otherwise
        // sel() and args() are taken from the same selection as a pair. Returns the number of rows
        // the provider reports as updated.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public SearchResultContentValues() {
    }

    private void setValues(SearchResult item) {
        // An id of 0 means the item has no row yet, so _id is left out and an insert lets the
        // database assign it.
        if (item._id != 0) {
            mContentValues.put("_id", item._id);
        }
        // A missing type is written as an explicit NULL rather than left out, so an update clears
        // the column.
        if (item.type != null) {
            mContentValues.put("type", item.type.name());
        } else {
            mContentValues.putNull("type");
        }
        mContentValues.put("sort_order", item.sortOrder);
        mContentValues.put("external_id", item.externalId);
    }

    public SearchResultContentValues(SearchResult item) {
        super();
        setValues(item);
    }

    public SearchResultContentValues(SearchResult item, List<String> columns) {
        super();
        // A null list means every column, the same as the single-argument constructor. Otherwise
        // only listed names are put: for example, a list holding just "sort_order" yields only
        // sort_order and leaves type and external_id untouched on update.
        if (columns == null) {
            setValues(item);
        } else {
            if (item._id != 0 && columns.contains("_id")) {
                mContentValues.put("_id", item._id);
            }
            if (columns.contains("type")) {
                if (item.type != null) {
                    mContentValues.put("type", item.type.name());
                } else {
                    mContentValues.putNull("type");
                }
            }
            if (columns.contains("sort_order")) {
                mContentValues.put("sort_order", item.sortOrder);
            }
            if (columns.contains("external_id")) {
                mContentValues.put("external_id", item.externalId);
            }
        }
    }

    /**
     * Null clears the column just like putTypeNull; otherwise the constant name is stored, which
     * is what the cursor later reads back with valueOf.
     */
    public SearchResultContentValues putType(SearchResultType value) {
        if (value == null) {
            mContentValues.putNull("type");
        } else {
            mContentValues.put("type", value.name());
        }
        return this;
    }

    public SearchResultContentValues putTypeNull() {
        mContentValues.putNull("type");
        return this;
    }

    public SearchResultContentValues putSortOrder(int value) {
        mContentValues.put("sort_order", value);
        return this;
    }

    public SearchResultContentValues putSortOrderNull() {
        mContentValues.putNull("sort_order");
        return this;
    }

    public SearchResultContentValues putExternalId(long value) {
        mContentValues.put("external_id", value);
        return this;
    }

    public SearchResultContentValues putExternalIdNull() {
        mContentValues.putNull("external_id");
        return this;
    }
}
