/*
 * Builds WHERE clauses for poll queries with the base class's equals, not-equals and like helpers,
 * qualifying each column with a table name. The query methods run the clause against uri() and
 * wrap the result in a PollCursor. Each filter method returns this, so calls can be chained before
 * query.
 */
package nl.jalrezo.data.db.model.poll;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class PollSelection extends AbstractSelection<nl.jalrezo.data.db.model.poll.PollSelection> {

private String prefix = "";
/**
 * Set through setTableName with a trailing dot; while it is null, prefix + "poll." is used
 * instead.
 */
private String tableName;

public PollSelection(){
}

public PollSelection(String prefix){
    super();
    this.prefix = prefix;
}

/**
 * Copies prefix, table name and uri from sel as well as what the base copy constructor takes over.
 */
public PollSelection(PollSelection sel){
    super(sel);
    this.prefix = sel.prefix;
    this.tableName = sel.tableName;
    this.uri = sel.uri;
}

public PollSelection setTableName(String tableName){
    // Example: setTableName("p") stores "p.", so _id filters on "p._id".
    this.tableName = tableName + ".";
    return this;
}

private String getTableName(){
    // Example: with the default empty prefix, id filters on "poll.id".
    return (tableName == null? prefix + "poll." : tableName);
}

private Uri uri = PollColumns.CONTENT_URI;
public PollSelection setUri(Uri uri){
    this.uri = uri;
    return this;
}

@Override
public Uri uri() {
    return uri;
}

public PollCursor query(ContentResolver resolver, String[] projection, String sortOrder){
    Cursor cursor = resolver.query(uri(), projection, sel(), args(), sortOrder);
    // If the resolver returns no cursor, this returns null, so callers must check for it.
    return cursor == null? null : new PollCursor(cursor, this);
}

public PollCursor query(ContentResolver resolver, String[] projection){
    return query(resolver, projection, null);
}

public PollCursor query(ContentResolver resolver){
    return query(resolver, PollColumns.FULL_PROJECTION, null);
}

@Override
public PollSelection _id(long... _id) {
    // The primitive ids are boxed by toObjectArray, since the base helpers take object arrays.
    addEquals(getTableName() + PollColumns._ID, toObjectArray(_id));
    return this;
}
                
public PollSelection id(long... value) {
    addEquals(getTableName() + PollColumns.ID, toObjectArray(value));
    return this;
}

public PollSelection idNot(long... value) {
    addNotEquals(getTableName() + PollColumns.ID, toObjectArray(value));
    return this;
}


public PollSelection status(String... value) {
    addEquals(getTableName() + PollColumns.STATUS, value);
    return this;
}

public PollSelection statusNot(String... value) {
    addNotEquals(getTableName() + PollColumns.STATUS, value);
    return this;
}

public PollSelection statusLike(String... value) {
    // The values are passed on as given, so any wildcards come from the caller.
    addLike(getTableName() + PollColumns.STATUS, value);
    return this;
}


public PollSelection title(String... value) {
    addEquals(getTableName() + PollColumns.TITLE, value);
    return this;
}

public PollSelection titleNot(String... value) {
    addNotEquals(getTableName() + PollColumns.TITLE, value);
    return this;
}

public PollSelection titleLike(String... value) {
    addLike(getTableName() + PollColumns.TITLE, value);
    return this;
}

}
