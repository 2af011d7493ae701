package nl.fenralix.datalayerlib.base;

import android.content.ContentProviderResult;
import android.content.ContentResolver;

import java.io.Serializable;
import java.util.List;

/**
 * Base of every stored model. An _id of 0 means the row is not stored yet. Equality is identity,
 * so a batch can hold each model once.
 */
public class AbstractSkeleton implements Serializable {

    public long _id;

    public void setDbId(long id) {
        _id = id;
    }

    /**
     * Runs before the model is written as JSON.
     */
    public void preSerialize() {
    }

    /**
     * Runs after the model was read from JSON.
     */
    public void postDeserialize() {
    }

    /**
     * Runs before the model's batch is built in save().
     */
    public void onBeforeSave(ContentResolver contentResolver) {
    }

    /**
     * Limits the columns a save writes; models that store this override it.
     */
    public void setSaveColumns(List<String> saveColumns) {
    }

    public interface SaveCallback {
        /**
         * The result of the model's own operation, or null when the save failed.
         */
        void saved(ContentProviderResult result);
    }
}
