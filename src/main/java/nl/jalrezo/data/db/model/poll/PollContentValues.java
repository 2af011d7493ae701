/*
 * Wraps the base class's mContentValues for one poll row. It is filled from a Poll, either in full
 * or for chosen columns, or set through chained put methods. update then writes it through a
 * ContentResolver at uri().
 */
package nl.jalrezo.data.db.model.poll;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;

public class PollContentValues extends nl.fenralix.datalayerlib.database.base.AbstractContentValues{

public PollContentValues(){
    super();
}

public PollContentValues(nl.jalrezo.data.db.model.poll.Poll item){
    super();
    setValues(item);
}

/**
 * A null columns list behaves like the one-argument constructor. Otherwise only the listed columns
 * are put, and _id only when it is nonzero. answers is put only when it is not null, so a listed
 * but null answers column is left out rather than set to NULL.
 */
public PollContentValues(nl.jalrezo.data.db.model.poll.Poll item, final List<String> columns){
    super();
    if(columns == null)
        setValues(item);
    else {
        if (item._id != 0 && columns.contains(PollColumns._ID))
            mContentValues.put(PollColumns._ID, item._id);
                
        if (columns.contains(PollColumns.ID))
            mContentValues.put(PollColumns.ID, item.id);
        
        if (columns.contains(PollColumns.STATUS))
            mContentValues.put(PollColumns.STATUS, item.status);
        
        if (columns.contains(PollColumns.TITLE))
            mContentValues.put(PollColumns.TITLE, item.title);
                
            
        if (columns.contains(PollColumns.ANSWERS) && item.answers != null)
            mContentValues.put(PollColumns.ANSWERS, GsonHelper.getInstance().toJson(item.answers));
                
    }
}

/**
 * _id is left out when 0, so an insert lets the database assign it. answers is stored as JSON text
 * and is left out when null.
 */
private void setValues(nl.jalrezo.data.db.model.poll.Poll item){

    if (item._id != 0)
        mContentValues.put(PollColumns._ID, item._id);
                
    mContentValues.put(PollColumns.ID, item.id);
    mContentValues.put(PollColumns.STATUS, item.status);
    mContentValues.put(PollColumns.TITLE, item.title);
        
    if (item.answers != null)
        mContentValues.put(PollColumns.ANSWERS, GsonHelper.getInstance().toJson(item.answers));
                
}

@Override
public Uri uri() {
    return PollColumns.CONTENT_URI;
}

public int update(ContentResolver contentResolver, PollSelection where){
    // A null where passes null selection and args to the resolver, so the provider decides which
    // rows change.
    return contentResolver.update(uri(), values(), where == null? null : where.sel(), where != null ? where.args() : null);
}

public PollContentValues putId(long value){
    mContentValues.put(PollColumns.ID, value);
    return this;
}

public PollContentValues putIdNull(){
    mContentValues.putNull(PollColumns.ID);
    return this;
}

public PollContentValues putStatus(String value){
    mContentValues.put(PollColumns.STATUS, value);
    return this;
}

public PollContentValues putStatusNull(){
    mContentValues.putNull(PollColumns.STATUS);
    return this;
}

public PollContentValues putTitle(String value){
    mContentValues.put(PollColumns.TITLE, value);
    return this;
}

public PollContentValues putTitleNull(){
    mContentValues.putNull(PollColumns.TITLE);
    return this;
}

/**
 * A null list writes SQL NULL explicitly, unlike the constructors, which skip a null answers
 * value.
 */
public PollContentValues putAnswers(ArrayList value){

    if(value == null) {
        mContentValues.putNull(PollColumns.ANSWERS);
    } else{
        mContentValues.put(PollColumns.ANSWERS, GsonHelper.getInstance().toJson(value));
    }
    return this;
}

public PollContentValues putAnswersNull(){
    mContentValues.putNull(PollColumns.ANSWERS);
    return this;
}

}
