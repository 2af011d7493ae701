package nl.fenralix.datalayerlib.database.base;

import android.content.ContentProviderOperation;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A model that stores itself through the content provider.
 */
public interface DatabaseModel {

    /**
     * Adds the model's operations to the batch, each model at most once (results maps a model to
     * its index in operations), and returns the index of the model's own operation.
     */
    int addAllContentOperations(HashMap<DatabaseModel, Integer> results, ArrayList<ContentProviderOperation> operations, List<String> saveColumns);

    void setSaveColumns(List<String> saveColumns);

    void setDbId(long id);

    AbstractContentValues getContentValues();

    Uri getContentUri();

    AbstractSelection newSelectionInstance();

    AbstractSelection getUniqueSelection();
}
