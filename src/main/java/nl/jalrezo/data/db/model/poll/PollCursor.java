/*
 * Reads Poll objects from a wrapped Cursor. Every column name is looked up as prefix + column, so
 * rows aliased with PollColumns.aliasColumnList, such as "p_title", can be read. get moves to one
 * position and getAll walks every row, and both build each object in fromCursor. Neither closes
 * the cursor unless closeCursor is true.
 */
package nl.jalrezo.data.db.model.poll;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class PollCursor extends AbstractCursor<Poll> {

/**
 * Must match the alias prefix used in the query's projection; it is empty for plain
 * FULL_PROJECTION queries.
 */
private String prefix = "";
private PollSelection selection;

public PollCursor(final Cursor cursor){
    super(cursor);
}

public PollCursor(final Cursor cursor, final String prefix){
    super(cursor);
    this.prefix = prefix;
}

public PollCursor(final Cursor cursor, final PollSelection selection){
    super((cursor));
    this.selection = selection;
}

public long getIdVal(){
    String column = prefix + PollColumns.ID;
    return getLongOrNull(column);
}

public String getStatusVal(){
    String column = prefix + PollColumns.STATUS;
    return getStringOrNull(column);
}

public String getTitleVal(){
    String column = prefix + PollColumns.TITLE;
    return getStringOrNull(column);
}

public ArrayList getAnswersVal(){
    String column = prefix + PollColumns.ANSWERS;
    String json = getStringOrNull(column);
    if(json != null && json.length() > 0)
        return GsonHelper.getInstance().fromJson(json, new TypeToken<ArrayList<nl.jalrezo.data.db.model.answer.Answer>>() {}.getType());
    else
        return null;
}


/**
 * Reads the row at the cursor's current position and leaves the cursor open.
 */
public Poll get(){
    return get(null, getPosition(), false, 0);
}

public Poll get(final ContentResolver resolver, final int position){
    return get(resolver, position,1);
}

public Poll get(final ContentResolver resolver, final int position, final int recursionDepth){
    return get(resolver, position,false, recursionDepth);
}

public Poll get(final ContentResolver resolver, final int position, final boolean closeCursor, final int recursionDepth){
    Poll item;

    Cursor cursor = getWrappedCursor();
    // moveToPosition fails for a position out of range, for example any position on an empty
    // cursor, and that gives null instead of an exception.
    item = (!cursor.moveToPosition(position))? null : fromCursor();

    // After closing, the cursor can't be read again.
    if(closeCursor) cursor.close();
    return item;
}

public ArrayList<Poll> getAll(){return getAll(null, false, 0);}

public ArrayList<Poll> getAll(final ContentResolver resolver, final boolean closeCursor){return getAll(resolver, closeCursor,1);}

public ArrayList<Poll> getAll(final ContentResolver resolver, final boolean closeCursor, final int recursionDepth){

    Poll item;
    Cursor cursor = getWrappedCursor();

    // fromCursor can return null, so the list may hold null entries, one for each row whose _id
    // reads as 0.
    final ArrayList<Poll> items = new ArrayList<Poll>(cursor.getCount());
    if(cursor.moveToFirst()){
        do {
            item = fromCursor();
            items.add(item);
        } while (cursor.moveToNext());
    }

    if(closeCursor) cursor.close();
    return items;
}

private Poll fromCursor(){

    Poll item = new Poll();
    item._id = getLongOrNull(prefix + PollColumns._ID);
    // An _id of 0 is taken to mean no poll row, and null is returned without reading the other
    // columns.
    if(item._id == 0) {
        item = null;
    } else{
        item.id = getLongOrNull(prefix + PollColumns.ID);
        item.status = getStringOrNull(prefix + PollColumns.STATUS);
        item.title = getStringOrNull(prefix + PollColumns.TITLE);
        final String answersStringValue = getStringOrNull(prefix + PollColumns.ANSWERS);
    
        if (answersStringValue != null) {
            // The stored JSON text is parsed back into a list of Answer objects, the same form
            // that PollContentValues writes.
            item.answers = GsonHelper.getInstance().fromJson(answersStringValue, new TypeToken<ArrayList<nl.jalrezo.data.db.model.answer.Answer>>() {}.getType());
        }
    }
    return item;
                
}

}
