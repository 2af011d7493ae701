/*
 * Reads video table rows from a wrapped Android Cursor, either one column at a time through the
 * get...Val accessors or as whole Video models through get and getAll. Every column name is the
 * prefix plus the plain name. Both get and getAll move the shared wrapped cursor, and both close
 * it afterwards when closeCursor is true.
 */
package nl.jalrezo.data.db.model.video;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class VideoCursor extends AbstractCursor<Video> {
    /**
     * With prefix "v_" the duration accessor reads column "v_duration"; the empty default reads
     * plain names.
     */
    private String prefix = "";
    private VideoSelection selection;

    public VideoCursor(Cursor wrapped) {
        super(wrapped);
    }

    public VideoCursor(Cursor wrapped, String prefix) {
        super(wrapped);
        this.prefix = prefix;
    }

    public VideoCursor(Cursor wrapped, VideoSelection selection) {
        super(wrapped);
        this.selection = selection;
    }

    public long getIdVal() {
        return getLongOrNull(prefix + "id");
    }

    /**
     * Null or empty text gives null; other text is parsed as a JSON string array, e.g. ["a","b"]
     * into two elements.
     */
    public String[] getRightsVal() {
        String stringValue = getStringOrNull(prefix + "rights");
        return stringValue != null && stringValue.length() > 0 ? GsonHelper.getInstance().fromJson(stringValue, String[].class) : null;
    }

    public int getDurationVal() {
        return getIntOrNull(prefix + "duration");
    }

    public int getViewsVal() {
        return getIntOrNull(prefix + "views");
    }

    public String getDivaVideoIdVal() {
        return getStringOrNull(prefix + "diva_video_id");
    }

    public String getDivaDefaultVal() {
        return getStringOrNull(prefix + "diva_default");
    }

    public String getDivaVideoIdEnhancedVal() {
        return getStringOrNull(prefix + "diva_video_id_enhanced");
    }

    public String getDivaEnhancedVal() {
        return getStringOrNull(prefix + "diva_enhanced");
    }

    public Video get() {
        return get(null, getPosition(), false, 0);
    }

    public Video get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public Video get(ContentResolver contentResolver, int position, int recursionDepth) {
        return get(contentResolver, position, false, recursionDepth);
    }

    /**
     * Moves to position and builds the model from that row; a failed move, such as an out-of-range
     * position, yields null. With closeCursor true the cursor is closed either way.
     */
    public Video get(ContentResolver contentResolver, int position, boolean closeCursor, int recursionDepth) {
        Video item = null;
        Cursor cursor = getWrappedCursor();
        if (cursor.moveToPosition(position)) {
            item = fromCursor();
        }
        if (closeCursor) {
            cursor.close();
        }
        return item;
    }

    public ArrayList<Video> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<Video> getAll(ContentResolver contentResolver, boolean closeCursor) {
        return getAll(contentResolver, closeCursor, 1);
    }

    public ArrayList<Video> getAll(ContentResolver contentResolver, boolean closeCursor, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        // Presized to the row count; an empty cursor fails moveToFirst and gives an empty list.
        ArrayList<Video> models = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                Video model = fromCursor();
                // Rows whose _id reads as 0 come back from fromCursor as null and are added as
                // such.
                models.add(model);
            } while(cursor.moveToNext());
        }
        if (closeCursor) {
            cursor.close();
        }
        return models;
    }

    private Video fromCursor() {
        Video model = new Video();
        model._id = getLongOrNull(prefix + "_id");
        // An _id of 0 counts as no row: null is returned and no other column is read.
        if (model._id == 0) {
            model = null;
        } else {
            model.id = getLongOrNull(prefix + "id");
            String rightsString = getStringOrNull(prefix + "rights");
            // Only null skips parsing here; any other text is handed to Gson as a JSON string
            // array.
            if (rightsString != null) {
                model.rights = GsonHelper.getInstance().fromJson(rightsString, new TypeToken<String[]>() {
                }.getType());
            }
            model.duration = getIntOrNull(prefix + "duration");
            model.views = getIntOrNull(prefix + "views");
            model.divaVideoId = getStringOrNull(prefix + "diva_video_id");
            model.divaDefault = getStringOrNull(prefix + "diva_default");
            model.divaVideoIdEnhanced = getStringOrNull(prefix + "diva_video_id_enhanced");
            model.divaEnhanced = getStringOrNull(prefix + "diva_enhanced");
        }
        return model;
    }
}
